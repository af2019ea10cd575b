package com.apps.power.clean.security.master;

import com.tormerio.device.clean.security.HSSecurityInfo;

import java.util.Map;

/**
 * Verdict rules shared by the alerts: the same rules the scan screens apply to each result.
 */
public final class SecurityInfoUtils {

    /**
     * A verdict counts when its danger level is not 0 and its package is not on the configured
     * white list; then any type counts when all threats are shown, else only the enabled virus types.
     */
    public static boolean isMalicious(HSSecurityInfo info) {
        if (info == null || info.getDangerLevel() == 0) {
            return false;
        }
        for (Object pkg : RemoteConfig.getInstance().getList("Application", "Modules", "Security", "WhiteList")) {
            if (String.valueOf(pkg).equalsIgnoreCase(info.getPackageName())) {
                return false;
            }
        }
        if (AppFilterFactory.isShowAllThreats(AppContext.getContext())) {
            return true;
        }
        Map<?, ?> virusTypes = RemoteConfig.getInstance().getMap("Application", "Modules", "Security", "VirusType");
        for (Map.Entry<?, ?> entry : virusTypes.entrySet()) {
            if (Boolean.TRUE.equals(entry.getValue()) && String.valueOf(entry.getKey()).equalsIgnoreCase(info.getVirusType())) {
                return true;
            }
        }
        return false;
    }
}
