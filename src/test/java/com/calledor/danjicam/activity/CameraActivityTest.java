/*
 * Tests the camera screen as launched by Host, which registers back camera 0 and front camera 1,
 * reading state back from the CameraInstance singleton, the views and Robolectric's shadows. New
 * pictures are caught with Host.saves, which waits for a new media-scanner path. Timed behaviour
 * such as the intro, focus mark, filter name, timer countdown and back-press window is advanced
 * with Host.idle. view(), slot() and params() are shorthand for a view by id, a laid-out filter
 * strip item and the current camera parameters.
 */
package com.calledor.danjicam.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.content.Context;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.calledor.danjicam.Constants;
import com.calledor.danjicam.Host;
import com.calledor.danjicam.R;
import com.calledor.danjicam.utils.FocusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.wysaid.camera.CameraInstance;
import org.wysaid.view.CameraRecordGLSurfaceView;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera screen, from the launcher as the app starts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    private ActivityController<? extends Activity> controller;
    private CameraActivity activity;
    private CameraRecordGLSurfaceView cameraView;

    @Before
    public void start() throws Exception {
        controller = Host.launch();
        // The launcher activity is cast to CameraActivity, so these tests need the manifest's
        // launcher to be that class.
        activity = (CameraActivity) controller.get();
        cameraView = activity.findViewById(R.id.camera_view);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private View slot(int position) {
        RecyclerView strip = activity.findViewById(R.id.recycler_filter);
        // findViewHolderForAdapterPosition gives null for positions that are not laid out, so slot
        // only works for items currently in the strip's layout.
        return strip.findViewHolderForAdapterPosition(position).itemView;
    }

    private Camera.Parameters params() {
        // Parameters come from the shared CameraInstance, so they belong to whichever camera was
        // opened last.
        return CameraInstance.getInstance().getParams();
    }


    @Test
    public void startOpensCameraAfterIntroAndSendsLaunch() {
        assertTrue(CameraInstance.getInstance().isCameraOpened());
        assertEquals(0, CameraInstance.getInstance().getFacing());
        // The launch event is checked through the log entries Robolectric captured under the
        // FirebaseAnalytics tag.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.equals("UV_PV_AND")));
        assertEquals(View.VISIBLE, view(R.id.img_intro).getVisibility());
        // The intro image hides after 3.2 s; the focus image then shows and hides after another
        // 2.8 s.
        Host.idle(3200);
        assertEquals(View.GONE, view(R.id.img_intro).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_focus).getVisibility());
        Host.idle(2800);
        assertEquals(View.GONE, view(R.id.img_focus).getVisibility());
    }

    @Test
    public void stripStartsOnOriginalAndAppliesTappedSlot() {
        Host.idle(500);
        assertEquals(Constants.ruleString[15], cameraView.getFilterConfig());
        // Slot 15 is the starting filter and sits centred, so ScaleScrollLayoutManager keeps it at
        // scale 1 and shrinks the others by distance, making 13 smaller than 14.
        assertEquals(1f, slot(15).getScaleX(), 0.01f);         // the centred slot full size,
        assertTrue(slot(13).getScaleX() < slot(14).getScaleX()); // smaller further out
        slot(17).performClick();
        assertEquals(Constants.ruleString[17], cameraView.getFilterConfig());
        // Choosing a slot other than 15 shows the intensity bar and the filter's name image from
        // Constants.filterCenterName, which hides after 2 s; going back to 15 hides the bar.
        assertEquals(View.VISIBLE, view(R.id.seek_bar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.img_filter_name).getVisibility());
        assertEquals(Constants.filterCenterName[17], Host.shown(view(R.id.img_filter_name)));
        Host.idle(2000);
        assertEquals(View.GONE, view(R.id.img_filter_name).getVisibility());
        slot(15).performClick();
        assertEquals(View.GONE, view(R.id.seek_bar).getVisibility());
    }

    @Test
    public void tapOnCentredSlotCaptures() throws Exception {
        RecyclerView strip = activity.findViewById(R.id.recycler_filter);
        // The fourth laid-out child holds position 15, the centred slot, and clicking it takes a
        // picture instead of changing the filter.
        assertEquals(15, strip.getChildAdapterPosition(strip.getChildAt(3)));
        assertNotNull(Host.saves(() -> slot(15).performClick()));
    }

    @Test
    public void swipeStepsOneFilter() {
        Host.idle(500);
        Host.touch(cameraView, MotionEvent.ACTION_DOWN, 300, 100);
        // A 280 px leftward swipe moves one filter forward; after a one-second pause, a rightward
        // swipe moves one filter back.
        Host.touch(cameraView, MotionEvent.ACTION_UP, 20, 100);
        assertEquals(Constants.ruleString[16], cameraView.getFilterConfig());
        Host.idle(1000);
        Host.touch(cameraView, MotionEvent.ACTION_DOWN, 20, 100);
        Host.touch(cameraView, MotionEvent.ACTION_UP, 300, 100);
        assertEquals(Constants.ruleString[15], cameraView.getFilterConfig());
    }

    @Test
    public void seekBarSetsIntensity() {
        android.widget.SeekBar seekBar = activity.findViewById(R.id.seek_bar);
        seekBar.setProgress(40);
        assertEquals(0.4f, cameraView.getFilterIntensity(), 0.001f);
    }

    @Test
    public void tapFocusesAndSetsExposureFromThePixel() {
        ViewGroup container = activity.findViewById(R.id.container_surface_view);
        ShadowCamera camera = shadowOf(CameraInstance.getInstance().getCameraDevice());
        // The touch lands on the left edge, halfway down the preview.
        Host.touch(cameraView, MotionEvent.ACTION_DOWN, 0, cameraView.getHeight() / 2f);
        // The focus mark is added as the container's last child and is gone a second after a
        // successful focus.
        assertTrue(container.getChildAt(container.getChildCount() - 1) instanceof FocusView);
        assertTrue(camera.hasRequestedAutoFocus());
        // Camera.Area coordinates run from -1000 to 1000. With the parentheses stripped, the
        // string reads left, top, right, bottom, weight: here -1000 to -900 across, -100 to 100
        // down, and weight 1000.
        assertEquals("-1000,-100,-900,100,1000", params().get("focus-areas").replaceAll("[()]", ""));
        Host.idle(10);
        // The exposure step is checked after a short idle. A dark pixel gives +1, and a white
        // pixel near the top right gives -1.
        assertEquals(1, params().getExposureCompensation());   // a dark pixel brightens
        Host.touch(cameraView, MotionEvent.ACTION_UP, 0, cameraView.getHeight() / 2f);
        Host.touch(cameraView, MotionEvent.ACTION_DOWN, cameraView.getWidth() - 1, 10);
        Host.idle(10);
        assertEquals(-1, params().getExposureCompensation());  // a white pixel darkens
        camera.invokeAutoFocusCallback(false, CameraInstance.getInstance().getCameraDevice());
        // A failed autofocus leaves FOCUS_MODE_AUTO; a success after the next touch returns to
        // continuous picture focus.
        assertEquals(Camera.Parameters.FOCUS_MODE_AUTO, params().getFocusMode());
        Host.touch(cameraView, MotionEvent.ACTION_DOWN, 10, 10);
        camera.invokeAutoFocusCallback(true, CameraInstance.getInstance().getCameraDevice());
        assertEquals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE, params().getFocusMode());
        Host.idle(1000);
        assertFalse(container.getChildAt(container.getChildCount() - 1) instanceof FocusView);
    }

    @Test
    public void switchOpensTheOtherCamera() {
        view(R.id.btn_switch).performClick();
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraInstance.getInstance().getFacing());
        // Each switch opens the other camera by id, so ShadowCamera's last opened id goes to 1 and
        // then back to 0.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        view(R.id.btn_switch).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }

    @Test
    public void flashTurnsOnAndOff() {
        view(R.id.btn_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_ON, params().getFlashMode());
        assertTrue(view(R.id.btn_flash).isSelected());
        view(R.id.btn_flash).performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, params().getFlashMode());
        assertFalse(view(R.id.btn_flash).isSelected());
    }

    @Test
    public void timerCyclesCountsDownAndCaptures() throws Exception {
        View timer = view(R.id.btn_timer), indicator = view(R.id.img_filter_name);
        timer.performClick();
        // One press selects the 3 s timer, shown both on the button and in the indicator.
        assertEquals(R.drawable.ic_top_timer_3, Host.shown(timer));
        assertEquals(R.drawable.img_view_timer_3, Host.shown(indicator));
        File picture = Host.saves(() -> {
            view(R.id.btn_capture).performClick();
            // During the countdown the indicator steps through 03, 02 and 01 once a second.
            // Nothing is saved before the third second ends; after that the indicator hides and
            // the picture is saved.
            assertEquals(R.drawable.img_view_timer_03, Host.shown(indicator));
            Host.idle(1000);
            assertEquals(R.drawable.img_view_timer_02, Host.shown(indicator));
            Host.idle(1000);
            assertEquals(R.drawable.img_view_timer_01, Host.shown(indicator));
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
            Host.idle(1000);
            assertEquals(View.GONE, indicator.getVisibility());
        });
        assertNotNull(picture);
        // Further presses cycle to 7 s and then to off.
        timer.performClick();
        assertEquals(R.drawable.ic_top_timer_7, Host.shown(timer));
        timer.performClick();
        assertEquals(R.drawable.ic_top_timer, Host.shown(timer));
        assertEquals(R.drawable.img_view_timer_off, Host.shown(indicator));
    }

    @Test
    public void secondPressCancelsTheTimer() throws Exception {
        view(R.id.btn_timer).performClick();
        view(R.id.btn_capture).performClick();
        Host.idle(1500);
        // A second capture press mid-countdown cancels it. The extra idle and sleep give any
        // background save time to reach the media scanner before the test asserts that none did.
        view(R.id.btn_capture).performClick();
        assertEquals(View.GONE, view(R.id.img_filter_name).getVisibility());
        Host.idle(3000);
        Thread.sleep(300);
        Host.idle(10);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void leavingDuringTheTimerCountsDownAgainOnReturn() throws Exception {
        view(R.id.btn_timer).performClick();
        view(R.id.btn_capture).performClick();
        Host.idle(1500);
        // Pausing stops the countdown without capturing; on resume it restarts from 03, and a
        // picture saves after three seconds.
        controller.pause();
        Host.idle(3000);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        File picture = Host.saves(() -> {
            controller.resume();
            assertEquals(R.drawable.img_view_timer_03, Host.shown(view(R.id.img_filter_name)));
            Host.idle(3000);
        });
        assertNotNull(picture);
    }

    @Test
    public void ratioSwitchesBetweenThreeByFourAndSquare() {
        View container = view(R.id.container_surface_view);
        // Dividing before multiplying rounds the 3:4 height down; for example, width 1000 gives
        // 333 × 4 = 1332.
        assertEquals(container.getWidth() / 3 * 4, container.getLayoutParams().height);
        view(R.id.btn_ratio).performClick();
        assertEquals(container.getWidth(), container.getLayoutParams().height);
        assertTrue(view(R.id.btn_ratio).isSelected());
        // Square mode marks the ratio button selected, shows the bar, swaps the album icon and
        // resizes the seek bar. Switching back hides the lower bar and restores the switch icon.
        assertEquals(View.VISIBLE, view(R.id.one_by_one_bar).getVisibility());
        assertEquals(R.drawable.ic_album02, Host.shown(view(R.id.btn_album)));
        assertEquals(214, view(R.id.seek_bar).getLayoutParams().height);
        view(R.id.btn_ratio).performClick();
        assertEquals(container.getWidth() / 3 * 4, container.getLayoutParams().height);
        assertEquals(View.GONE, view(R.id.one_by_one_down_bar).getVisibility());
        assertEquals(R.drawable.ic_horizontal, Host.shown(view(R.id.btn_switch)));
    }

    @Test
    public void shapeCyclesBananaHeartOff() {
        View shape = view(R.id.btn_insta);
        shape.performClick();
        assertEquals(View.VISIBLE, view(R.id.lin_instagram).getVisibility());
        // The shape button cycles banana, heart, off, showing lin_instagram for the first two and
        // hiding it for off.
        assertEquals(R.drawable.img_instagram_banana, Host.shown(view(R.id.img_instagram)));
        shape.performClick();
        assertEquals(R.drawable.img_instagram_heart, Host.shown(view(R.id.img_instagram)));
        shape.performClick();
        assertEquals(View.GONE, view(R.id.lin_instagram).getVisibility());
        assertEquals(R.drawable.ic_top_banana_off, Host.shown(shape));
    }

    @Test
    public void captureSavesPortraitJpegWithWatermark() throws Exception {
        File file = Host.saves(() -> view(R.id.btn_capture).performClick());
        // Pictures go to Pictures/DanjiCam, named IMG_ followed by groups of eight, six and three
        // digits.
        assertTrue(file.getPath().matches(".*/Pictures/DanjiCam/IMG_\\d{8}_\\d{6}_\\d{3}\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(file.getPath());
        // With the phone upright and the back camera mounted at 90 degrees, the picture is
        // portrait, 600 by 800.
        assertEquals(600, picture.getWidth());
        assertEquals(800, picture.getHeight());
        // the watermark's colour in the lower right corner, on a grey ramp elsewhere
        int mark = picture.getPixel(540, 740);
        assertTrue(Color.red(mark) - Color.green(mark) > 80);
        int ramp = picture.getPixel(300, 400);
        assertTrue(Math.abs(Color.red(ramp) - Color.green(ramp)) < 16);
    }

    @Test
    public void captureTurnsWithThePhoneAndTheCamera() throws Exception {
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // the phone held on its side: gravity along the screen's x axis
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{-9.8f, 0, 0}).build());
        // With gravity along x, the capture turns to landscape, 800 by 600.
        Bitmap landscape = BitmapFactory.decodeFile(Host.saves(() -> view(R.id.btn_capture).performClick()).getPath());
        assertEquals(800, landscape.getWidth());
        assertEquals(600, landscape.getHeight());

        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, -9.8f, 0}).build());
        // With the phone upright again, the front camera mounted at 270 degrees also gives a
        // portrait 600 by 800 picture.
        view(R.id.btn_switch).performClick();
        Bitmap front = BitmapFactory.decodeFile(Host.saves(() -> view(R.id.btn_capture).performClick()).getPath());
        assertEquals(600, front.getWidth());
        assertEquals(800, front.getHeight());
    }

    @Test
    public void squareCaptureWithShapeFromVolumeKey() throws Exception {
        view(R.id.btn_ratio).performClick();
        view(R.id.btn_insta).performClick();
        // Volume down captures like the shutter; in square mode with the banana shape, the saved
        // picture is square and has the shape drawn into it.
        Bitmap picture = BitmapFactory.decodeFile(Host.saves(() -> activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN))).getPath());
        assertEquals(picture.getWidth(), picture.getHeight());
        int banana = picture.getPixel(300, 365);  // the lower middle of the centred crescent
        assertTrue(Color.red(banana) > 200 && Color.blue(banana) < 80);
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() {
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // The first back press only shows a toast. After 3.1 s the window has passed, so the next
        // press only starts it again, and a press one second later leaves.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        Host.idle(3100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        Host.idle(1000);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void albumButtonOpensAlbum() {
        view(R.id.btn_album).performClick();
        // The album button starts AlbumActivity as a plain activity, not for a result.
        assertEquals(AlbumActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
