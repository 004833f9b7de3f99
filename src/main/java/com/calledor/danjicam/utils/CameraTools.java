/*
 * Static helpers for the legacy Camera API. They choose a picture size that fits the GPU texture
 * limit, bucket a device tilt into a 90-degree rotation, and map a 0 to 1 slider value to exposure
 * compensation. getOptimalPictureSize depends on getMaxTextureSize, which opens and terminates its
 * own EGL display on each call.
 */
package com.calledor.danjicam.utils;

import android.app.Activity;
import android.hardware.Camera;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

import org.wysaid.view.CameraRecordGLSurfaceView;

/**
 * Utility for camera tools
 */
public class CameraTools {

    /**
     * Get the optimal picture size
     *
     * @param params Camera params object from CameraView
     * @return Camera.Size
     */
    public static Camera.Size getOptimalPictureSize(Camera.Parameters params) {
        if (params != null) {

            final int maxTextureSize = getMaxTextureSize();
            final List<Camera.Size> sizes = params.getSupportedPictureSizes();
            // Sorts widest first, with ties broken by taller first, then keeps the first size
            // strictly under the limit in both axes. With a 4096 limit, 4160x3120 is skipped and
            // 4000x3000 is returned. The result is null when params is null or nothing fits.
            final Optional<Camera.Size> sizeOptional = Stream.of(sizes).sorted((lhs, rhs) -> {
                int widthDifference = rhs.width - lhs.width;
                return widthDifference == 0 ? rhs.height - lhs.height : widthDifference;
            }).filter(value -> value.width < maxTextureSize && value.height < maxTextureSize).findFirst();

            return sizeOptional.isPresent() ? sizeOptional.get() : null;
        }
        return null;
    }

    private static int getMaxTextureSize() {
        final EGL10 egl = (EGL10) EGLContext.getEGL();
        final EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);

        int[] version = new int[2];
        egl.eglInitialize(display, version);

        int[] totalConfigurations = new int[1];
        // The first call passes no array, only to learn the config count used to size the second
        // call.
        egl.eglGetConfigs(display, null, 0, totalConfigurations);

        EGLConfig[] configurationsList = new EGLConfig[totalConfigurations[0]];
        egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations);

        int[] textureSize = new int[1];
        int maximumTextureSize = 0;

        for (int i = 0; i < totalConfigurations[0]; i++) {
            egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize);

            if (maximumTextureSize < textureSize[0])
                maximumTextureSize = textureSize[0];
        }

        egl.eglTerminate(display);
        // Takes the largest pbuffer width over all configs, but never returns less than 2048, even
        // if EGL reports less.
        return Math.max(maximumTextureSize, 2048);
    }

    public static int getCameraOrientation(Activity activity, int cameraId, int facing, int degree) {
        Camera.CameraInfo info =
                new Camera.CameraInfo();

        Camera.getCameraInfo(cameraId, info);

        // Integer division buckets the tilt: 45 to 134 gives 90, 135 to 224 gives 180, 225 to 314
        // gives 270, and anything else, including 315 and above, gives 0.
        final int step = degree / 45;
        int rotation = 0;
        if (step >= 3 && step < 5) {
            rotation = 180;
        } else if (step >= 5 && step < 7) {
            rotation = 270;
        } else if (step >= 1 && step < 3) {
            rotation = 90;
        } else {
            rotation = 0;
        }

        // Front cameras get a further 180, so a tilt of 200 returns 0.
        if (facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (rotation + 180) % 360;

        } else {
            return rotation;
        }
    }

    public static void setEV(float progress, CameraRecordGLSurfaceView cameraView) {
        if (progress < 0 && progress > 1) {
            return;
        }

        Camera.Parameters params = cameraView.cameraInstance().getParams();

        // Device limits are cut to 60 percent and truncated toward zero, so a minimum of -12
        // becomes -7. Progress is then recentred so that 0.5 maps to 0.
        int min = (int) (params.getMinExposureCompensation() * 0.6);
        int max = (int) (params.getMaxExposureCompensation() * 0.6);
        progress -= 0.5f;

        int value;
        if (progress < 0) {
            value = (int) (min * progress);
        } else {
            value = (int) (-1.0f * progress * max);
        }

        params.setExposureCompensation(value);
        cameraView.cameraInstance().setParams(params);
    }
}
