package com.cyroza.engine.base;

/**
 * Source of the engine's variable parameters, by key.
 */
public interface ConfigSource {
    Object get(String key);
}
