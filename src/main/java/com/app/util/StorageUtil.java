package com.app.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.app.model.RuntimeData;

import java.io.File;

/**
 * Folders where the app keeps files it saves for the user. Only getExternalDir's path ends with a
 * separator; callers put one between the other folders and a file name.
 */
public class StorageUtil {

    /**
     * The app's folder on external storage when it is mounted and has at least needBytes free,
     * otherwise its folder in internal storage.
     */
    public static String getExternalDir(long needBytes) {
        Context context = RuntimeData.getInstance().getContext();
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        if (dir == null || freeBytes(dir) < needBytes) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /** The folder for voice recordings, made if it does not exist. */
    public static String getRecordDir() {
        String dir = getExternalDir(0L) + "Record";
        createDir(dir);
        return dir;
    }

    /** The folder for saved music, made if it does not exist. */
    public static String getMusicDir() {
        String dir = getExternalDir(0L) + "Music";
        createDir(dir);
        return dir;
    }

    /** Makes the folder and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    private static long freeBytes(File dir) {
        try {
            return new StatFs(dir.getAbsolutePath()).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0L;
        }
    }

    /** Deletes the file at path, if there is one. */
    public static boolean deleteFile(String path) {
        return path != null && new java.io.File(path).delete();
    }
}
