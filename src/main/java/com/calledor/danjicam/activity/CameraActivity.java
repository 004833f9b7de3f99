/*
 * Runs a camera screen: a GL camera preview with a filter picked from a list, an intensity slider,
 * tap-to-focus with exposure taken from the touched pixel, flash, 3:4 or 1:1 framing, a shape
 * overlay and a self-timer. onCreate wires the views and handlers, onWindowFocusChanged sizes the
 * preview once the layout is measured, and onResume and onPause start and stop the camera as the
 * screen shows and hides. Captures end in takePicture, which sets the picture size, shoots through
 * the GL view with the current filter config and intensity, and passes the bitmap to DecodeBitmap.
 * Fields such as lastRatioState, instagramShape and mCurrentConfig carry the toggles' choices into
 * that capture.
 */
package com.calledor.danjicam.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.calledor.danjicam.Constants;
import com.calledor.danjicam.R;
import com.calledor.danjicam.base.BaseFilterActivity;
import com.calledor.danjicam.processor.ImageProcessFile;
import com.calledor.danjicam.processor.Process;
import com.calledor.danjicam.processor.format.Format;
import com.calledor.danjicam.task.DecodeBitmap;
import com.calledor.danjicam.utils.CameraTools;
import com.calledor.danjicam.utils.FocusView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBarWrapper;

import kotlin.Unit;

import org.wysaid.camera.CameraInstance;
import org.wysaid.nativePort.CGENativeLibrary;
import org.wysaid.view.CameraRecordGLSurfaceView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.pyxinjector.annotation.OnSeekbarChange;
import pyxis.uzuki.live.richutilskt.utils.RPermission;
import pyxis.uzuki.live.richutilskt.utils.RPreference;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import static com.calledor.danjicam.Constants.INSTAGRAM_BANANA;
import static com.calledor.danjicam.Constants.INSTAGRAM_HEART;
import static com.calledor.danjicam.Constants.INSTAGRAM_OFF;
import static com.calledor.danjicam.Constants.TIMER_OFF;
import static com.calledor.danjicam.Constants.TIMER_SEVEN;
import static com.calledor.danjicam.Constants.TIMER_THREE;
import static com.calledor.danjicam.Constants.WATERMARK_ENABLE;

public class CameraActivity extends BaseFilterActivity {

    /**
     * The only message handlerQuit reacts to; receiving it re-arms the double-press back guard.
     */
    private static final int MSG_FINISH = 1;
    /**
     * Length in milliseconds of the window in which a second back press finishes the activity.
     */
    private static final int DELAY = 3000;
    @BindView private VerticalSeekBarWrapper verticalSeekBarWrapper;
    @BindView private SeekBar seekBar;
    @BindView private ImageView btnSwitch, btnFlash, btnTimer, btnCapture, btnInsta, btnAlbum, imgInstagram, imgFilterName, imgFocus;
    @BindView private LinearLayout linInstagram, linTop;
    @BindView private FrameLayout containerSurfaceView, imgIntro;
    @BindView private CameraRecordGLSurfaceView cameraView;
    @BindView private RecyclerView recyclerFilter;
    @BindView private View shutterView;
    @BindView private ImageView btnRatio;
    @BindView private Button btnBlur;
    @BindView private View oneByOneBar, oneByOneDownBar;

