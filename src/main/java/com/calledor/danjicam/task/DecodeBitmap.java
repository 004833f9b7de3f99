/*
 * Rotates a captured frame held by an ImageProcessFile on a background thread, applies the
 * Format-specific step, then passes the bitmap to ComposeBitmap for saving. The rotation comes
 * from CameraTools.getCameraOrientation, with extra offsets for square frames and front cameras.
 */
package com.calledor.danjicam.task;

import android.app.Activity;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.AsyncTask;

import com.calledor.danjicam.processor.ImageProcessFile;
import com.calledor.danjicam.processor.ImageProcessor;
import com.calledor.danjicam.processor.Process;
import com.calledor.danjicam.utils.CameraTools;

/**
 * Rotates and crops the captured bitmap, then hands it over to ComposeBitmap
 */
public class DecodeBitmap extends AsyncTask<ImageProcessFile, Void, Bitmap> {
    private Activity activity;
    private ImageProcessFile file;
    private float degree;

    private int cameraId;
    private int facing;

    public DecodeBitmap(Activity activity, ImageProcessFile file, int cameraId, int facing, float degree) {
        this.activity = activity;
        this.file = file;
        this.cameraId = cameraId;
        this.facing = facing;
        this.degree = degree;
    }

    /**
     * The varargs are ignored; the work reads the file given to the constructor.
     */
    @Override
    protected Bitmap doInBackground(ImageProcessFile... files) {
        Bitmap bitmap;
        int rotation;

        rotation = CameraTools.getCameraOrientation(activity, cameraId, facing, (int) degree);
        bitmap = file.getBitmap();

        // Square frames skip the size swap and the front-camera step, and turn a further 90
        // degrees instead.
        if (bitmap.getWidth() == bitmap.getHeight()) {
            bitmap = ImageProcessor.rotate(file.getBitmap(), (rotation + 90) % 360);

        } else {
            // When the stored width exceeds the height and rotation is 0 or 180, the stored sizes
            // are swapped in place on the ImageProcessFile itself.
            if (file.getWidth() > file.getHeight() &&
                    (rotation == 0 || rotation == 180)) {

                int temp = file.getWidth();
                file.setWidth(file.getHeight());
                file.setHeight(temp);
            }
            // This 180 cancels the one getCameraOrientation added for front cameras: a tilt of 100
            // gives 270 there, then 90 here.
            if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                rotation = (rotation + 180) % 360;
                bitmap = ImageProcessor.rotate(file.getBitmap(), rotation);

            } else {
                bitmap = ImageProcessor.rotate(file.getBitmap(), rotation);
            }
        }

        // Only DEFAULT receives the rotation; every other format takes the square routine.
        switch (file.getFormat()) {
            case DEFAULT:
                bitmap = ImageProcessor.processImageByDefault(bitmap, file.getWidth(), file.getHeight(), rotation);
                break;
            case SQUARE:
            default:
                bitmap = ImageProcessor.processImageBySquare(bitmap, file.getWidth(), file.getHeight());
                break;
        }

        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        Process process = file.getProcess();
        process.setOriginSrc(bitmap);

        // The save task gets no listener, so nothing is notified when it finishes.
        new ComposeBitmap(activity, null).execute(process);
    }
}
