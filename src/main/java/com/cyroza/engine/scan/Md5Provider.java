/*
 * Supplies an MD5 string that ScanRecord uses when the scan detail string did not include one.
 */
package com.cyroza.engine.scan;

/**
 * 提供文件的md5
 */
public interface Md5Provider {
    String getMd5();
}
