/*
 * Base class for models built on a JSONObject. getJsonString turns the wrapped object back into
 * text.
 */
package com.apps.power.clean.security.master;

import org.json.JSONObject;

public class JsonModel {
    protected final JSONObject json;
    public JsonModel(JSONObject json_object) {
        super();
        json = json_object;
    }

    protected final String getJsonString(){
        return json.toString();
    }
}
