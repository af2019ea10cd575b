package com.apps.power.clean.security.master;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object of the config tree: named members kept in insertion order.
 */
public class ConfigNode extends ConfigValue {
    public final LinkedHashMap<String, ConfigValue> members = new LinkedHashMap<>();

    public ConfigNode() {
        super(null);
    }

    @Override
    public ConfigNode deepCopy() {
        ConfigNode copy = new ConfigNode();
        for (Map.Entry<String, ConfigValue> entry : members.entrySet()) {
            copy.add(entry.getKey(), entry.getValue().deepCopy());
        }
        return copy;
    }

    /** A null value is stored as ConfigNullValue. */
    public void add(String name, ConfigValue value) {
        members.put(name, value == null ? ConfigNullValue.INSTANCE : value);
    }

    public void addProperty(String name, String value) {
        add(name, value == null ? null : new ConfigValue(value));
    }

    public void addProperty(String name, Number value) {
        add(name, value == null ? null : new ConfigValue(value));
    }

    public void addProperty(String name, Boolean value) {
        add(name, value == null ? null : new ConfigValue(value));
    }

    public ConfigValue remove(String name) {
        return members.remove(name);
    }

    public boolean has(String name) {
        return members.containsKey(name);
    }

    public ConfigValue get(String name) {
        return members.get(name);
    }

    /** Null when absent; a member of another kind throws ClassCastException. */
    public ConfigNode getNode(String name) {
        return (ConfigNode) members.get(name);
    }

    /** Null when absent; a member of another kind throws ClassCastException. */
    public ConfigArray getArray(String name) {
        return (ConfigArray) members.get(name);
    }

    public int size() {
        return members.size();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ConfigNode && ((ConfigNode) o).members.equals(members));
    }

    @Override
    public int hashCode() {
        return members.hashCode();
    }
}
