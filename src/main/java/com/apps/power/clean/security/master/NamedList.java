package com.apps.power.clean.security.master;

import java.util.ArrayList;
import java.util.List;

/**
 * Modules ranked by the list of names read from the remote config under the given path. A name in
 * that list with no registered module (such as "Ad") stands for content served elsewhere.
 */
public final class NamedList<T extends NamedModule> {
    private final String[] priorityPath;
    private final List<T> modules = new ArrayList<>();

    public NamedList(String[] priorityPath) {
        this.priorityPath = priorityPath;
    }

    public final synchronized void add(T module) {
        if (module != null && !modules.contains(module)) {
            modules.add(module);
        }
    }

    /** The configured order; without config, the registered modules in their order. */
    private synchronized List<String> getPriority() {
        List<String> names = new ArrayList<>();
        List<?> config = RemoteConfig.getInstance().getList(priorityPath);
        if (config != null) {
            for (Object item : config) {
                names.add(String.valueOf(item));
            }
        }
        if (names.isEmpty()) {
            for (T module : modules) {
                names.add(module.getModuleName());
            }
        }
        return names;
    }

    private synchronized T find(String name) {
        for (T module : modules) {
            if (name.equals(module.getModuleName())) {
                return module;
            }
        }
        return null;
    }

    /** The highest ranked available module whose name is not excluded, or null. */
    public final T getModule(List<String> excluded) {
        for (String name : getPriority()) {
            if (excluded != null && excluded.contains(name)) {
                continue;
            }
            T module = find(name);
            if (module != null && module.isAvailable()) {
                return module;
            }
        }
        return null;
    }

    public final T pickProvider(List<String> excluded) {
        return getModule(excluded);
    }

    /** Whether the named entry ranks before every available module. */
    public final boolean isEnabled(String name, List<String> excluded) {
        for (String item : getPriority()) {
            if (excluded != null && excluded.contains(item)) {
                continue;
            }
            if (item.equals(name)) {
                return true;
            }
            T module = find(item);
            if (module != null && module.isAvailable()) {
                return false;
            }
        }
        return false;
    }

    public final boolean isEnabled(String name) {
        return isEnabled(name, null);
    }
}
