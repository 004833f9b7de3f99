package com.calledor.danjicam.utils;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Files {

    /**
     * Writes the bitmap to the file as a JPEG. Returns the file, or null when it could not be
     * written.
     */
    public static File saveBitmapToFile(File file, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (IOException e) {
            Log.e("Files", "Can not write " + file, e);
            return null;
        }
    }
}
