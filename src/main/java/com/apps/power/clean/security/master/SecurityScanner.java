/*
 * Entry point for security scans: scan picks a worker by type (1 engine scan of filtered apps, 2
 * and 3 media-store file scans, 4 a caller-supplied list) and runs it on a new thread. The
 * scanning flag admits one scan at a time: a start claims it with compareAndSet(false, true), and
 * finishScan and notifyError release it with compareAndSet(true, false). The callback and handler
 * fields are set before a worker starts and are read by the posted notifiers, while scannedCount
 * is shared by all listeners. A refused start gets error 2, and an engine init failure gets error
 * 1001.
 */
package com.apps.power.clean.security.master;

import android.os.Handler;
import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SecurityScanner {
    /**
     * Holds the SecurityInfoScanTask instances launched by list and media scans; it is cleared
     * before those scans start, and worker threads append to it while they run.
     */
    public final List<AsyncTaskBase> scanTasks = new CopyOnWriteArrayList<>();
    /**
     * 批量扫描文件夹时的批量大小
     */
    private final int batchSize = 1000;
    /**
     * True from a successful start until finishScan or notifyError; workers and listeners poll it
     * to stop launching and posting.
     */
    public final AtomicBoolean scanning = new AtomicBoolean(false);
    private final int progressInterval = 100;

    ScanCallback callback;
    Handler handler;
    /**
     * Counts results across a scan to throttle path notices to every 100th; only MediaScanListener
     * resets it.
     */
    int scannedCount = 0;

    private void startScan(final int type, final HSAppFilter filter, final ScanCallback scanCallback) {
        // A second start while one is running is refused, and the refusal goes to this request's
        // callback, not to the active one.
        if (!scanning.compareAndSet(false, true)) {
            final ScanCallback scanCallback1 = scanCallback;
            HandlerUtils.getHandler(null).post(new Runnable() {
                @Override
                public final void run() {
                    if (scanCallback1 != null) {
                        try {
                            scanCallback1.onError(2, "Scan is Running");

                        } catch (RemoteException localRemoteException) {
                            localRemoteException.printStackTrace();
                        }
                    }
                }
            });
        } else {
            // Set only after winning the flag, so a refused request cannot overwrite the running
            // scan's callback.
            callback = scanCallback;
            handler = HandlerUtils.getHandler(null);
            int errorCode = EngineInitializer.initialize();
            // notifyError both reports the failure and releases the flag claimed above, so a later
            // scan can start; any other code proceeds.
            if (errorCode == 1001) {
                notifyError(errorCode, "init AVLEngine failed");
            } else {
                scanTasks.clear();
                MediaScanTask scanTask = new MediaScanTask(this, type, filter);
                new Thread(scanTask).start();
            }
        }
    }

    final void finishScan() {
        // Callback and handler are captured before the flag is released, so the posted runnable
        // reports to the ending scan even if a new scan replaces the fields right after.
        final ScanCallback finishedCallback = callback;
        final Handler finishedHandler = handler;
        // Only the caller that flips the flag from true posts onFinished; a later finishScan or
        // notifyError for the same claim does nothing.
        if (scanning.compareAndSet(true, false)) {
            finishedHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (finishedCallback != null) {
                        try {
                            finishedCallback.onFinished();
                        } catch (Exception e) {
                            new StringBuilder("exception:").append(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    public final void notifyError(final int error, final String message) {
        final ScanCallback failedCallback = callback;
        final Handler failedHandler = handler;
        // Shares the flag with finishScan, so for one claim of the flag only one of onFinished and
        // onError is posted.
        if (scanning.compareAndSet(true, false)) {
            failedHandler.post(new Runnable() {
                @Override
                public final void run() {
                    if (failedCallback != null) {
                        try {
                            failedCallback.onError(error, message);

                        } catch (Exception e) {
                            new StringBuilder("exception:").append(e.getMessage());
                        }
                    }
                }
            });
        }
    }

    public final void scan(int type, List<HSSecurityInfo> infoList, HSAppFilter filter, ScanCallback scanCallback) {
        // Types other than 1 to 4 return without claiming the flag or calling back.
        switch (type) {
            case 1:
                if (!scanning.compareAndSet(false, true)) {
                    HandlerUtils.getHandler(null).post(new ScanBusyNotifier(this, scanCallback));
                    return;
                }
                callback = scanCallback;
                handler = HandlerUtils.getHandler(null);
                int errorCode = EngineInitializer.initialize();
                if (errorCode == 1001) {
                    notifyError(errorCode, "init AVLEngine failed");
                } else {
                    // Type 1 leaves scanTasks as it is; AvlScanTask adds nothing to it.
                    Thread thread = new Thread(new AvlScanTask(this, filter));
                    thread.start();
                }
                return;
            case 2:
                // Type 2 passes no filter; MediaScanTask reads the filter only for type 3.
                startScan(2, null, scanCallback);
                return;
            case 3:
                startScan(3, filter, scanCallback);
                return;
            case 4:
                if (!scanning.compareAndSet(false, true)) {
                    HandlerUtils.getHandler(null).post(new ScanBusyNotifierAsync(this, scanCallback));
                    return;
                }
                callback = scanCallback;
                handler = HandlerUtils.getHandler(null);
                int errorCodeAsync = EngineInitializer.initialize();
                if (errorCodeAsync == 1001) {
                    notifyError(errorCodeAsync, "init AVLEngine failed");
                } else {
                    scanTasks.clear();
                    // infoList is passed on unchecked; a null list ends in error 4 from
                    // ListScanTask.
                    Thread thread = new Thread(new ListScanTask(this, infoList));
                    thread.start();
                }
                return;
            default:
                return;
        }
    }
}
