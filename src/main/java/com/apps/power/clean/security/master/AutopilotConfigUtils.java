package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

/**
 * Reads and writes the autopilot config tree: member strings, deep copies, JSON text and the
 * config files under the app's files dir.
 */
public final class AutopilotConfigUtils {

    private AutopilotConfigUtils() {
    }

    /** The member as a string; "" when the node is null, the member is absent, null or not a primitive. */
    public static String getString(ConfigNode node, String name) {
        if (node == null) {
            return "";
        }
        ConfigValue value = node.get(name);
        if (value == null || value instanceof ConfigNode || value instanceof ConfigArray || value instanceof ConfigNullValue) {
            return "";
        }
        return value.getAsString();
    }

    public static ConfigNode deepCopy(ConfigNode node) {
        return node == null ? new ConfigNode() : node.deepCopy();
    }

    /** A missing, unreadable or non-object file gives an empty node. */
    public static ConfigNode read(String path) {
        try {
            ConfigValue value = ConfigTypeRegistry.parse(readText(new FileInputStream(path)));
            if (value instanceof ConfigNode) {
                return (ConfigNode) value;
            }
        } catch (IOException | ConfigTypeException e) {
            Logger.error("Autopilot", "read config " + path + " failed: " + e);
        }
        return new ConfigNode();
    }

    public static ConfigNode readAsset(Context context, String fileName) {
        try {
            ConfigValue value = ConfigTypeRegistry.parse(readText(context.getAssets().open(fileName)));
            if (value instanceof ConfigNode) {
                return (ConfigNode) value;
            }
        } catch (IOException | ConfigTypeException e) {
            Logger.error("Autopilot", "read asset " + fileName + " failed: " + e);
        }
        return new ConfigNode();
    }

    static String readText(InputStream in) throws IOException {
        try {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }

    /** Writes the node as JSON, creating the parent dirs; the file is replaced whole. */
    public static void write(ConfigNode node, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        File temp = new File(path + ".tmp");
        OutputStream out = new FileOutputStream(temp);
        try {
            out.write(toJson(node).getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        if (!temp.renameTo(file)) {
            throw new IOException("cannot write " + path);
        }
    }

    public static void save(ConfigNode node, String path) throws IOException {
        write(node, path);
    }

    public static String toJson(ConfigValue value) {
        StringBuilder sb = new StringBuilder();
        appendJson(sb, value);
        return sb.toString();
    }

    private static void appendJson(StringBuilder sb, ConfigValue value) {
        if (value == null || value instanceof ConfigNullValue) {
            sb.append("null");
        } else if (value instanceof ConfigNode) {
            sb.append('{');
            Iterator<Map.Entry<String, ConfigValue>> it = ((ConfigNode) value).members.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ConfigValue> entry = it.next();
                sb.append(JSONObject.quote(entry.getKey())).append(':');
                appendJson(sb, entry.getValue());
                if (it.hasNext()) {
                    sb.append(',');
                }
            }
            sb.append('}');
        } else if (value instanceof ConfigArray) {
            sb.append('[');
            ConfigArray array = (ConfigArray) value;
            for (int i = 0; i < array.size(); i++) {
                if (i > 0) {
                    sb.append(',');
                }
                appendJson(sb, array.get(i));
            }
            sb.append(']');
        } else if (value.value instanceof String) {
            sb.append(JSONObject.quote((String) value.value));
        } else {
            sb.append(value.value);
        }
    }

    /**
     * The device and app properties that local test sets are matched against.
     */
    public static ConfigNode getGlobalConfig(Context context) {
        ConfigNode global = new ConfigNode();
        global.addProperty("platform", "android");
        global.addProperty("app_version_code", AppVersionUtils.getVersionCode(context));
        global.addProperty("os_version", Build.VERSION.RELEASE);
        global.addProperty("api_level", Build.VERSION.SDK_INT);
        global.addProperty("language", AutopilotDeviceUtils.getLanguage());
        global.addProperty("country", Locale.getDefault().getCountry());
        global.addProperty("device_model", Build.MODEL);
        global.addProperty("is_new_user", !ConfigStorage.isUserInitialized(context));
        return global;
    }
}
