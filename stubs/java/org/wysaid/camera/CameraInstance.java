/*
 * Stand-in for the GPUImage (CGE) camera helper, which is not rebuilt with its renderer: it opens,
 * switches and configures android.hardware.Camera (the device, or the host's camera under test).
 */
package org.wysaid.camera;

import android.hardware.Camera;
import android.util.Log;

public class CameraInstance {
    private static final String TAG = "CameraInstance";
    private static CameraInstance instance;

    private Camera camera;
    private int cameraId = -1;
    private int facing = Camera.CameraInfo.CAMERA_FACING_BACK;

    public static synchronized CameraInstance getInstance() {
        if (instance == null) instance = new CameraInstance();
        return instance;
    }

    /** Opens the first camera with this facing and starts its preview; false when there is none. */
    public boolean tryOpenCamera(int facing) {
        stopCamera();
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == facing) {
                try {
                    camera = Camera.open(id);
                } catch (RuntimeException e) {
                    Log.e(TAG, "cannot open camera " + id, e);
                    return false;
                }
                cameraId = id;
                this.facing = facing;
                camera.startPreview();
                return true;
            }
        }
        return false;
    }

    public void stopCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public boolean isCameraOpened() {
        return camera != null;
    }

    public Camera getCameraDevice() {
        return camera;
    }

    public Camera.Parameters getParams() {
        return camera == null ? null : camera.getParameters();
    }

    public void setParams(Camera.Parameters params) {
        if (camera != null) camera.setParameters(params);
    }

    public void setFocusMode(String focusMode) {
        Camera.Parameters params = getParams();
        if (params == null) return;
        params.setFocusMode(focusMode);
        setParams(params);
    }

    public int getDefaultCameraID() {
        return cameraId;
    }

    public int getFacing() {
        return facing;
    }
}
