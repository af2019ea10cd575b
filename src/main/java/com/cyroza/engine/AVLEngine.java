package com.cyroza.engine;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.cyroza.engine.base.EngineContext;
import com.cyroza.engine.scan.AvlScanner;
import com.cyroza.engine.security.AVLA;
import com.cyroza.engine.security.AVLScanOption;

import java.util.List;

/**
 * Entry of the AVL virus engine: loads the signature list shipped in res/raw/avl_signatures.txt and
 * scans files and installed apps against it.
 */
public final class AVLEngine {
    /** Error code of a failed init. */
    public static final int INIT_FAILED = 1001;

    private static AvlScanner scanner;

    private AVLEngine() {
    }

    /**
     * Loads the signatures and starts the scanner once; returns 0 on success and INIT_FAILED when
     * the signature list cannot be read.
     */
    public static synchronized int init(Context context) {
        if (scanner != null) {
            return 0;
        }
        try {
            if (AVLA.getInstance().loadSignatures(context.getResources().openRawResource(
                    com.apps.power.clean.security.master.R.raw.avl_signatures)) < 0) {
                return INIT_FAILED;
            }
        } catch (Exception e) {
            return INIT_FAILED;
        }
        AvlScanner avlScanner = new AvlScanner(new EngineContext(context, null), null);
        if (avlScanner.initEngine2() < 0) {
            return INIT_FAILED;
        }
        scanner = avlScanner;
        return 0;
    }

    /** 1: results may be cached by the caller; 2: always scan afresh. */
    public static int getAbilityMode() {
        return 1;
    }

    /** Scans one file. */
    public static AVLAppInfo Scan(String path) {
        AvlScanner avlScanner = scanner;
        String virus = avlScanner == null ? "" : avlScanner.scan(path, new AVLScanOption());
        return new AVLAppInfo(path, null, virus, AVLA.getInstance().getDangerLevel(virus));
    }

    /** Scans an installed app by its package name and its APK file. */
    public static AVLAppInfo Scan(Context context, String packageName) {
        String path = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName, 0);
            path = info.sourceDir;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed: only the package name is checked
        }
        String virus = AVLA.getInstance().scanPackageName(packageName);
        if (TextUtils.isEmpty(virus) && path != null && scanner != null) {
            virus = scanner.scan(path, new AVLScanOption());
        }
        return new AVLAppInfo(path, packageName, virus, AVLA.getInstance().getDangerLevel(virus));
    }

    /** Description lines of a virus name from the signature list; empty when unknown. */
    public static List<String> getDescriptionByVirusName(Context context, String virusName) {
        return AVLA.getInstance().getDescription(virusName);
    }

    /**
     * Scans every installed app in turn and reports each verdict to the listener, on the calling
     * thread.
     */
    public static void scanAll(Context context, AVLScanListener listener, int mode) {
        if (init(context) != 0) {
            listener.onCrash();
            return;
        }
        try {
            List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(0);
            listener.scanStart();
            listener.scanCount(packages.size());
            for (PackageInfo pkg : packages) {
                listener.scanSingleIng(pkg.packageName);
                AVLAppInfo result = Scan(context, pkg.packageName);
                List<String> desc = getDescriptionByVirusName(context, result.getVirusName());
                String warning = desc.isEmpty() ? "" : desc.get(0);
                listener.scanSingleEnd(result.getDangerLevel(), result.getVirusName(), pkg.packageName,
                        result.getPath(), warning);
            }
            listener.scanFinished();
        } catch (RuntimeException e) {
            listener.onCrash();
        }
    }
}
