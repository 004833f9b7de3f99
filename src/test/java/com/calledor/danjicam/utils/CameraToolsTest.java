/*
 * Checks picture-size choice and tilt snapping after Host.launch, reading the size test's
 * parameters from the camera that CameraInstance holds once the camera screen is up.
 */
package com.calledor.danjicam.utils;

import android.hardware.Camera;

import com.calledor.danjicam.Host;
import com.calledor.danjicam.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.wysaid.camera.CameraInstance;

import static org.junit.Assert.assertEquals;

/** The camera rules: the largest picture under the texture limit, the tilt snapped to a quarter. */
@RunWith(RobolectricTestRunner.class)
public class CameraToolsTest {

    @Test
    public void pictureSizeIsTheLargestUnderTheTextureLimit() throws Exception {
        Host.launch();
        Camera.Parameters params = CameraInstance.getInstance().getParams();
        // Android's Camera.Parameters reads supported picture sizes from this key. 4096x3072 must
        // be dropped by the texture limit, and of the rest 1600x1200 has the largest area, beating
        // 1600x900 at equal width.
        params.set("picture-size-values", "640x480,4096x3072,1600x1200,1600x900");
        Camera.Size size = CameraTools.getOptimalPictureSize(params);
        assertEquals(1600, size.width);
        assertEquals(1200, size.height);
    }

    @Test
    public void tiltSnapsToAQuarterTurnAndTheFrontCameraTurnsBack() throws Exception {
        CameraActivity activity = (CameraActivity) Host.launch().get();
        // Each pair is a tilt and its expected quarter, with steps at 45, 135, 225 and 315, and
        // 315 wrapping to 0. With 1 passed twice the answer is half a turn further, so 315 gives
        // (0 + 180) % 360 = 180.
        int[][] cases = {{0, 0}, {44, 0}, {45, 90}, {134, 90}, {135, 180}, {224, 180}, {225, 270}, {314, 270}, {315, 0}};
        for (int[] c : cases) {
            assertEquals("back at " + c[0], c[1], CameraTools.getCameraOrientation(activity, 0, 0, c[0]));
            assertEquals("front at " + c[0], (c[1] + 180) % 360, CameraTools.getCameraOrientation(activity, 1, 1, c[0]));
        }
    }
}
