package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON array of the config tree.
 */
public final class ConfigArray extends ConfigValue implements Iterable<ConfigValue> {
    final List<ConfigValue> elements = new ArrayList<>();

    public ConfigArray() {
        super(null);
    }

    @Override
    public ConfigArray deepCopy() {
        ConfigArray copy = new ConfigArray();
        for (ConfigValue element : elements) {
            copy.add(element.deepCopy());
        }
        return copy;
    }

    /** A null element is stored as ConfigNullValue. */
    public void add(ConfigValue element) {
        elements.add(element == null ? ConfigNullValue.INSTANCE : element);
    }

    public void add(String element) {
        add(element == null ? null : new ConfigValue(element));
    }

    public void addAll(ConfigArray array) {
        elements.addAll(array.elements);
    }

    public ConfigValue get(int index) {
        return elements.get(index);
    }

    public ConfigValue remove(int index) {
        return elements.remove(index);
    }

    public boolean contains(ConfigValue element) {
        return elements.contains(element);
    }

    public int size() {
        return elements.size();
    }

    @Override
    public Iterator<ConfigValue> iterator() {
        return elements.iterator();
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ConfigArray && ((ConfigArray) o).elements.equals(elements));
    }

    @Override
    public int hashCode() {
        return elements.hashCode();
    }
}
