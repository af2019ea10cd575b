/*
 * Singleton entry point that starts security work in SecurityService: an engine info lookup,
 * engine tasks, filtered app scans, scans of a given list, and engine scans that listeners join.
 * Each start creates or reuses a task object, registers the listener (some with a handler of their
 * own), sets the task's running flag, and binds the service with a callback object that carries
 * the task and the binder. startEngine and startScan cancel a running task of their kind first,
 * while startScanList refuses with code 2 when a scan is running. The synchronized methods
 * serialize these swaps of the current task.
 */
package com.apps.power.clean.security.master;

import android.content.Intent;
import android.os.Handler;

import com.tormerio.device.clean.security.HSSecurityEngineInfo;
import com.tormerio.device.clean.security.HSSecurityInfo;
import com.tormerio.device.clean.security.SecurityService;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

public final class SecurityManager {
  /**
   * The instance is built when this holder class is first initialized, which happens on the first
   * getInstance call.
   */
  public static final class SingletonHolder {
    private static final SecurityManager instance = new SecurityManager();
    
    public static SecurityManager getInstance() {
      return instance;
    }
  }
  
  public interface EngineCallback {
    void onEngineInfo(HSSecurityEngineInfo paramHSSecurityEngineInfo);
    
    void onFailed(int paramInt, String paramString);
  }
  
  public interface EngineScanListener {
    void onFailed(int paramInt, String paramString);
    
    void onProgress(int paramInt);
    
    void onSucceeded();
  }
  
  public interface EngineTaskListener {
    void onEngineInfo(HSSecurityEngineInfo paramHSSecurityEngineInfo);
    
    void onFailed(int paramInt, String paramString);
    
    void onProgress(int paramInt);
  }
  
  public interface SecurityScanListener {
    void onFailed(int paramInt, String paramString);
    
    void onProgress(int paramInt);
    
    void onSecurityInfo(int paramInt, HSSecurityInfo paramHSSecurityInfo);
    
    void onSucceeded(List<HSSecurityInfo> paramList);
  }
  
  /**
   * addEngineListener replaces it only when it is null or not running, so listeners added during a
   * run join the same scan.
   */
  public SecurityScanManager engineScanner;
  private SecurityScanTask scanTask;
  private SecurityEngineTask engineTask;
  /**
   * Read by each startScan call as it starts; startScanList does not use it.
   */
  public HSAppFilter filter = new HSAppFilter();
  
  private SecurityManager() {
  }
  
  /**
   * Static, and builds a fresh SecurityScanManager per call instead of using engineScanner, so
   * calls share no state here.
   */
  public static void scanEngines(EngineCallback paramEngineCallback) {
    final SecurityScanManager localSecurityEngineScan = new SecurityScanManager();
    if (localSecurityEngineScan.fetchingInfo.compareAndSet(false, true)) {
      final Handler localHandler = HandlerUtils.createHandler(null);
      ServiceBinder localServiceBinder = new ServiceBinder();
      // Results come back through this callback, which gets the handler, binder and caller's
      // callback.
      localServiceBinder.bind(new Intent(AppContext.getContext(), SecurityService.class), new EngineInfoServiceCallback(localSecurityEngineScan, localHandler, paramEngineCallback, localServiceBinder));
    }
  }
  
  /**
   * Not synchronized; the field is read once into a local so the null check and the cancel act on
   * the same task.
   */
  public final void cancelEngineTask() {
    SecurityEngineTask localEngineTask = engineTask;
    if ((localEngineTask != null) && (localEngineTask.running.get())) {
      localEngineTask.cancel();
    }
  }
  
