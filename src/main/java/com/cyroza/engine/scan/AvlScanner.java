/*
 * A service wrapper around the AVLA singleton. It reference-counts engine init and release, so
 * only the first init and the last release reach AVLA, and it runs file scans under a read lock. A
 * scan returns the first string from scanEx. When a second non-empty string comes back, it is
 * wrapped in a ScanRecord that goes to ScanLogger. Engine options are read from the config source
 * once, when the instance is created. A ScanEngine is built on first request and reused after
 * that.
 */
package com.cyroza.engine.scan;

import android.text.TextUtils;

import com.cyroza.engine.base.EngineContext;
import com.cyroza.engine.base.ServiceBase;
import com.cyroza.engine.log.ScanLogger;
import com.cyroza.engine.scan.handler.DefaultScanHandler;
import com.cyroza.engine.scan.handler.ScanHandler;
import com.cyroza.engine.security.AVLA;
import com.cyroza.engine.security.AVLScanOption;
import com.cyroza.engine.security.EngineOption;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Avl引擎对外提供的服务。
 */
public class AvlScanner extends ServiceBase {
    /**
     * Counts initEngine2 calls not yet matched by releaseEngine2; a first call whose init fails is
     * taken back out.
     */
    private final AtomicInteger refCount = new AtomicInteger(0);

    /**
     * Evaluated after super(config) returns and before the rest of this constructor runs.
     */
    private final EngineOption engineOption = new EngineConfig(getConfigSource()).getEngineOption();

    private com.cyroza.engine.core.scan.ScanEngine scanEngine;

    private ScanHandler listener;
    private final Object initLock = new Object();
    private final Object releaseLock = new Object();
    /**
     * Only the read lock is taken in this class, so scans here never exclude one another.
     */
    private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();

    private Md5Provider md5Provider;

    private ScheduledExecutorService scheduler;

    public AvlScanner(EngineContext config, ScanHandler handler) {
        super(config);
        if (handler != null) {
            listener = handler;
        } else {
            listener = new DefaultScanHandler();
        }
        md5Provider = null;
    }

    public final com.cyroza.engine.core.scan.ScanEngine getScanEngine(com.cyroza.engine.core.scan.ScanAssistant scanAssistant) {
        // initLock makes sure the engine is created once; later calls return the existing engine
        // and ignore their scanAssistant argument.
        synchronized (initLock) {
            if (scanEngine == null) {
                if (scanAssistant == null) {
                    scanEngine = new com.cyroza.engine.core.scan.ScanEngine(new com.cyroza.engine.scan.assist.DefaultScanAssistant(this));
                } else {
                    scanEngine = new com.cyroza.engine.core.scan.ScanEngine(scanAssistant);
                }
            }
        }
        return scanEngine;
    }

    public String scan(final String filePath, AVLScanOption option) {
        ReentrantReadWriteLock.ReadLock lock = rwLock.readLock();
        lock.lock();

        // Bit 0x2 of the scan log option is forced on while ScanLogger is enabled and cleared
        // otherwise; subtracting 2 clears just that bit because it was checked as set. For
        // example, 3 becomes 1 when logging is off. The option object passed in is changed in
        // place.
        final int scanLog = option.getScanLogOption();
        if (ScanLogger.isEnabled()) {
            option.setScanLogOption(scanLog | 0x2);
        } else if ((scanLog & 0x2) != 0) {
            option.setScanLogOption(scanLog - 2);
        }

        String result = null;
        ScanRecord resultJson = null;
        String[] rs;
        try {
            rs = AVLA.getInstance().scanEx(filePath, option.getScanOptionArray());
        } finally {
            // The lock covers only the scanEx call; the returned strings are handled after it is
            // released.
            lock.unlock();
        }

        if (rs != null && rs.length != 0) {
            // A single element, or an empty second element, means there is no detail record, so
            // only rs[0] is returned; a null or empty rs gives null.
            if (rs.length == 1 || TextUtils.isEmpty(rs[1])) {
                result = rs[0];

            } else {
                result = rs[0];
                resultJson = new ScanRecord(filePath, rs[1]);
                resultJson.setMd5Provider(md5Provider);
            }
            if (resultJson != null) {
                ScanLogger.add(resultJson);
            }
        }

        return result;
    }

    @Override
    public final String getName() {
        return "";
    }

    /**
     * 初始化Avl引擎
     * 增加了引用计数器
     */
    public final synchronized int initEngine2() {
        // rs stays 666 when the count was already above zero, so such callers get that value
        // instead of an AVLA result.
        int rs = 666;
        long start = System.currentTimeMillis();
        if (refCount.incrementAndGet() == 1) {
            rs = AVLA.getInstance().initEngine();
            if (rs == 0) {
                AVLA.getInstance().setEngineOption(engineOption);
            }
        }
        long end = System.currentTimeMillis();

        Object[] initStats = new Object[]{rs, end - start, refCount.get()};

        // A negative result from the first init undoes the increment, so the next call tries init
        // again, and stores false under AVLA_LAST_INIT_STATE in the settings.
        if (rs < 0) {
            refCount.decrementAndGet();
            getSettings().putBoolean("AVLA_LAST_INIT_STATE", false);
        }
        return rs;
    }

    /**
     * 释放Avl引擎的资源
     * 引用计数器
     */
    public final synchronized int releaseEngine2() {
        int rs = 666;
        long start = System.currentTimeMillis();
        // Only the call that brings the count to zero releases AVLA and stops the scheduler; other
        // calls return 666.
        if (refCount.decrementAndGet() == 0) {
            rs = AVLA.getInstance().releaseEngine();

            // scheduler is guarded by releaseLock and set to null after shutdown, so a second
            // release does not shut it down again.
            synchronized (releaseLock) {
                if (scheduler != null) {
                    scheduler.shutdown();
                    scheduler = null;
                }
            }

        }
        long end = System.currentTimeMillis();
        Object[] releaseStats = new Object[]{rs, end - start, refCount.get()};
        return rs;
    }

    public final ScanHandler getListener() {
        return listener;
    }

}
