package com.tormerio.device.clean.security;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.apps.power.clean.security.master.AsyncTaskBase;
import com.apps.power.clean.security.master.EngineInfoCallbacks;
import com.apps.power.clean.security.master.ScanCallback;
import com.apps.power.clean.security.master.SecurityScanner;
import com.cyroza.engine.AVLEngine;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * Bound service that runs the virus engine: app and file scans through SecurityScanner, engine
 * info and the engine tasks. Bound in-process; the binder is the Engine itself.
 */
public class SecurityService extends Service {
    /** Version of the engine and of the signature list shipped with the app. */
    public static final String ENGINE_VERSION = "1.0";

    /** Events of an engine update download. */
    public interface ScanStateListener {
        void onStarted();

        void onProgress(int progress);

        void onFailed(int errorCode, String message);

        void onSucceeded(long releasedSize);
    }

    /** Events of an engine task. */
    public interface EngineTaskCallback {
        void onProgress(int progress);

        void onEngineInfo(HSSecurityEngineInfo info);

        void onFailed(int errorCode, String message);
    }

    private static final SecurityScanner scanner = new SecurityScanner();
    private final Engine engine = new Engine();

    @Override
    public IBinder onBind(Intent intent) {
        return engine;
    }

    static HSSecurityEngineInfo currentEngineInfo() {
        HSSecurityEngineInfo info = new HSSecurityEngineInfo();
        info.runningEngineVersion = ENGINE_VERSION;
        info.installedEngineVersion = ENGINE_VERSION;
        info.newSignatureVersion = ENGINE_VERSION;
        info.newEngineVersion = ENGINE_VERSION;
        return info;
    }

    /** The service's interface, handed out as its binder. */
    public final class Engine extends Binder {
        private volatile boolean engineTaskCancelled;

        /** Scans with SecurityScanner: 1 installed apps, 2 files, 3 both. */
        public void scan(int type, HSAppFilter filter, ScanCallback callback) {
            scanner.scan(type, null, filter, callback);
        }

        /** Scans the given apps and files. */
        public void scanList(List<HSSecurityInfo> infos, ScanCallback callback) {
            scanner.scan(4, infos, null, callback);
        }

        /** Stops the running scan; its callback gets error 1. */
        public void cancelScan() {
            for (AsyncTaskBase task : scanner.scanTasks) {
                task.cancel();
            }
            scanner.notifyError(1, "Canceled");
        }

        /** Downloads an engine update. The shipped engine is current, so there is nothing to fetch. */
        public void startScan(boolean forceRestart, ScanStateListener listener) {
            engineTaskCancelled = false;
            listener.onStarted();
            listener.onProgress(100);
            listener.onSucceeded(0L);
        }

        public void cancel() {
            engineTaskCancelled = true;
        }

        public void addEngineInfoListener(EngineInfoCallbacks.EngineInfoListener listener) {
            if (AVLEngine.init(getApplicationContext()) != 0) {
                listener.onFailed(4, "init AVLEngine failed");
            } else {
                listener.onEngineInfo(currentEngineInfo());
            }
        }

        /** Loads the engine in the given ability mode and reports the engine info. */
        public void startEngine(int mode, EngineTaskCallback callback) {
            engineTaskCancelled = false;
            if (AVLEngine.init(getApplicationContext()) != 0) {
                callback.onFailed(4, "init AVLEngine failed");
                return;
            }
            callback.onProgress(100);
            if (engineTaskCancelled) {
                callback.onFailed(1, "Canceled");
            } else {
                callback.onEngineInfo(currentEngineInfo());
            }
        }
    }
}
