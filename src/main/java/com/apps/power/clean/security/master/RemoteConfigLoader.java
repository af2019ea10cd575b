package com.apps.power.clean.security.master;

import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Loads the app config beyond the local file: the last fetched values, kept in
 * files/remote_config.json, are merged over the local config and CONFIG_LOAD_FINISHED is sent.
 * The config server is an outside service not reached in this build, so a fetch reloads what is
 * kept on the device. flush() writes the current tree back to that file.
 */
public final class RemoteConfigLoader {
    private static final String FILE_NAME = "remote_config.json";

    private RemoteConfigLoader() {
    }

    private static File file(Context context) {
        return new File(context.getFilesDir(), FILE_NAME);
    }

    /**
     * @param notify whether CONFIG_LOAD_FINISHED is sent after loading
     */
    public static void fetch(boolean notify) {
        Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        File file = file(context);
        if (file.exists()) {
            try {
                FileInputStream in = new FileInputStream(file);
                byte[] data = new byte[(int) file.length()];
                int read = 0;
                try {
                    while (read < data.length) {
                        int n = in.read(data, read, data.length - read);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                    }
                } finally {
                    in.close();
                }
                Map<String, Object> values = RemoteConfig.parseMap(new String(data, 0, read, "UTF-8"));
                if (values != null) {
                    RemoteConfig.getInstance().merge(values);
                }
            } catch (Exception e) {
                Logger.warn("RemoteConfigLoader", "kept config not read: " + e);
            }
        }
        if (notify) {
            Intent intent = new Intent("hs.commons.config.CONFIG_LOAD_FINISHED");
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }
    }

    /**
     * @param sync true to write on the calling thread (used when the process is about to die)
     */
    public static void flush(boolean sync) {
        final Context context = AppContext.getContext();
        if (context == null) {
            return;
        }
        Runnable write = new Runnable() {
            @Override
            public void run() {
                try {
                    String text = new JSONObject(RemoteConfig.getInstance().getRoot()).toString();
                    FileOutputStream out = new FileOutputStream(file(context));
                    try {
                        out.write(text.getBytes("UTF-8"));
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    Logger.warn("RemoteConfigLoader", "config not written: " + e);
                }
            }
        };
        if (sync) {
            write.run();
        } else {
            new Thread(write, "RemoteConfigFlush").start();
        }
    }
}
