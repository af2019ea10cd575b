package com.apps.power.clean.security.master;

/**
 * The JSON null of the config tree.
 */
public final class ConfigNullValue extends ConfigValue {
    public static final ConfigNullValue INSTANCE = new ConfigNullValue();

    private ConfigNullValue() {
        super(null);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConfigNullValue;
    }

    @Override
    public int hashCode() {
        return ConfigNullValue.class.hashCode();
    }
}
