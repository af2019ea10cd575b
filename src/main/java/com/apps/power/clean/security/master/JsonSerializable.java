/*
 * Defines objects that write themselves to a JsonWriter, possibly throwing IOException.
 */
package com.apps.power.clean.security.master;

import android.util.JsonWriter;

import java.io.IOException;

public interface JsonSerializable
{
    void writeJson(JsonWriter jsonWriter) throws IOException;
}
