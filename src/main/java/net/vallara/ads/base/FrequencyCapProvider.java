package net.vallara.ads.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.apps.power.clean.security.master.AdapterConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Counts ad loads per vendor across the app's processes. "canLoadAdAndRecordLoadingAd" answers
 * CanLoadAd = false once the vendor's frequencyCap loads fell within its last frequencyTime
 * minutes, and records the load otherwise. A cap of zero or less means no cap.
 */
public class FrequencyCapProvider extends ContentProvider {
    private final Map<String, List<Long>> loads = new HashMap<>();

    public static Uri a(Context context) {
        return Uri.parse("content://" + context.getPackageName() + ".ads.frequencycap/");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        if (!"canLoadAdAndRecordLoadingAd".equals(method) || extras == null) {
            return result;
        }
        extras.setClassLoader(AdapterConfig.class.getClassLoader());
        AdapterConfig config = (AdapterConfig) extras.getSerializable("adapterconfig");
        if (config == null) {
            return result;
        }
        result.putBoolean("CanLoadAd", canLoadAndRecord(config.name, config.getFrequencyCap(), config.getFrequencyTime()));
        return result;
    }

    private synchronized boolean canLoadAndRecord(String vendor, int cap, int minutes) {
        long now = System.currentTimeMillis();
        List<Long> times = loads.get(vendor);
        if (times == null) {
            times = new ArrayList<>();
            loads.put(vendor, times);
        }
        long windowStart = now - minutes * 60 * 1000L;
        for (Iterator<Long> it = times.iterator(); it.hasNext(); ) {
            if (it.next() < windowStart) {
                it.remove();
            }
        }
        if (cap > 0 && times.size() >= cap) {
            return false;
        }
        times.add(now);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
