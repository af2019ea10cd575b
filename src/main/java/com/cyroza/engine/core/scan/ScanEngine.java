package com.cyroza.engine.core.scan;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Walks files and folders and asks its assistant for each file's verdict.
 */
public class ScanEngine {
    private final ScanAssistant assistant;
    private volatile boolean stopped;

    public ScanEngine(ScanAssistant assistant) {
        this.assistant = assistant;
    }

    /** Returns the infected files under path (a file or a folder) with their virus names. */
    public final Map<String, String> scan(String path) {
        stopped = false;
        Map<String, String> found = new LinkedHashMap<>();
        walk(new File(path), found);
        return found;
    }

    public final void stop() {
        stopped = true;
    }

    private void walk(File file, Map<String, String> found) {
        if (stopped) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    walk(child, found);
                }
            }
        } else if (file.isFile()) {
            String virus = assistant.scanFile(file.getPath());
            if (virus != null && virus.length() > 0) {
                found.put(file.getPath(), virus);
            }
        }
    }
}