  public final synchronized void startEngine(int paramInt, EngineTaskListener paramEngineTaskListener) {
    SecurityEngineTask localEngineTask1 = engineTask;
    if ((localEngineTask1 != null) && (localEngineTask1.running.get())) {
      localEngineTask1.cancel();
    }
    // A new task per call; the old one is dropped and only this listener is attached to the new
    // one.
    engineTask = new SecurityEngineTask();
    SecurityEngineTask localEngineTask2 = engineTask;
    Handler localHandler = HandlerUtils.createHandler(null);
    localEngineTask2.listeners.put(paramEngineTaskListener, localHandler);
    SecurityEngineTask localObject = engineTask;
    if (localObject.running.compareAndSet(false, true)) {
      ServiceBinder localServiceBinder = new ServiceBinder();
      localServiceBinder.bind(new Intent(AppContext.getContext(), SecurityService.class), new SecurityEngineTaskBindCallback(localObject, localServiceBinder, paramInt));
    }
  }
  
  public final synchronized void startScan(int paramInt, SecurityScanListener paramSecurityScanListener) {
    SecurityScanTask localSecurityScanTask1 = scanTask;
    if ((localSecurityScanTask1 != null) && (localSecurityScanTask1.running.get())) {
      localSecurityScanTask1.cancel();
    }
    scanTask = new SecurityScanTask();
    SecurityScanTask localSecurityScanTask2 = scanTask;
    // Captured now, so assigning a new filter later does not reach this scan.
    HSAppFilter localHSAppFilter = filter;
    localSecurityScanTask2.addListener(paramSecurityScanListener);
    SecurityScanTask localObject = scanTask;
    if (localObject.running.compareAndSet(false, true)) {
      ServiceBinder localServiceBinder = new ServiceBinder();
      localServiceBinder.bind(new Intent(AppContext.getContext(), SecurityService.class), new SecurityScanTypeBindCallback(localObject, localServiceBinder, paramInt, localHSAppFilter));
    }
  }
  
  /**
   * Cancels the scan once its last listener is removed; a null listener or a missing task changes
   * nothing.
   */
  public final synchronized void removeScanListener(SecurityScanListener paramSecurityScanListener) {
    SecurityScanTask localSecurityScanTask = scanTask;
    if (localSecurityScanTask != null) {
      if (paramSecurityScanListener != null) {
        localSecurityScanTask.listeners.remove(paramSecurityScanListener);
        if (localSecurityScanTask.listeners.isEmpty()) {
          localSecurityScanTask.cancel();
        }
      }
    }
  }
  
  public final synchronized void addEngineListener(EngineScanListener paramEngineScanListener) {
    SecurityScanManager localObject = engineScanner;
    if ((localObject == null) || !localObject.running.get()) {
      engineScanner = new SecurityScanManager();
    }
    localObject = engineScanner;
    Handler handler = HandlerUtils.createHandler(null);
    localObject.listeners.put(paramEngineScanListener, handler);
    // Only the call that starts the run binds the service; later listeners are just added to the
    // map.
    if (localObject.running.compareAndSet(false, true)) {
      ServiceBinder binder = new ServiceBinder();
      binder.bind(new Intent(AppContext.getContext(), SecurityService.class), new ScanServiceCallback(localObject, binder));
    }
  }
  
  public final synchronized void startScanList(final List<HSSecurityInfo> infos, final SecurityScanListener listener) {
    SecurityScanTask localSecurityScanTask1 = scanTask;
    // Unlike startScan, a running scan is not replaced: the listener gets onFailed(2, "Scan is
    // running") posted on a new handler, and a null listener is told nothing.
    if ((localSecurityScanTask1 != null) && (localSecurityScanTask1.running.get())) {
      Handler localHandler = HandlerUtils.createHandler(null);
      localHandler.post(new Runnable() {
        @Override
        public void run() {
          if (listener != null) {
            listener.onFailed(2, "Scan is running");
          }
        }
      });
    } else {
      scanTask = new SecurityScanTask();
      SecurityScanTask localSecurityScanTask2 = scanTask;
      localSecurityScanTask2.addListener(listener);
      SecurityScanTask localObject = scanTask;
      if (localObject.running.compareAndSet(false, true)) {
        ServiceBinder localServiceBinder = new ServiceBinder();
        localServiceBinder.bind(new Intent(AppContext.getContext(), SecurityService.class), new SecurityScanListBindCallback(localObject, localServiceBinder, infos));
      }
    }
  }
}
