package com.apps.power.clean.security.master;

/**
 * The framework parts that AppContext starts in the current process. MainApplication builds one per
 * process in createConfig(); a part whose flag is false is not started in that process.
 */
public final class Config {
    public final boolean autoBoostEnabled;
    public final boolean notificationsEnabled;
    public final boolean upgradeEngineEnabled;
    public final boolean networkCheckEnabled;
    public final boolean mainProcessEnabled;
    public final boolean servicesEnabled;
    public final boolean remoteConfigEnabled;
    public final boolean sessionTrackingEnabled;
    public final boolean adLoaderEnabled;
    public final boolean timelineEnabled;
    public final boolean autoStartEnabled;
    public final boolean pushEnabled;

    private Config(Builder builder) {
        this.autoBoostEnabled = builder.autoBoostEnabled;
        this.notificationsEnabled = builder.notificationsEnabled;
        this.upgradeEngineEnabled = builder.upgradeEngineEnabled;
        this.networkCheckEnabled = builder.networkCheckEnabled;
        this.mainProcessEnabled = builder.mainProcessEnabled;
        this.servicesEnabled = builder.servicesEnabled;
        this.remoteConfigEnabled = builder.remoteConfigEnabled;
        this.sessionTrackingEnabled = builder.sessionTrackingEnabled;
        this.adLoaderEnabled = builder.adLoaderEnabled;
        this.timelineEnabled = builder.timelineEnabled;
        this.autoStartEnabled = builder.autoStartEnabled;
        this.pushEnabled = builder.pushEnabled;
    }

    /**
     * Every part is on until the application turns it off.
     */
    public static final class Builder {
        public boolean autoBoostEnabled = true;
        public boolean notificationsEnabled = true;
        public boolean upgradeEngineEnabled = true;
        public boolean networkCheckEnabled = true;
        public boolean mainProcessEnabled = true;
        public boolean servicesEnabled = true;
        public boolean remoteConfigEnabled = true;
        public boolean sessionTrackingEnabled = true;
        public boolean adLoaderEnabled = true;
        public boolean timelineEnabled = true;
        public boolean autoStartEnabled = true;
        public boolean pushEnabled = true;

        public Config build() {
            return new Config(this);
        }
    }
}
