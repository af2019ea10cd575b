/*
 * A log entry for one scan detection, built from a file path and the semicolon-separated detail
 * string returned by the scan. toLogString parses that string into fourteen fields and fills in
 * dexPath and md5 where they are empty. It then writes the fields back out in the same order, with
 * empty strings for nulls. For md5 it tries the Md5Provider first, then hashes the file only when
 * computeMd5 is set.
 */
package com.cyroza.engine.scan;

import android.text.TextUtils;

import com.cyroza.engine.log.entry.LogEntry;
import com.cyroza.engine.util.StringUtils;
import com.cyroza.engine.util.hash.FileHasher;

/**
 * 扫描日志记录
 */
public final class ScanRecord extends LogEntry {
    private final String filePath;
    private final String rawInfo;

    private String virusName;

    private String dexPath;
    private String md5;
    private Md5Provider md5Provider;
    private boolean computeMd5;

    private String sha1;
    private String sha256;
    private String size;
    private String type;
    private String signature;
    private String certificate;

    private String packageName;
    private String versionCode;

    private String flags;
    private String extra;
    private String extraInfo;

    public ScanRecord(String filePath, String rawInfo) {
        this.filePath = filePath;
        this.rawInfo = rawInfo;
    }

    @Override
    public final String toLogString() {
        if (!TextUtils.isEmpty(rawInfo)) {
            // split drops trailing empty strings, so a detail string whose last fields are empty,
            // e.g. one ending in ";;", can yield fewer than 14 parts; it is then not parsed at
            // all, and parts beyond the fourteenth are ignored.
            String[] infos = rawInfo.split(";");
            if (infos.length >= 14) {
                virusName = infos[0];
                dexPath = infos[1];
                md5 = infos[2];
                sha1 = infos[3];
                sha256 = infos[4];
                size = infos[5];
                type = infos[6];
                signature = infos[7];
                certificate = infos[8];

                packageName = infos[9];
                versionCode = infos[10];

                flags = infos[11];
                extra = infos[12];
                extraInfo = infos[13];
            }
        }

        // For paths under /data/ or /system/, an empty dexPath is replaced by a fixed value; other
        // paths leave it as parsed.
        if (TextUtils.isEmpty(dexPath)) {
            if (!TextUtils.isEmpty(filePath)) {
                if (filePath.startsWith("/data/")) {
                    dexPath = "";
                }
                if (filePath.startsWith("/system/")) {
                    dexPath = "";
                }
            }
        }

        // The md5 comes from the parsed value, then the provider, then FileHasher on filePath when
        // computeMd5 is true; each step runs only if the earlier ones left it empty.
        if (TextUtils.isEmpty(md5)) {
            if (md5Provider != null) {
                md5 = md5Provider.getMd5();
            }
            if (TextUtils.isEmpty(md5)) {
                if (computeMd5) {
                    md5 = FileHasher.md5(filePath);
                }
            }
        }

        // The output always has fourteen fields and thirteen separators, in the order they were
        // parsed, so it splits back the same way.
        return StringUtils.orEmpty(virusName) + ";" +
                StringUtils.orEmpty(dexPath) + ";" +
                StringUtils.orEmpty(md5) + ";" +
                StringUtils.orEmpty(sha1) + ";" +
                StringUtils.orEmpty(sha256) + ";" +
                StringUtils.orEmpty(size) + ";" +
                StringUtils.orEmpty(type) + ";" +
                StringUtils.orEmpty(signature) + ";" +
                StringUtils.orEmpty(certificate) + ";" +
                StringUtils.orEmpty(packageName) + ";" +
                StringUtils.orEmpty(versionCode) + ";" +
                StringUtils.orEmpty(flags) + ";" +
                StringUtils.orEmpty(extra) + ";" +
                StringUtils.orEmpty(extraInfo);
    }

    public final void setMd5Provider(Md5Provider provider) {
        md5Provider = provider;
    }

}
