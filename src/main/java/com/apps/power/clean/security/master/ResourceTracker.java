package com.apps.power.clean.security.master;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Collection;

import net.vallara.autopilot.core.resource.Resource;

/**
 * Where the files of config resources live. A local resource (type 2) is a file in the app's
 * assets named by its value; a remote one (type 1) is kept under files/autopilot/resources/TOPIC/
 * once present there. Resources a topic no longer uses are deleted with their files.
 */
public final class ResourceTracker {
    private static final ResourceTracker INSTANCE = new ResourceTracker();

    private ResourceTracker() {
    }

    public static ResourceTracker getInstance() {
        return INSTANCE;
    }

    private static Context context() {
        return AppContext.getContext();
    }

    File topicDir(String topicId) {
        return new File(context().getFilesDir(), "autopilot/resources/" + topicId);
    }

    /** The asset name of a local resource, or the cache file name of a remote one. */
    public String getFileName(Resource resource, String topicId) {
        if (resource.getFilePathType() == 2) {
            return resource.location;
        }
        String name = resource.location.substring(resource.location.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        return Integer.toHexString(resource.location.hashCode()) + "_" + name;
    }

    File getFile(Resource resource, String topicId) {
        return new File(topicDir(topicId), getFileName(resource, topicId));
    }

    /** The path to read the resource from; "" while a remote resource is not present. */
    public String resolvePath(Resource resource, String topicId) {
        if (resource == null || TextUtils.isEmpty(resource.location)) {
            return "";
        }
        if (resource.getFilePathType() == 2) {
            return getFileName(resource, topicId);
        }
        File file = getFile(resource, topicId);
        return file.exists() ? file.getAbsolutePath() : "";
    }

    /** Deletes the files of resources that the topic no longer uses. */
    public void updateTopicResources(String topicId, Collection<Resource> unused) {
        for (Resource resource : unused) {
            if (resource.getFilePathType() == 1) {
                File file = getFile(resource, topicId);
                if (file.exists() && !file.delete()) {
                    Logger.warn("Autopilot", "cannot delete " + file);
                }
            }
        }
    }

    /** Deletes every resource file of a topic that left the config. */
    public void deleteTopic(String topicId) {
        File dir = topicDir(topicId);
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }
}
