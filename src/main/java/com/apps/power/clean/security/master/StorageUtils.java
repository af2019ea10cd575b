/*
 * Reports total and usable external storage in bytes. Each figure is the primary external
 * directory's value plus that of the first removable volume. The removable volume's path comes
 * from StorageManager's volume list through reflection, and StatFs measures it. Each step logs its
 * exception and adds 0 on failure. When primary storage is not mounted, both public methods return
 * 0.
 */
package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class StorageUtils {

    public static long getTotalExternalStorage() {
        File externalStorageDirectory = null;
        try {
            // Only the exact mounted state counts, so read-only media gives 0.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                externalStorageDirectory = Environment.getExternalStorageDirectory();
            }
            if (externalStorageDirectory != null) {
                // For example, 64000000000 bytes of primary storage plus a 32000000000-byte card
                // gives 96000000000. With no card, the second term is 0.
                return externalStorageDirectory.getTotalSpace() + getTotalStorageBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    private static String getRemovableStoragePath(Context context) {
        String storagePath = null;
        boolean removable = false;
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        try {
            // getVolumeList, getPath and isRemovable are reached by reflection. Only the four
            // listed checked exceptions are caught here; a runtime exception such as
            // ClassCastException passes to the callers, which catch it.
            Class localClass = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");
            Method getPath = localClass.getMethod("getPath");
            Method isRemovable = localClass.getMethod("isRemovable");
            Object result = getVolumeList.invoke(storageManager);
            // Array.getLength and Array.get read the returned volume array without knowing its
            // element type at compile time.
            int length = Array.getLength(result);

            for (int i = 0; i < length; ++i) {
                Object element = Array.get(result, i);
                String _storagePath = (String) getPath.invoke(element);
                removable = ((Boolean) isRemovable.invoke(element)).booleanValue() == true;
                // The loop stops at the first removable volume, so only one card is ever counted.
                if (removable) {
                    storagePath = _storagePath;
                    break;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return storagePath;
    }

    public static long getUsableExternalStorage() {
        File externalStorageDirectory = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                externalStorageDirectory = Environment.getExternalStorageDirectory();
            }
            if (externalStorageDirectory != null) {
                // Usable space is the part of the primary volume this app can write to; the
                // removable volume's available bytes are added to it.
                return externalStorageDirectory.getUsableSpace() + getAvailableStorageBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0L;
    }

    private static long getTotalStorageBytes() {
        long totalBytes = 0L;

        try {
            // Any exception while measuring the removable volume leaves the result at 0.
            StatFs statFs = new StatFs(getRemovableStoragePath(AppContext.getContext()));
            if (Build.VERSION.SDK_INT < 18) {
                // Before API 18, the total is block count times block size. The count is widened
                // to long before multiplying, so large cards do not overflow int. For example,
                // 7800000 blocks of 4096 bytes give 31948800000.
                totalBytes = (long) statFs.getBlockCount() * statFs.getBlockSize();
            } else {
                totalBytes = statFs.getTotalBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totalBytes;
    }

    private static long getAvailableStorageBytes() {
        long availableBytes = 0L;

        try {
            StatFs statFs = new StatFs(getRemovableStoragePath(AppContext.getContext()));
            if (Build.VERSION.SDK_INT < 18) {
                // Works the same way but uses available blocks, which count the space open to
                // apps.
                availableBytes = (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
            } else {
                availableBytes = statFs.getAvailableBytes();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return availableBytes;
    }
}
