package com.apps.power.clean.security.master;

import android.os.RemoteException;

import com.tormerio.device.clean.security.HSSecurityInfo;

/**
 * Receives the events of one SecurityScanner scan, on the handler the scan started with.
 */
public interface ScanCallback {
    void onProgress(int total) throws RemoteException;

    void onScanPath(int count, String path) throws RemoteException;

    void onScanResult(int count, HSSecurityInfo info) throws RemoteException;

    void onFinished() throws RemoteException;

    void onError(int code, String message) throws RemoteException;
}
