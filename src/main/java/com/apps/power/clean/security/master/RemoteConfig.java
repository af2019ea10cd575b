package com.apps.power.clean.security.master;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The app's config tree: nested maps and lists read from the local config file in assets (its
 * name comes from AppContext.getConfigFileName()). The file is YAML written in its JSON form;
 * values fetched later are merged over it. Reads walk a path of keys and fall back to the given
 * default when a key is missing or holds another type.
 */
public final class RemoteConfig {
    private static final RemoteConfig INSTANCE = new RemoteConfig();

    private volatile Map<String, Object> root = new HashMap<>();

    private RemoteConfig() {
    }

    public static RemoteConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Reads the config file from assets; a missing or broken file leaves the tree empty, so every
     * read gives its default.
     */
    public synchronized void loadLocal(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            Map<String, Object> map = parseMap(out.toString("UTF-8"));
            if (map != null) {
                root = map;
            }
        } catch (Exception e) {
            Logger.warn("RemoteConfig", "local config " + fileName + " not read: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Merges the fetched values over the current tree: maps merge key by key, other values
     * replace.
     */
    @SuppressWarnings("unchecked")
    public synchronized void merge(Map<String, ?> values) {
        Map<String, Object> copy = new HashMap<>(root);
        mergeInto(copy, (Map<String, Object>) values);
        root = copy;
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            Object old = target.get(entry.getKey());
            if (old instanceof Map && entry.getValue() instanceof Map) {
                Map<String, Object> merged = new HashMap<>((Map<String, Object>) old);
                mergeInto(merged, (Map<String, Object>) entry.getValue());
                target.put(entry.getKey(), merged);
            } else {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public Map<String, ?> getRoot() {
        return root;
    }

    /**
     * Parses JSON text into maps, lists, strings, numbers and booleans; null for text that is
     * not a JSON object.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> parseMap(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        try {
            return (Map<String, Object>) fromJson(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    static Object fromJson(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new HashMap<>();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        return value;
    }

    /**
     * The value at the path inside the given tree, or null.
     */
    public static Object find(Map<String, ?> tree, String... path) {
        Object node = tree;
        if (path == null) {
            return null;
        }
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    public Object get(String... path) {
        return find(root, path);
    }

    static int toInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return (int) Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    static float toFloat(Object value, float defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    static double toDouble(Object value, double defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return defaultValue;
    }

    static boolean toBoolean(Object value, boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if ("true".equalsIgnoreCase(text) || "yes".equalsIgnoreCase(text)) {
                return true;
            }
            if ("false".equalsIgnoreCase(text) || "no".equalsIgnoreCase(text)) {
                return false;
            }
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return defaultValue;
    }

    static String toString(Object value, String defaultValue) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return String.valueOf(value);
        }
        return defaultValue;
    }

    public static int getInt(int defaultValue, String... path) {
        return toInt(INSTANCE.get(path), defaultValue);
    }

    public static float getFloat(float defaultValue, String... path) {
        return toFloat(INSTANCE.get(path), defaultValue);
    }

    public static double getDouble(double defaultValue, String... path) {
        return toDouble(INSTANCE.get(path), defaultValue);
    }

    public static boolean getBoolean(boolean defaultValue, String... path) {
        return toBoolean(INSTANCE.get(path), defaultValue);
    }

    public static String getString(String defaultValue, String... path) {
        return toString(INSTANCE.get(path), defaultValue);
    }

    /**
     * The string at the path, or "" when there is none.
     */
    public String getString(String[] path) {
        return toString(get(path), "");
    }

    public List getList(String... path) {
        Object value = get(path);
        return value instanceof List ? (List) value : new ArrayList<>();
    }

    public Map getMap(String... path) {
        Object value = get(path);
        return value instanceof Map ? (Map) value : new HashMap<>();
    }

    /**
     * The map at the path with each value read as an int; values that are not numbers are left out.
     */
    public Map<String, Integer> getIntMap(String... path) {
        Map<String, Integer> result = new HashMap<>();
        Object value = get(path);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object item = entry.getValue();
                if (item instanceof Number || item instanceof String) {
                    int number = toInt(item, Integer.MIN_VALUE);
                    if (number != Integer.MIN_VALUE) {
                        result.put(String.valueOf(entry.getKey()), number);
                    }
                }
            }
        }
        return result;
    }
}
