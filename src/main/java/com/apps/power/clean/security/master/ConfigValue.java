package com.apps.power.clean.security.master;

/**
 * One value of the autopilot config tree (the JSON form of the config): a string, number or
 * boolean held here, or a node, an array or null in the subclasses.
 */
public class ConfigValue {
    final Object value;

    public ConfigValue(Object value) {
        this.value = value;
    }

    public ConfigValue deepCopy() {
        return this;
    }

    public boolean isNode() {
        return this instanceof ConfigNode;
    }

    public boolean isArray() {
        return this instanceof ConfigArray;
    }

    public boolean isNull() {
        return this instanceof ConfigNullValue;
    }

    public ConfigNode getAsNode() {
        if (this instanceof ConfigNode) {
            return (ConfigNode) this;
        }
        throw new IllegalStateException("Not a config node: " + this);
    }

    public ConfigArray getAsArray() {
        if (this instanceof ConfigArray) {
            return (ConfigArray) this;
        }
        throw new IllegalStateException("Not a config array: " + this);
    }

    public String getAsString() {
        if (value == null) {
            throw new UnsupportedOperationException(getClass().getSimpleName());
        }
        return String.valueOf(value);
    }

    public Number getAsNumber() {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof String) {
            String s = (String) value;
            try {
                return Long.valueOf(s);
            } catch (NumberFormatException e) {
                return Double.valueOf(s);
            }
        }
        throw new UnsupportedOperationException(getClass().getSimpleName());
    }

    public double getAsDouble() {
        return getAsNumber().doubleValue();
    }

    public int getAsInt() {
        return getAsNumber().intValue();
    }

    public boolean getAsBoolean() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return Boolean.parseBoolean(getAsString());
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ConfigValue) || o.getClass() != getClass()) {
            return false;
        }
        Object other = ((ConfigValue) o).value;
        if (value instanceof Number && other instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) other).doubleValue();
        }
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value instanceof Number ? Double.valueOf(((Number) value).doubleValue()).hashCode()
                : value == null ? 0 : value.hashCode();
    }

    /** The JSON text of this value. */
    @Override
    public String toString() {
        return AutopilotConfigUtils.toJson(this);
    }
}
