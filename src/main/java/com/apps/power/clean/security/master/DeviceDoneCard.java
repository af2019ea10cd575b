package com.apps.power.clean.security.master;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

/**
 * Done-page card with the device's memory and storage use, leading to the phone boost.
 */
public final class DeviceDoneCard extends FeatureDoneCard {
    public DeviceDoneCard() {
        super("Device", "EXTRA_VALUE_MEMORY");
    }

    static int memoryPercent() {
        long total = MemoryUtils.getTotalMemory();
        return total <= 0 ? 0 : (int) ((total - MemoryUtils.getAvailableMemory()) * 100 / total);
    }

    static int storagePercent() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            long total = statFs.getTotalBytes();
            return total <= 0 ? 0 : (int) ((total - statFs.getAvailableBytes()) * 100 / total);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public final boolean isValid() {
        return true;
    }

    @Override
    final int getIconRes() {
        return R.drawable.done_card_device_icon;
    }

    @Override
    final CharSequence getTitle(Context context) {
        return context.getString(R.string.done_card_device_title);
    }

    @Override
    final CharSequence getBody(Context context) {
        return context.getString(R.string.done_card_device_description, memoryPercent(), storagePercent());
    }

    @Override
    final CharSequence getFooter(Context context) {
        return context.getString(R.string.done_card_device_button);
    }
}