    private DisplayMetrics displayMetrics;
    private float screenRatio;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * handler carries the delayed timer capture and handlerTimer the once-a-second countdown, so
     * each can be cancelled on its own; handlerFocus removes the focus marker and handlerQuit
     * resets isFinishFlag.
     */
    private Handler handler, handlerTimer, handlerFocus, handlerQuit;
    /**
     * beforeX and beforeY hold the last touch-down point, used for focus, for the exposure sample
     * and as the swipe start; degree is the last device orientation, passed on with each capture.
     */
    private float beforeX, beforeY, afterX, degree;
    private Runnable runnableGone;
    private FocusView focusView;
    /**
     * Filter config of the selected list item; null until an item is picked, and reapplied in
     * onResume because the GL view is paused in onPause.
     */
    private String mCurrentConfig;
    private int centerVisibleItem;
    private boolean lastFlashState = false;
    /**
     * True while the 1:1 square frame is active, false for 3:4; it picks the _02 overlay images
     * and the square output format.
     */
    private boolean lastRatioState = false;
    /**
     * Guards the one-time 3:4 sizing in onWindowFocusChanged.
     */
    private boolean isInit = true;
    /**
     * True while a timer capture is pending, so a second shutter press cancels it instead of
     * starting another.
     */
    private boolean willCapture = false;
    /**
     * Seconds left in the countdown; it indexes Constants.countTimer.
     */
    private int count = 0;
    private OrientationEventListener orientationEventListener;
    private SensorManager sensorManager;
    private Sensor sensor;
    private String permissionArray[] = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Cycles INSTAGRAM_OFF, INSTAGRAM_BANANA, INSTAGRAM_HEART through clickInsta; takePicture
     * reads it to choose the overlay shape.
     */
    public int instagramShape = INSTAGRAM_OFF;
    private int timerSeconds = TIMER_OFF;

