package com.bridazo.test.module.appprotect.intruderselfie;

import com.apps.power.clean.security.master.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The intruder photos that the lock screen's camera view saves under "Intruder Selfies" in the
 * app's files folder, named package_yyyyMMdd-HHmmss.jpg; newest first.
 */
public final class IntruderPhotoManager {
    private static final IntruderPhotoManager INSTANCE = new IntruderPhotoManager();

    public static final class IntruderPhoto {
        public final String path;
        public final long time;

        IntruderPhoto(String path, long time) {
            this.path = path;
            this.time = time;
        }
    }

    private IntruderPhotoManager() {
    }

    public static IntruderPhotoManager getInstance() {
        return INSTANCE;
    }

    public static File getFolder() {
        return new File(AppContext.getContext().getFilesDir().getAbsolutePath() + "/Intruder Selfies");
    }

    public List<IntruderPhoto> getPhotos() {
        List<IntruderPhoto> photos = new ArrayList<>();
        File[] files = getFolder().listFiles();
        if (files == null) {
            return photos;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File lhs, File rhs) {
                return Long.compare(rhs.lastModified(), lhs.lastModified());
            }
        });
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".jpg")) {
                photos.add(new IntruderPhoto(file.getAbsolutePath(), file.lastModified()));
            }
        }
        return photos;
    }

    public static boolean deletePhoto(String path) {
        return path != null && new File(path).delete();
    }
}
