/*
 * Stand-in for the GPUImage (CGE) image view, which is not rebuilt: nothing is rendered. It keeps
 * the bitmap, filter config and intensity it is given, reports its surface as created whenever it
 * resumes (as a GL view does), and hands back a copy of the bitmap as the result.
 */
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ImageGLSurfaceView extends SurfaceView {
    private Bitmap image;
    private String filterConfig;
    private float filterIntensity = 1f;
    private DisplayMode displayMode;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;

    public enum DisplayMode {
        DISPLAY_ASPECT_FIT
    }

    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    public interface QueryResultBitmapCallback {
        void get(Bitmap bmp);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
        if (surfaceCreatedCallback != null) surfaceCreatedCallback.surfaceCreated();
    }

    public void onPause() {
    }

    public void release() {
        image = null;
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
    }

    public void setImageBitmap(Bitmap bitmap) {
        image = bitmap;
    }

    public Bitmap getImageBitmap() {
        return image;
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

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
    }

    public void requestRender() {
    }

    public void getResultBitmap(QueryResultBitmapCallback callback) {
        callback.get(image == null ? null : image.copy(Bitmap.Config.ARGB_8888, false));
    }
}
