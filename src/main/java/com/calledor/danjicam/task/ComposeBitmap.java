package com.calledor.danjicam.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;

import com.calledor.danjicam.processor.ImageProcessor;
import com.calledor.danjicam.processor.Process;
import com.calledor.danjicam.utils.Files;

import java.io.File;
import java.util.Date;

import pyxis.uzuki.live.richutilskt.impl.F0;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

public class ComposeBitmap extends AsyncTask<Process, Void, File> {

    private File pictureFile;
    private Activity activity;
    private F0 listener;

    public ComposeBitmap(Activity activity, F0 listener) {
        this.listener = listener;
        this.activity = activity;
        // The path is fixed when the task is built, so the timestamp is the construction time. It
        // is null if the folder could not be created.
        this.pictureFile = getOutputMediaFile();
    }

    @Override
    protected File doInBackground(Process... process) {

        Process targetProcess = process[0];
        Bitmap bitmap = targetProcess.getOriginSrc();

        Bitmap modBitmap = ImageProcessor.processWithWatermark(bitmap, targetProcess);
        modBitmap = ImageProcessor.processWithShape(modBitmap, targetProcess);

        // Watermark is applied before shape, so the shape step also acts on the watermark.
        File f = pictureFile == null ? null : Files.saveBitmapToFile(pictureFile, modBitmap);

        // The save is over, written or not, so the pixel memory can be released before returning.
        if (!modBitmap.isRecycled()) {
            modBitmap.recycle();
        }

        return f;
    }

    @Override
    protected void onPostExecute(File file) {
        super.onPostExecute(file);

        // Media scan makes the new file show up in the gallery. This runs on the UI thread after
        // the save finishes; a failed save (null) is neither scanned nor reported.
        if (file == null) {
            return;
        }
        RichUtils.requestMediaScanner(activity, file.getAbsolutePath());

        if (listener != null) {
            listener.invoke();
        }
    }

    protected File getOutputMediaFile() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "DanjiCam");
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        String timeStamp = RichUtils.asDateString(new Date(), "yyyyMMdd_HHmmss_SSS");
        return new File(mediaStorageDir.getPath() + File.separator + String.format("IMG_%s.jpg", timeStamp));
    }
}
