package net.vallara.goldeneye.config;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.apps.power.clean.security.master.FileUtils;
import com.apps.power.clean.security.master.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ad library's config provider in the main process. The ad config manager of each process
 * registers its config file here (METHOD_INIT: the raw resource holding the local config and the
 * app's placements) and reads it back (METHOD_GET_CONFIG). METHOD_UPDATE_PLACEMENT lays new
 * placement settings over the same-named placements of the config and tells the observers of
 * every process. The config server is an outside service: METHOD_FETCH_REMOTE fetches nothing and
 * the local config stays in force.
 */
public class AcbAdConfigProvider extends ContentProvider {
    private final Map<String, Integer> configResources = new HashMap<>();
    private final Map<String, JSONObject> placements = new HashMap<>();

    public static Uri a(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".goldeneye.config/");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle reply = new Bundle();
        if (extras == null) {
            return reply;
        }
        String configFileName = extras.getString("EXTRA_CONFIG_FILE_NAME");
        switch (method) {
            case "METHOD_INIT":
                configResources.put(configFileName, extras.getInt("EXTRA_AD_CONFIG"));
                placements.put(configFileName, parse(extras.getString("EXTRA_AD_PLACEMENT")));
                break;
            case "METHOD_UPDATE_PLACEMENT":
                placements.put(configFileName, parse(extras.getString("EXTRA_PLACEMENT")));
                getContext().getContentResolver().notifyChange(a(getContext()), null);
                break;
            case "METHOD_GET_CONFIG":
                reply.putString("EXTRA_CONFIG", readConfig(configFileName));
                break;
            case "METHOD_FETCH_REMOTE":
                Logger.debug("no config server; local ad config " + configFileName + " stays");
                break;
            default:
                break;
        }
        return reply;
    }

    private static JSONObject parse(String json) {
        try {
            return json == null ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The local config file with each placement's settings put into the placement of that name
     * in every section; null when the file is not registered or not JSON.
     */
    private String readConfig(String configFileName) {
        Integer resourceId = configResources.get(configFileName);
        byte[] data = resourceId == null ? null : FileUtils.readResource(getContext(), resourceId);
        if (data == null) {
            return null;
        }
        try {
            JSONObject config = new JSONObject(new String(data));
            JSONObject placement = placements.get(configFileName);
            for (Iterator<String> sections = config.keys(); sections.hasNext(); ) {
                JSONObject section = config.optJSONObject(sections.next());
                for (Iterator<String> names = placement.keys(); section != null && names.hasNext(); ) {
                    String name = names.next();
                    JSONObject target = section.optJSONObject(name);
                    JSONObject settings = placement.optJSONObject(name);
                    for (Iterator<String> keys = settings == null || target == null ? null : settings.keys(); keys != null && keys.hasNext(); ) {
                        String key = keys.next();
                        target.put(key, settings.get(key));
                    }
                }
            }
            return config.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
