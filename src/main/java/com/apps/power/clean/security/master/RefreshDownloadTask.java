/*
 * Starts a single config download on the center's FetchController. The compareAndSet on
 * 'downloading' lets only the caller that flips the flag from false to true go on. That caller
 * gives the controller a fresh request id and a new ConfigDownloadCallback, then sends message 1
 * to the controller's handler. Callers that lose do nothing.
 */
package com.apps.power.clean.security.master;

final class RefreshDownloadTask implements Runnable {

    final ConfigCenter center;

    RefreshDownloadTask(ConfigCenter center) {
        this.center = center;
    }

    @Override
    public final void run() {
        Logger.debug("SafeBox Log RemoteConfig refreshRemotePilotConfig start download :" + System.currentTimeMillis());
        final FetchController downloadTask = center.downloader;
        final FetchController.DownloadCallback downloadCallback = new ConfigDownloadCallback(center);
        Logger.debug("SafeBox" + " " + "Log" + ":" + System.currentTimeMillis());
        // Start a download only if none is running
        if (downloadTask.downloading.compareAndSet(false, true)) {
            downloadTask.requestId = AutopilotDeviceUtils.createRequestId();
            // The callback and request id are stored before the message is sent.
            downloadTask.callback = downloadCallback;
            Logger.verbose("Prepare to Download ---------------------- >>>>>>>>>>>>>>");
            downloadTask.handler.sendMessage(downloadTask.handler.obtainMessage(1));
        }
    }

}
