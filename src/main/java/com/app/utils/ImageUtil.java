/*
 * Decodes a base64 string and writes the bytes to a file path, first creating any missing parent
 * directories. Decode errors and write errors are logged and returned as false rather than thrown.
 */
package com.app.utils;

import android.util.Base64;

import com.app.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving images to files.
 */
public class ImageUtil {

    /**
     * Decodes base64 image data and writes it to path.
     *
     * @return true when the file was written
     */
    public static boolean saveBase64ToFile(String base64, String path) {
        FileOutputStream out = null;
        try {
            // Decoding comes first, so text that is not valid base64 fails here with
            // IllegalArgumentException before any directory or file is created.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            File parent = new File(path).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(path);
            out.write(bytes);
            return true;
        } catch (IllegalArgumentException | IOException e) {
            LogUtil.error("ImageUtil", "saveBase64ToFile " + path + ": " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
