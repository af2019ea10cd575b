package com.apps.power.clean.security.master;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * Turns JSON text (a config file, or a topic's member_type / value string) into a config tree.
 */
public final class ConfigTypeRegistry {

    /** Malformed text throws ConfigTypeException. */
    public static ConfigValue parse(String json) {
        if (json == null) {
            throw new ConfigTypeException("null JSON text");
        }
        try {
            return fromJson(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new ConfigTypeException(e.getMessage(), e);
        }
    }

    static ConfigValue fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            ConfigNode node = new ConfigNode();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                node.add(key, fromJson(object.get(key)));
            }
            return node;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ConfigArray configArray = new ConfigArray();
            for (int i = 0; i < array.length(); i++) {
                configArray.add(fromJson(array.get(i)));
            }
            return configArray;
        }
        if (value == null || value == JSONObject.NULL) {
            return ConfigNullValue.INSTANCE;
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean) {
            return new ConfigValue(value);
        }
        throw new ConfigTypeException("Not JSON: " + value);
    }
}
