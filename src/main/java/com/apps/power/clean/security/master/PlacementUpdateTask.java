/*
 * Runs on the main handler after AdConfigManager.putExtra receives CONFIG_PLACEMENTS. For each
 * listed key present in the manager's placement JSON, it sets support_child_process to true when
 * the current process is not the main one. It then sends the whole placement JSON to the provider
 * with METHOD_UPDATE_PLACEMENT.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Bundle;

import net.vallara.goldeneye.config.AcbAdConfigProvider;

import org.json.JSONException;
import org.json.JSONObject;

final class PlacementUpdateTask
        implements Runnable {
    final String[] placementKeys;

    final AdConfigManager manager;

    PlacementUpdateTask(AdConfigManager manager, String[] placementKeys) {
        this.manager = manager;
        this.placementKeys = placementKeys;
    }

    @Override
    public final void run() {
        JSONObject jsonObject = null;

        try {
            // This is the manager's shared object, not a copy, so these edits stay and are
            // included in every later update.
            jsonObject = manager.placement;
            boolean isMainProcess = SystemUtils.isMainProcess(manager.context);

            for (int i = 0; i < placementKeys.length; i++) {

                // Keys not in the placement are skipped. A present value must be a JSONObject;
                // other types throw ClassCastException, which the JSONException handler below does
                // not catch.
                if (jsonObject.has(placementKeys[i])) {
                    JSONObject placementItem = (JSONObject) jsonObject.get(placementKeys[i]);
                    placementItem.put("support_child_process", !isMainProcess);
                }
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
            try {
                ErrorReporter.getInstance().report(ex);
            } catch (Throwable ignore) {
            }
        }

        // The placement is never null, so the update is sent even after a JSONException, holding
        // the entries edited before the failure.
        if (jsonObject != null) {
            String jsonString = jsonObject.toString();
            Context context = manager.context;
            Bundle args = ConfigBundles.bundleFor(manager.configFileName);
            args.putString("EXTRA_PLACEMENT", jsonString);
            ProviderCalls.call(context, AcbAdConfigProvider.a(context), "METHOD_UPDATE_PLACEMENT", args);
        }
    }
}
