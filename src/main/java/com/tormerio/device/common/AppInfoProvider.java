package com.tormerio.device.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.apps.power.clean.security.master.AppContext;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the installed apps that pass a filter, as objects of the asked HSAppInfo type.
 */
public final class AppInfoProvider {
    private AppInfoProvider() {
    }

    public static <T extends HSAppInfo> List<T> a(Class<T> type, HSAppFilter filter) {
        List<T> list = new ArrayList<>();
        Context context = AppContext.getContext();
        PackageManager pm = context.getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (filter != null && !filter.accept(info)) {
                continue;
            }
            try {
                T item = type.newInstance();
                item.setAppInfo(info.packageName, String.valueOf(info.loadLabel(pm)), info.publicSourceDir);
                list.add(item);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalArgumentException(type + " needs a public no-argument constructor", e);
            }
        }
        return list;
    }
}
