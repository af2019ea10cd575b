/*
 * Holds a file path with an integer type and prints both as an ordered map string.
 */
package com.apps.power.clean.security.master;

import java.util.LinkedHashMap;
import java.util.Map;

public class FilePathInfo {
    protected String filePath;
    protected int filePathType;

    public FilePathInfo(String filePath, int filePathType) {
        this.filePath = filePath;
        this.filePathType = filePathType;
    }

    public final int getFilePathType() {
        return this.filePathType;
    }

    @Override
    public String toString() {
        Map<String, String> dataMap = new LinkedHashMap<String, String>();
        dataMap.put("filePath", this.filePath);
        // Type 1 prints as FileSystem, and any other value prints as Assets. LinkedHashMap keeps
        // filePath first in the output.
        dataMap.put("filePathType", this.filePathType == 1 ? "FileSystem" : "Assets");
        return dataMap.toString();
    }
}