    /**
     * Set by the first back press and cleared DELAY ms later by MSG_FINISH.
     */
    private boolean isFinishFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_camera);
        // The screen is kept on so it does not dim while the preview or a timer countdown runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // initHandler must run before initTouchFocus is used, since the touch code relies on
        // handlerFocus.
        init();
        initHandler();
        initCameraView();
        initTouchFocus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera view is resumed in the permission callback; the granted result is not read
        // here.
        RPermission.instance.checkPermission(this, permissionArray, (code, granted) -> {
            cameraView.onResume();
            return Unit.INSTANCE;
        });
        orientationEventListener.enable();
        // A timer capture held back by onPause counts down again from the start.
        if (willCapture) {
            willCapture = false;
            clickToCapture();
        }
        // The 100 ms delay gives the resumed GL view time before the saved filter and its
        // intensity are set on it again.
        if (mCurrentConfig != null) {
            cameraView.postDelayed(() -> {
                cameraView.setFilterWithConfig(mCurrentConfig);
                cameraView.setFilterIntensity(getSeekBar().getProgress() / 100.0f);
            }, 100);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped and the view released before the GL view itself is paused. A
        // timer capture still counting down is held back with it, until onResume.
        handlerTimer.removeCallbacksAndMessages(null);
        handler.removeCallbacksAndMessages(null);
        CameraInstance.getInstance().stopCamera();
        orientationEventListener.disable();
        cameraView.release(null);
        cameraView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume key downs are consumed so the system volume does not change; the capture itself
        // happens on key up.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
        }

        // Any other key down returns false without calling the superclass.
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handledFlag = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back is routed through onBackPressed so the double-press guard applies.
                onBackPressed();
                handledFlag = true;
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                clickToCapture();
                handledFlag = true;
                break;
        }
        return handledFlag;
    }

    @Override
    public void onBackPressed() {
        // First press: shows a toast and schedules MSG_FINISH after DELAY (3000 ms); a second
        // press before that message arrives reaches super.onBackPressed and leaves.
        if (!isFinishFlag) {
            isFinishFlag = true;
            Toast.makeText(this, "'뒤로' 한번 더 누르시면 종료됩니다.", Toast.LENGTH_SHORT).show();
            handlerQuit.sendEmptyMessageDelayed(MSG_FINISH, DELAY);
        } else {
            super.onBackPressed();
        }
    }

    @OnClick(R.id.btn_switch)
    private void clickSwitch(View v) {
        sendRotateTracking();
        switchCamera();
    }

    @OnClick(R.id.btn_insta)
    private void clickInsta(View v){
        sendShapeTracking();
        // Each press moves to the next shape, OFF to BANANA to HEART to OFF; only the change from
        // HEART hides the overlay row, and only the change from OFF shows it.
        switch (instagramShape) {
            case INSTAGRAM_OFF:
                linInstagram.setVisibility(View.VISIBLE);
                btnInsta.setImageResource(R.drawable.ic_top_banana_on);
                imgInstagram.setImageResource(lastRatioState? R.drawable.img_instagram_banana_02 : R.drawable.img_instagram_banana);
                instagramShape = INSTAGRAM_BANANA;
                break;
            case INSTAGRAM_BANANA:
                btnInsta.setImageResource(R.drawable.ic_top_instagram);
                imgInstagram.setImageResource(lastRatioState? R.drawable.img_instagram_heart_02 : R.drawable.img_instagram_heart);
                instagramShape = INSTAGRAM_HEART;
                break;
            case INSTAGRAM_HEART:
                linInstagram.setVisibility(View.GONE);
                btnInsta.setImageResource(R.drawable.ic_top_banana_off);
                instagramShape = INSTAGRAM_OFF;
                break;
        }
    }

    @OnClick(R.id.btn_album)
    private void clickAlbum(View v){
        sendGalleryTracking();
        Intent intent = new Intent(this, AlbumActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.btn_ratio)
    private void clickRatio(View v) {
        sendRatioTracking();
        lastRatioState = !lastRatioState;

        // In square mode the preview sits 104 dp from the top with height equal to its width, e.g.
        // 1080 px wide gives 1080 px high; leaving square mode rebuilds the 3:4 layout.
        if (lastRatioState) {
            layoutParams = new RelativeLayout.LayoutParams(containerSurfaceView.getLayoutParams());
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutParams.setMargins(0, RichUtils.dip2px(this, 104), 0, 0);
            containerSurfaceView.setLayoutParams(layoutParams);
            containerSurfaceView.getLayoutParams().height = containerSurfaceView.getWidth();
        } else {
            initThreeByFour();
        }

        oneByOneBar.setVisibility(lastRatioState ? View.VISIBLE : View.GONE);
        oneByOneDownBar.setVisibility(lastRatioState ? View.VISIBLE : View.GONE);
        btnAlbum.setImageResource(lastRatioState ? R.drawable.ic_album02 : R.drawable.ic_album);
        btnSwitch.setImageResource(lastRatioState ? R.drawable.ic_horizontal_02 : R.drawable.ic_horizontal);

        // The intensity bar is shortened to 214 dp in square mode and 229 dp in 3:4 mode, applied
        // to both the wrapper and the bar.
        verticalSeekBarWrapper.getLayoutParams().height =
                lastRatioState ? RichUtils.dip2px(this, 214) : RichUtils.dip2px(this, 229);
        seekBar.getLayoutParams().height =
                lastRatioState ? RichUtils.dip2px(this, 214) : RichUtils.dip2px(this, 229);
        // A visible overlay is swapped to the image matching the new frame, so it lines up with
        // the preview.
        if (instagramShape == INSTAGRAM_BANANA) {
            imgInstagram.setImageResource(lastRatioState ? R.drawable.img_instagram_banana_02 : R.drawable.img_instagram_banana);
        } else if (instagramShape == INSTAGRAM_HEART) {
            imgInstagram.setImageResource(lastRatioState ? R.drawable.img_instagram_heart_02 : R.drawable.img_instagram_heart);
        }
        btnRatio.setSelected(lastRatioState);
    }

    @OnSeekbarChange(R.id.seek_bar)
    private void changeSeekbar(int progress, boolean fromUser) {
        // Progress is scaled by 100, so progress 50 sets intensity 0.5.
        float factor = progress / 100f;
        cameraView.setFilterIntensity(factor);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views have zero width before the first layout, so the 3:4 sizing, which reads the
        // container width, waits for the first window focus and runs once.
        if (isInit) {
            initThreeByFour();
            isInit = false;
        }
    }

    private void initHandler() {
        handler = new Handler();
        handlerTimer = new Handler();
        handlerFocus = new Handler();
        // A second back press within DELAY ms exits; this handler clears the flag when that window
        // closes.
        handlerQuit = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_FINISH:
                        isFinishFlag = false;
                        break;
                }
            }
        };
        sendAppLaunchTracking();
        runnableGone = () -> imgFilterName.setVisibility(View.GONE);
        // The intro fades out at 3000 ms and is hidden at 3200 ms, so the fade starts before the
        // view disappears.
        imgIntro.postDelayed(() -> imgIntro.startAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadeout)), 3000);
        imgIntro.postDelayed(() -> imgIntro.setVisibility(View.GONE), 3200);
        imgFocus.postDelayed(() -> imgFocus.setVisibility(View.GONE), 6000);
        // Only the latest angle is stored; takePicture reads it when a capture is decoded.
        orientationEventListener = new OrientationEventListener(this, SensorManager.SENSOR_DELAY_UI) {
            @Override
            public void onOrientationChanged(int orientation) {
                degree = orientation;
            }
        };
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        // When a filter item is selected, its index is kept for tracking and its config is applied
        // and saved for onResume.
        setOnViewGet(position -> {
            centerVisibleItem = position;
            setFilter(cameraView, Constants.ruleString[position]);
            mCurrentConfig = Constants.ruleString[position];
        });
        setSeekBar(seekBar);
        setImgFilterName(imgFilterName);
        setRecyclerFilter(recyclerFilter);
        setSnapHelper();
    }

    private void initCameraView() {
        cameraView.setZOrderOnTop(false);
        // The GL surface is set to draw as a media overlay and not on top of the window, so the
        // views placed over it stay visible.
        cameraView.setZOrderMediaOverlay(true);
        cameraView.setFitFullView(true);
        // Registers mLoadImageCallback with the native filter library, with null as its extra
        // argument.
        CGENativeLibrary.setLoadImageCallback(mLoadImageCallback, null);
    }

    private void initThreeByFour() {
        layoutParams = new RelativeLayout.LayoutParams(containerSurfaceView.getLayoutParams());
        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        // Height over width of the display; e.g. 2160/1080 = 2.0 falls in the tall-screen branch,
        // and 1920/1080 is about 1.78, which falls in the other branch.
        screenRatio = displayMetrics.heightPixels / (float) displayMetrics.widthPixels;
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        if (screenRatio >= 1.88 && screenRatio < 2.1) {
            layoutParams.setMargins(0, RichUtils.dip2px(this, 44), 0, 0);
            containerSurfaceView.setLayoutParams(layoutParams);
            // The preview gets a 3:4 height from its width with integer division, so 1080 gives
            // 1440 while 1000 gives 333 * 4 = 1332.
            containerSurfaceView.getLayoutParams().height = containerSurfaceView.getWidth() / 3 * 4;
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) btnCapture.getLayoutParams();

            // On tall screens, a display width of 360 dp or less gets a 170 dp filter list and a
            // 59 dp shutter margin, and wider displays get 204 dp and 76 dp.
            if (RichUtils.px2dip(this, getWindowManager().getDefaultDisplay().getWidth()) <= 360) {
                recyclerFilter.getLayoutParams().height = RichUtils.dip2px(this, 170);
                relativeParams.setMargins(0, 0, 0, RichUtils.dip2px(this, 59));
            } else {
                recyclerFilter.getLayoutParams().height = RichUtils.dip2px(this, 204);
                relativeParams.setMargins(0, 0, 0, RichUtils.dip2px(this, 76));
            }
            btnCapture.setLayoutParams(relativeParams);
        } else {
            layoutParams.setMargins(0, RichUtils.dip2px(this, 44), 0, 0);
            containerSurfaceView.setLayoutParams(layoutParams);
            containerSurfaceView.getLayoutParams().height = containerSurfaceView.getWidth() / 3 * 4;
            // On other screens only displays wider than 360 dp change the filter list height and
            // shutter margin; narrower ones keep the layout's sizes.
            if (RichUtils.px2dip(this, getWindowManager().getDefaultDisplay().getWidth()) > 360) {
                RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) btnCapture.getLayoutParams();
                recyclerFilter.getLayoutParams().height = RichUtils.dip2px(this, 148);
                relativeParams.setMargins(0, 0, 0, RichUtils.dip2px(this, 48));
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initTouchFocus() {
        cameraView.setOnTouchListener((view, motionEvent) -> {
            int mask = motionEvent.getActionMasked();
            switch (mask) {
                case MotionEvent.ACTION_DOWN:
                    beforeX = motionEvent.getX();
                    beforeY = motionEvent.getY();

                    // The touch is scaled to 0 to 1 of the view, so a tap at (540, 720) on a 1080
                    // by 1440 view focuses at (0.5, 0.5).
                    float focusX = (beforeX / cameraView.getWidth());
                    float focusY = (beforeY / cameraView.getHeight());

                    setFocusVisible(beforeX, beforeY);
                    setBrightness(cameraView);

                    // After the focus attempt the mode returns to continuous picture focus, or
                    // falls back to auto focus when the attempt failed.
                    cameraView.focusAtPoint(focusX, focusY, (success, camera) -> {
                        cameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                        if (!success) {
                            cameraView.cameraInstance().setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                        }
                    });
                    break;
                case MotionEvent.ACTION_UP:
                    // The swipe is judged from the touch-down x kept in beforeX to the release
                    // point.
                    setSwipeEvent(motionEvent, beforeX, cameraView);
                    break;
            }
            // Returning true keeps the gesture so ACTION_UP reaches this listener.
            return true;
        });
    }

    private void setFocusVisible(float beforeX, float beforeY) {
        // A previous marker and its pending removal are cleared first, so fast taps leave only one
        // marker.
        if (focusView != null) {
            containerSurfaceView.removeView(focusView);
            handlerFocus.removeCallbacksAndMessages(null);
        }
        // The marker box is 46 dp wide and 50 dp tall, centred on the touch point.
        Rect touchRect = new Rect((int) (beforeX - RichUtils.dip2px(this, 23)), (int) (beforeY - RichUtils.dip2px(this, 25)), (int) (beforeX + RichUtils.dip2px(this, 23)), (int) (beforeY + RichUtils.dip2px(this, 25)));
        focusView = new FocusView(this, touchRect);
        containerSurfaceView.addView(focusView);
        // The marker is removed one second after the tap.
        handlerFocus.postDelayed(() -> containerSurfaceView.removeView(focusView), 1000);
    }

    private void setBrightness(CameraRecordGLSurfaceView cameraView) {
        // The listener is registered before snapshots are turned on, so the next frame reaches it;
        // it turns snapshots off again, giving one brightness reading per tap.
        cameraView.setOnBitmapCaptureListener(bitmap -> {
            cameraView.cameraInstance().getParams();
            // The snapshot bitmap can be smaller than the view, so a copy of the touch point is
            // pulled inside its bounds before getPixel; the touch start stays for the swipe.
            float x = beforeX, y = beforeY;
            if (x >= bitmap.getWidth()) {
                x = bitmap.getWidth() - 1;
            }
            if (y >= bitmap.getHeight()) {
                y = bitmap.getHeight() - 1;
            }
            int pixel = bitmap.getPixel((int) x, (int) y);
            // relative luminance of the touched pixel drives the exposure compensation
            int lumen = (int) (0.2126 * Color.red(pixel) + 0.7152 * Color.green(pixel) + 0.0722 * Color.blue(pixel));
            // Luminance is scaled to 0 to 1 for CameraTools.setEV; a pure red pixel gives 0.2126 *
            // 255, stored as 54, which is about 0.21, and white gives 1.0.
            float range = lumen / 255f;
            CameraTools.setEV(range, cameraView);
            Log.d("Check", String.valueOf(lumen));
            cameraView.setSnapShot(false);
        });
        cameraView.setSnapShot(true);
    }


    private void switchCamera() {
        cameraView.switchCamera();
    }

    @OnClick(R.id.btn_flash)
    private void toggleFlash() {
        sendFlashTracking();
        // Flash alternates between off and on; the selected state of the button mirrors
        // lastFlashState.
        if (lastFlashState) {
            cameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_OFF);
            btnFlash.setSelected(false);
            lastFlashState = false;
        } else {
            cameraView.setFlashLightMode(Camera.Parameters.FLASH_MODE_ON);
            btnFlash.setSelected(true);
            lastFlashState = true;
        }
    }

    @OnClick(R.id.btn_timer)
    private void toggleTimer() {
        sendTimeTracking();
        // Each press moves OFF to THREE to SEVEN to OFF and shows a hint image for one second;
        // cancelling runnableGone first restarts that second on quick presses.
        switch (timerSeconds) {
            case TIMER_OFF:
                btnTimer.setImageResource(R.drawable.ic_top_timer_3);
                timerSeconds = TIMER_THREE;
                imgFilterName.setVisibility(View.VISIBLE);
                imgFilterName.setImageResource(R.drawable.img_view_timer_3);
                imgFilterName.removeCallbacks(runnableGone);
                imgFilterName.postDelayed(runnableGone, 1000);
                break;
            case TIMER_THREE:
                btnTimer.setImageResource(R.drawable.ic_top_timer_7);
                timerSeconds = TIMER_SEVEN;
                imgFilterName.setVisibility(View.VISIBLE);
                imgFilterName.setImageResource(R.drawable.img_view_timer_7);
                imgFilterName.removeCallbacks(runnableGone);
                imgFilterName.postDelayed(runnableGone, 1000);
                break;
            case TIMER_SEVEN:
                btnTimer.setImageResource(R.drawable.ic_top_timer);
                timerSeconds = TIMER_OFF;
                imgFilterName.setVisibility(View.VISIBLE);
                imgFilterName.setImageResource(R.drawable.img_view_timer_off);
                imgFilterName.removeCallbacks(runnableGone);
                imgFilterName.postDelayed(runnableGone, 1000);
                break;
        }
    }

    @OnClick(R.id.btn_capture)
    @Override
    protected void clickToCapture() {
        sendFilterTracking(true, centerVisibleItem);
        // The shutter button is shown pressed for 100 ms, which also covers key and timer
        // triggers.
        btnCapture.setPressed(true);
        btnCapture.postDelayed(() -> btnCapture.setPressed(false), 100);
        // willCapture is cleared before shooting, so the next press starts a new capture and is
        // not read as a cancel.
        Runnable runCapture = () -> {
            willCapture = false;
            takePicture();
        };
        Runnable runTimer = new Runnable() {
            @Override
            public void run() {
                // The countdown shows countTimer[count] once per second down to index 0, so
                // Constants.countTimer needs at least timerSeconds + 1 entries (8 for the
                // 7-second timer).
                count--;
                imgFilterName.setImageResource(Constants.countTimer[count]);
                if (count > 0) {
                    handlerTimer.postDelayed(this, 1000);
                } else {
                    handlerTimer.removeCallbacks(this);
                    imgFilterName.setVisibility(View.GONE);
                }
            }
        };

        // Stops a pending timer-hint hide from hiding the countdown image that is about to be
        // shown.
        imgFilterName.removeCallbacks(runnableGone);
        if (timerSeconds != TIMER_OFF) {
            // a second press while the timer runs cancels the pending capture
            if (willCapture) {
                handlerTimer.removeCallbacksAndMessages(null);
                handler.removeCallbacksAndMessages(null);
                imgFilterName.setVisibility(View.GONE);
                willCapture = false;
                return;
            }
            count = timerSeconds;
            // The capture is posted on handler while the countdown runs on handlerTimer, so both
            // end at the same time; e.g. with timerSeconds 3 the image reads countTimer[3], then
            // 2, 1 and 0 a second apart, and the shot fires at 3000 ms.
            handler.postDelayed(runCapture, (count) * 1000);
            willCapture = true;
        } else {
            // An immediate shot first cancels any pending timer work, so no delayed capture
            // follows it.
            count = 0;
            imgFilterName.setVisibility(View.GONE);
            handlerTimer.removeCallbacksAndMessages(null);
            handler.removeCallbacksAndMessages(null);
            takePicture();
        }

        // Here count is 0 in the immediate path and timerSeconds in the timer path, so only a
        // running timer shows the countdown image.
        if (count <= 0) {
            imgFilterName.setVisibility(View.GONE);
        } else {
            imgFilterName.setVisibility(View.VISIBLE);
            imgFilterName.setImageResource(Constants.countTimer[count]);
            handlerTimer.postDelayed(runTimer, 1000);
        }
    }

    private void takePicture() {
        // The chosen size is set both on the view and in the camera parameters before the shot,
        // and the callback reads it back from those parameters.
        Camera.Size pictureSize = CameraTools.getOptimalPictureSize(cameraView.cameraInstance().getParams());
        cameraView.setPictureSize(pictureSize.width, pictureSize.height, false, false);
        Camera.Parameters parameters = cameraView.cameraInstance().getParams();
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        cameraView.cameraInstance().setParams(parameters);
        cameraView.takePicture(bmp -> {
            Camera.Parameters params = cameraView.cameraInstance().getParams();
            // A null bitmap ends the capture with nothing saved.
            if (bmp != null) {
                int width = params.getPictureSize().width;
                int height = params.getPictureSize().height;

                Process.Builder processBuilder = new Process.Builder();
                processBuilder.setContext(this);

                // The watermark is added unless the WATERMARK_ENABLE preference is set to false;
                // when it is absent it counts as enabled.
                if (RPreference.getInstance(this).getBoolean(WATERMARK_ENABLE, true)) {
                    processBuilder.setWatermarkResId(R.drawable.img_watermark)
                            .setWatermarkRightMargin(RichUtils.dip2px(this, 77))
                            .setWatermarkBottomMargin(RichUtils.dip2px(this, 69));
                }
                // A shape is set only for banana or heart, using the square variant in 1:1 mode,
                // so the saved photo matches the overlay on screen.
                switch (instagramShape) {
                    case INSTAGRAM_BANANA:
                        processBuilder.setShapeResId(lastRatioState ? R.drawable.img_instagram_banana_02 : R.drawable.img_instagram_banana);
                        break;
                    case INSTAGRAM_HEART:
                        processBuilder.setShapeResId(lastRatioState ? R.drawable.img_instagram_heart_02: R.drawable.img_instagram_heart);
                        break;
                }
                Process process = processBuilder.build();

                ImageProcessFile file = new ImageProcessFile(bmp, lastRatioState? Format.SQUARE : Format.DEFAULT, width, height, process);
                // DecodeBitmap receives the camera id, its facing and the last orientation angle,
                // together with the bitmap, the output format and the processing steps.
                new DecodeBitmap(this, file, cameraView.cameraInstance().getDefaultCameraID(), cameraView.cameraInstance().getFacing(), degree).execute();
            }
        }, () -> {
            // The shutter flash is shown for 200 ms with a fade-out animation.
            shutterView.setVisibility(View.VISIBLE);
            shutterView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.anim_fadeout));
            shutterView.postDelayed(() -> shutterView.setVisibility(View.GONE), 200);
        }, mCurrentConfig, getSeekBar().getProgress() / 100.0f, true);
    }

}
