/*
 * Process-level helpers: parsing file URLs, reading system properties with getprop, running code
 * that may hit missing classes, and finding the current process name. Their state is static and
 * shared by all callers: failedClasses remembers class names whose runnable failed to link, and
 * cachedProcessName holds the last name found. isMainProcess builds on getProcessName.
 */
package com.apps.power.clean.security.master;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SystemUtils {
    private static String fileProtocol = "file";
    private static Set<String> failedClasses = new HashSet<>();
    private static String cachedProcessName = "";

    /**
     * Returns the path part of a file URL, for example "file:/data/x.txt" gives "/data/x.txt";
     * other protocols give null, and malformed text is reported and gives null.
     */
    public static String getFilePath(String url) {
        String filePath = null;
        try {
            URL fileUrl = new URL(url);
            String protocol = fileUrl.getProtocol();
            if (fileProtocol.equalsIgnoreCase(protocol)) {
                filePath = fileUrl.getFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                ErrorReporter.getInstance().report(e);
            } catch (Throwable ignored) {
            }
        }
        return filePath;
    }

    /**
     * Runs the getprop command and returns the first non-empty line it prints; when the output has
     * none, or starting or reading the command fails, defaultValue comes back.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        try {
            Process process = Runtime.getRuntime().exec("getprop " + key);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String value;
            do {
                value = reader.readLine();
                if (value == null) {
                    reader.close();
                    process.destroy();
                    return defaultValue;
                }
            } while (value.isEmpty());
            reader.close();
            process.destroy();
            return value;
        } catch (Exception e) {
            e.printStackTrace();
            return defaultValue;
        }
    }

    /**
     * After a NoClassDefFoundError or NoSuchFieldError the className is remembered, and later
     * calls with it return at once without running; other throwables are only reported, so the
     * next call tries again.
     */
    public static void runSafely(Runnable runnable, String className) {
        if (failedClasses.contains(className)) {
            return;
        }
        try {
            runnable.run();
        } catch (NoClassDefFoundError | NoSuchFieldError e) {
            failedClasses.add(className);
        } catch (Throwable e) {
            try {
                ErrorReporter.getInstance().report(e);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * True when the process name equals the package name; a null name from getProcessName gives
     * false.
     */
    public static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static String getProcessName(Context context) {
        String processName;
        // A cached null or empty value counts as unset, so the lookup repeats until some name is
        // found.
        if (TextUtils.isEmpty(cachedProcessName)) {
            processName = null;
            try {
                // /proc/<pid>/cmdline holds the process name followed by NUL bytes; readLine reads
                // it and trim strips the trailing NULs, since trim removes every character at or
                // below a space.
                File file = new File("/proc/" + android.os.Process.myPid() + "/" + "cmdline");
                BufferedReader reader = new BufferedReader(new FileReader(file));
                processName = reader.readLine().trim();
                reader.close();
            } catch (Exception e) {
                e.printStackTrace();
                try {
                    ErrorReporter.getInstance().report(e);
                } catch (Throwable ignored) {
                }
            }
            try {
                // Falls back to the ActivityManager list of running processes, matching the entry
                // whose pid is this process's.
                if (TextUtils.isEmpty(processName)) {
                    ActivityManager activityManager = (ActivityManager) context.getSystemService("activity");
                    List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
                    if (processes != null) {
                        int pid = android.os.Process.myPid();
                        for (ActivityManager.RunningAppProcessInfo process : processes) {
                            if (process.pid == pid) {
                                processName = process.processName;
                                break;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                try {
                    ErrorReporter.getInstance().report(e);
                } catch (Throwable ignored) {
                }
            }
            // Stored even when null, in which case the next call looks the name up again.
            cachedProcessName = processName;
        } else {
            processName = cachedProcessName;
        }
        return processName;
    }
}
