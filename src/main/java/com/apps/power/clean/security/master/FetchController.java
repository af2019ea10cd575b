package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Runs config downloads on the autopilot worker: message 1 starts the download of the current
 * request, message 2 stops it. The config server is an outside service that this build does not
 * reach, so every download ends in onFailed and the local config stays in force.
 */
public final class FetchController {
    public final AtomicBoolean downloading = new AtomicBoolean(false);
    public String requestId;
    public DownloadCallback callback;
    public final Handler handler;
    final String url;

    public interface DownloadCallback {
        void onSucceeded(ConfigNode remoteConfig);

        void onFailed(FetchError fetchError);
    }

    public FetchController(String url) {
        this.url = url;
        this.handler = new Handler(MainExecutor.getInstance().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        download();
                        break;
                    case 2:
                        callback = null;
                        break;
                    default:
                        break;
                }
            }
        };
    }

    private void download() {
        DownloadCallback cb = callback;
        Logger.debug("Autopilot-Fetch", "request " + requestId + " to " + url + ": no config server in this build");
        downloading.set(false);
        if (cb != null) {
            cb.onFailed(new FetchError(-1, "config server not available"));
        }
    }
}
