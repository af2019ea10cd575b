package com.apps.power.clean.security.master;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Listener of a memory scan or clean pass. The scanner and cleaner call onStart, onProgress,
 * onSucceeded and onFailed; each event goes on under the other names that listeners implement
 * (a listener overrides one name of each event).
 */
public interface MemoryCallback extends IInterface {
    Map<MemoryCallback, IBinder> BINDERS = new WeakHashMap<>();

    /** A binder per listener, the key under which RemoteCallbackList keeps it. */
    @Override
    default IBinder asBinder() {
        synchronized (BINDERS) {
            IBinder binder = BINDERS.get(this);
            if (binder == null) {
                binder = new Binder();
                BINDERS.put(this, binder);
            }
            return binder;
        }
    }

    default void onStart() { onStarted(); }

    default void onStarted() { onCleanStarted(); }

    default void onCleanStarted() { onCleanStart(); }

    default void onCleanStart() {}

    default void onProgress(int processed, int total, HSAppMemory memory) { onProgressUpdated(processed, total, memory); }

    default void onProgressUpdated(int processed, int total, HSAppMemory memory) { onCleanProgressUpdated(processed, total, memory); }

    default void onCleanProgressUpdated(int processed, int total, HSAppMemory memory) { onCleanProgress(processed, total, memory); }

    default void onCleanProgress(int processed, int total, HSAppMemory memory) {}

    default void onSucceeded(List<HSAppMemory> list, long totalSize) { onFinished(list, totalSize); }

    default void onFinished(List<HSAppMemory> list, long totalSize) { onCompleted(list, totalSize); }

    default void onCompleted(List<HSAppMemory> list, long totalSize) { onComplete(list, totalSize); }

    default void onComplete(List<HSAppMemory> list, long totalSize) { onCleanSucceeded(list, totalSize); }

    default void onCleanSucceeded(List<HSAppMemory> list, long totalSize) { onCleanFinished(list, totalSize); }

    default void onCleanFinished(List<HSAppMemory> list, long totalSize) { onScanSucceeded(list, totalSize); }

    default void onScanSucceeded(List<HSAppMemory> list, long totalSize) {}

    default void onFailed(int code, String message) { onError(code, message); }

    default void onError(int code, String message) { onCleanFailed(code, message); }

    default void onCleanFailed(int code, String message) { onCleanError(code, message); }

    default void onCleanError(int code, String message) {}
}
