package com.apps.power.clean.security.master;

/**
 * Settings of ProcessGuard: which ways keep the :work process alive.
 */
public final class ProxyGuardSettings {
    private ProxyGuardSettings() {
    }

    public static final class ProxyGuardConfig {
        public boolean guardByOreoOptimization;
        public boolean guardByAssistantProcess;
        public boolean guardByJobSchedule;
        public boolean guardByForegroundActivity;
        public boolean guardByAlarm = true;
        public boolean guardBySyncAdapter = false;

        /**
         * Holds a config whose fields the caller fills in.
         */
        public static final class ConfigHolder {
            public final ProxyGuardConfig config = new ProxyGuardConfig();
        }
    }
}
