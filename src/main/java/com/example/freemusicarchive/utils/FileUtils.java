/*
 * Holds two static helpers used by the download path: one checks that external storage is mounted
 * read-write, and one copies a whole input stream into a file.
 */
package com.example.freemusicarchive.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED passes, so read-only or absent storage returns false.
        return (Environment.MEDIA_MOUNTED.equals(state));
    }

    /**
     * Takes ownership of inputStream and closes it and the file stream on success; any exception
     * is printed and rethrown wrapped in an IOException.
     */
    public static void copyToFile(InputStream inputStream, File destFile) throws IOException {
        try {
            OutputStream outputStream = new FileOutputStream(destFile);
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of stream, which ends the loop; each pass writes only the
            // bytes actually read into the 1 KB buffer.
            while ((length = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }
}
