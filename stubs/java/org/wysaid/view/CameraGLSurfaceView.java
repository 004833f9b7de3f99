/*
 * Stand-in for the GPUImage (CGE) camera view, which is not rebuilt: nothing is rendered. It keeps
 * the filter config and intensity it is given, drives the camera through CameraInstance (open,
 * switch, flash, focus), and hands back a plain left-to-right black-to-white ramp, on the main
 * thread, as the snapshot (the view's size) and as the captured picture (the picture size, turned
 * by the camera's mounting orientation, so upright for a phone held in portrait).
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.wysaid.camera.CameraInstance;

import java.util.Collections;

public class CameraGLSurfaceView extends SurfaceView {
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private String filterConfig;
    private float filterIntensity = 1f;
    private boolean fitFullView;
    private int pictureWidth, pictureHeight;
    private boolean snapShot;
    private OnBitmapCaptureListener bitmapCaptureListener;

    public interface OnBitmapCaptureListener {
        void onBitmapCaptured(Bitmap bitmap);
    }

    public interface TakePictureCallback {
        void takePictureOK(Bitmap bmp);
    }

    public interface ReleaseOKCallback {
        void releaseOK();
    }

    public CameraGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraInstance cameraInstance() {
        return CameraInstance.getInstance();
    }

    public void onResume() {
        cameraInstance().tryOpenCamera(facing);
    }

    public void onPause() {
        cameraInstance().stopCamera();
    }

    /**
     * The callback runs at once on the caller's thread, whereas the CGE view calls it only after
     * releasing its GL resources on its render thread.
     */
    public void release(ReleaseOKCallback callback) {
        if (callback != null) callback.releaseOK();
    }

    public void setFilterWithConfig(String config) {
        filterConfig = config;
    }

    public String getFilterConfig() {
        return filterConfig;
    }

    public void setFilterIntensity(float intensity) {
        filterIntensity = intensity;
    }

    public float getFilterIntensity() {
        return filterIntensity;
    }

    public void setFitFullView(boolean fit) {
        fitFullView = fit;
    }

    public void switchCamera() {
        facing = facing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        cameraInstance().tryOpenCamera(facing);
    }

    public void setFlashLightMode(String mode) {
        Camera.Parameters params = cameraInstance().getParams();
        if (params == null) return;
        params.setFlashMode(mode);
        cameraInstance().setParams(params);
    }

    /** Focuses on the point at these fractions of the view (0..1 each). */
    public void focusAtPoint(float x, float y, Camera.AutoFocusCallback callback) {
        Camera camera = cameraInstance().getCameraDevice();
        if (camera == null) return;
        int cx = Math.round(x * 2000 - 1000), cy = Math.round(y * 2000 - 1000);
        Rect area = new Rect(Math.max(cx - 100, -1000), Math.max(cy - 100, -1000), Math.min(cx + 100, 1000), Math.min(cy + 100, 1000));
        Camera.Parameters params = camera.getParameters();
        params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        params.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
        camera.setParameters(params);
        camera.autoFocus(callback);
    }

    public void setOnBitmapCaptureListener(OnBitmapCaptureListener listener) {
        bitmapCaptureListener = listener;
    }

    public void setSnapShot(boolean on) {
        snapShot = on;
        if (on) post(() -> {
            if (snapShot && bitmapCaptureListener != null) {
                bitmapCaptureListener.onBitmapCaptured(ramp(getWidth(), getHeight()));
            }
        });
    }

    /**
     * The size is only stored: isBigger and keepRatio are ignored and the camera is not
     * configured, so takePicture uses the camera's own picture size, whereas the CGE view passes
     * the requested size on to the camera.
     */
    public void setPictureSize(int width, int height, boolean isBigger, boolean keepRatio) {
        pictureWidth = width;
        pictureHeight = height;
    }

    public void takePicture(TakePictureCallback callback, Camera.ShutterCallback shutterCallback, String config, float intensity, boolean isFrontMirror) {
        Camera.Parameters params = cameraInstance().getParams();
        if (params == null) {
            callback.takePictureOK(null);
            return;
        }
        Camera.Size size = params.getPictureSize();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraInstance().getDefaultCameraID(), info);
        boolean turned = info.orientation % 180 != 0;
        post(() -> {
            if (shutterCallback != null) shutterCallback.onShutter();
            callback.takePictureOK(turned ? ramp(size.height, size.width) : ramp(size.width, size.height));
        });
    }

    private static Bitmap ramp(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, bitmap.getWidth(), 0, 0xFF000000, 0xFFFFFFFF, Shader.TileMode.CLAMP));
        new Canvas(bitmap).drawPaint(paint);
        return bitmap;
    }
}
