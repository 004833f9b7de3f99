/*
 * Lets the user pick a gallery photo, preview it through a GL filter view, crop it and add a
 * banana or heart overlay, and save the filtered result. onCreate opens the gallery picker, and a
 * picked image runs init, initHandler and initTouch. initHandler loads and rotates the bitmap,
 * sizes the layout bars from the screen ratio, and wires the filter list and seek bar from
 * BaseFilterActivity. The first btnInstagram tap opens PhotoCropActivity; its result replaces the
 * picture, after which taps cycle overlays. filterType and the seek bar progress are the state
 * that onResume and the touch handler reapply. Back and close restart the activity, so the picker
 * opens again.
 */
package com.calledor.danjicam.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calledor.danjicam.R;
import com.calledor.danjicam.base.BaseFilterActivity;
import com.calledor.danjicam.crop.CropView;
import com.calledor.danjicam.processor.Process;
import com.calledor.danjicam.task.ComposeBitmap;

import org.wysaid.view.ImageGLSurfaceView;

import pyxis.uzuki.live.pyxinjector.annotation.BindView;
import pyxis.uzuki.live.pyxinjector.annotation.Extra;
import pyxis.uzuki.live.pyxinjector.annotation.OnClick;
import pyxis.uzuki.live.pyxinjector.annotation.OnSeekbarChange;
import pyxis.uzuki.live.richutilskt.utils.RPickMedia;
import pyxis.uzuki.live.richutilskt.utils.RPreference;
import pyxis.uzuki.live.richutilskt.utils.RichUtils;

import static com.calledor.danjicam.Constants.FIRST_VISIBLE_FILTER;
import static com.calledor.danjicam.Constants.INSTAGRAM_BANANA;
import static com.calledor.danjicam.Constants.INSTAGRAM_HEART;
import static com.calledor.danjicam.Constants.INSTAGRAM_OFF;
import static com.calledor.danjicam.Constants.REQUEST_CROP;
import static com.calledor.danjicam.Constants.WATERMARK_ENABLE;
import static com.calledor.danjicam.Constants.ruleString;

public class AlbumActivity extends BaseFilterActivity {

    //====================================================
    // VIEWS
    //====================================================
    @BindView(R.id.imgPicture)
    private ImageGLSurfaceView imgPicture;
    @BindView(R.id.seekBar)
    private SeekBar seekBar;
    @BindView(R.id.imgFilterName)
    private ImageView imgFilterName;
    @BindView(R.id.imgSave)
    private LinearLayout imgSave;
    @BindView(R.id.imgInstagram)
    private ImageView imgInstagram;
    @BindView(R.id.oneByOneBar)
    private View oneByOneBar;
    @BindView(R.id.oneByOneDownBar)
    private View oneByOneDownBar;
    @BindView(R.id.btnInstagram)
    private ImageView btnInstagram;
    @BindView(R.id.recyclerFilter)
    private RecyclerView recyclerFilter;
    @BindView(R.id.linBottom)
    private RelativeLayout linBottom;
    @BindView(R.id.frameInstaSave)
    private FrameLayout frameInstaSave;

    //====================================================
    // FIELD VARIABLES
    //====================================================
    @Extra("realPath")
    private String realPath = "";       // image real path
    /**
     * Holds either the rotated decode of the picked file or the cropped file after a crop result.
     * It stays null until a picture loads, and until then clickInstagram and savePicture skip
     * their work.
     */
    private Bitmap bitmapPicture;       // hold bitmap
    /**
     * One of INSTAGRAM_OFF, INSTAGRAM_BANANA or INSTAGRAM_HEART; savePicture maps it to the
     * overlay drawable it composes.
     */
    private int instagramShape = INSTAGRAM_OFF;
    /**
     * Set only by initSquare and never cleared; while true, overlays use the _02 drawables.
     */
    private boolean isSquare = false;
    /**
     * Becomes true on a crop result; from then on btnInstagram cycles overlays instead of opening
     * the crop screen.
     */
    private boolean isCrop = false;
    private DialogInterface progress;
    /**
     * Main-looper handler used for the delayed hold preview in initTouch, so ACTION_UP can cancel
     * it with removeCallbacksAndMessages.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private float beforeX;
    private float afterX;
    /**
     * Last position reported by the filter list; savePicture sends it with the filter tracking.
     */
    private int centerVisibleItem;
    /**
     * Config string of the last chosen filter. It stays null until the list reports a position,
     * which is why onResume checks it before reapplying.
     */
    private String filterType;
    private DisplayMetrics displayMetrics;
    /**
     * Screen height divided by width, set in initHandler and read again by initSquare; a 1080 by
     * 2160 px screen gives 2.0.
     */
    private float screenRatio;
    /**
     * Gates setSnapHelper in initHandler; it is set to true by onResume and clickClose.
     */
    private boolean isInitPickAlbum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        // Result 0 closes the activity. Result 1 converts the returned uri to a file path and then
        // runs init, initHandler and initTouch. Any other result code does nothing.
        RPickMedia.instance.pickFromGallery(this, (result, uri) -> {
            switch (result) {
                case 0:
                    finish();
                    break;

                case 1:
                    realPath = RichUtils.getRealPath(Uri.parse(uri), this);
                    init();
                    initHandler();
                    initTouch();
                    break;
            }
        });
    }

    //====================================================
    // ON ACTIVITY RUNTIME
    //====================================================
    @Override
    protected void onPause() {
        super.onPause();
        // Releases the GL view and pauses its rendering together with the activity.
        imgPicture.release();
        imgPicture.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInitPickAlbum = true;
        imgPicture.onResume();
        if (filterType != null) {
            // The filter and intensity are reapplied after a 100 ms delay posted on the view
            // rather than at once. Intensity is progress over 100, so progress 60 gives 0.6.
            imgPicture.postDelayed(() -> {
                float intensity = (float) getSeekBar().getProgress() / 100;
                imgPicture.setFilterWithConfig(filterType);
                imgPicture.setFilterIntensity(intensity);
            }, 100);
        }
    }

    //====================================================
    // OVERRIDE METHODS
    //====================================================
    @Override
    public void onBackPressed() {
        // Finishing and then starting the same intent creates a fresh instance whose onCreate
        // opens the gallery picker again. Back therefore returns to photo selection instead of
        // leaving.
        finish();
        startActivity(getIntent());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the result code is checked, so any request returning RESULT_OK is treated as a crop
        // result with path and shape extras. Other codes leave the current picture as it was.
        switch (resultCode) {
            case RESULT_OK:
                isCrop = true;
                realPath = intent.getStringExtra("path");
                CropView.Shape shape = (CropView.Shape) intent.getSerializableExtra("shape");

                bitmapPicture = BitmapFactory.decodeFile(realPath);
                // The cropped picture is set on the view from the surface-created callback. On the
                // UI thread it is then reset to the position-15 filter, given the square layout,
                // and given the returned overlay.
                imgPicture.setSurfaceCreatedCallback(() -> {
                    imgPicture.setImageBitmap(bitmapPicture);
                    runOnUiThread(() -> {
                        setFilter(imgPicture, ruleString[FIRST_VISIBLE_FILTER]);
                        initSquare();
                        setShape(shape);
                    });
                });
                break;
        }
    }

    //====================================================
    // CLICK EVENT
    //====================================================
    @OnClick(R.id.btnClose)
    private void clickClose(View view) {
        // CANCEL Tracking Event 전송
        sendCancelTracking();
        isInitPickAlbum = true;
        onBackPressed();
    }

    @OnClick(R.id.btnInstagram)
    private void clickInstagram(View view) {
        // SHAPE2 Tracking Event 전송
        sendShape2Tracking();
        // Before a crop, a tap opens PhotoCropActivity with the current path, but only once a
        // picture is loaded. After a crop result, taps cycle the overlay instead.
        if (isCrop) {
            // Cycles OFF, then BANANA, then HEART, then OFF.
            switch (instagramShape) {
                case INSTAGRAM_OFF:
                    imgInstagram.setVisibility(View.VISIBLE);
                    btnInstagram.setImageResource(R.drawable.ic_top_banana_on);
                    imgInstagram.setImageResource(isSquare ? R.drawable.img_instagram_banana_02 : R.drawable.img_instagram_banana);
                    instagramShape = INSTAGRAM_BANANA;
                    break;

                case INSTAGRAM_BANANA:
                    // Going from banana to heart leaves imgInstagram visible, so only the
                    // drawables change.
                    btnInstagram.setImageResource(R.drawable.ic_top_instagram);
                    imgInstagram.setImageResource(isSquare ? R.drawable.img_instagram_heart_02 : R.drawable.img_instagram_heart);
                    instagramShape = INSTAGRAM_HEART;
                    break;

                case INSTAGRAM_HEART:
                    imgInstagram.setVisibility(View.GONE);
                    btnInstagram.setImageResource(R.drawable.ic_top_banana_off);
                    instagramShape = INSTAGRAM_OFF;
                    break;
            }
        } else if (bitmapPicture != null) {
            Intent intent = new Intent(this, PhotoCropActivity.class);
            intent.putExtra("realPath", realPath);
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    /**
     * Puts the overlay into the state the crop screen returned, using the same three states
     * clickInstagram cycles through. shape must be non-null, since a switch on a null enum throws
     * NullPointerException.
     */
    private void setShape(CropView.Shape shape) {
        switch (shape) {
            case OFF:
                imgInstagram.setVisibility(View.GONE);
                btnInstagram.setImageResource(R.drawable.ic_top_banana_off);
                instagramShape = INSTAGRAM_OFF;
                break;
            case BANANA:
                imgInstagram.setVisibility(View.VISIBLE);
                btnInstagram.setImageResource(R.drawable.ic_top_banana_on);
                imgInstagram.setImageResource(isSquare ? R.drawable.img_instagram_banana_02 : R.drawable.img_instagram_banana);
                instagramShape = INSTAGRAM_BANANA;
                break;
            case HEART:
                imgInstagram.setVisibility(View.VISIBLE);
                btnInstagram.setImageResource(R.drawable.ic_top_instagram);
                imgInstagram.setImageResource(isSquare ? R.drawable.img_instagram_heart_02 : R.drawable.img_instagram_heart);
                instagramShape = INSTAGRAM_HEART;
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initHandler() {
        // The orientation angle is read from the file first, so the bitmap is rotated by it before
        // its width and height are compared below.
        int degree = RichUtils.getPhotoOrientationDegree(realPath);
        bitmapPicture = BitmapFactory.decodeFile(realPath);
        bitmapPicture = RichUtils.rotate(bitmapPicture, degree);

        displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
        // For example, a 1080 by 2160 px display gives 2.0, inside the 1.88 to 2.10 band, so both
        // bars are shown at 63 and 28 dp. A 1080 by 1920 display gives about 1.78 and leaves the
        // bars as laid out.
        screenRatio = (float) displayMetrics.heightPixels / displayMetrics.widthPixels;

        if (screenRatio >= 1.88 && screenRatio < 2.10) {
            oneByOneBar.getLayoutParams().height = RichUtils.dip2px(this, 63);
            oneByOneBar.setVisibility(View.VISIBLE);
            oneByOneDownBar.getLayoutParams().height = RichUtils.dip2px(this, 28);
            oneByOneDownBar.setVisibility(View.VISIBLE);
        }
        // A square photo takes the square layout at once. This must come after the screenRatio
        // assignment because initSquare reads it.
        if (bitmapPicture.getWidth() == bitmapPicture.getHeight()) initSquare();

        // Setting the bitmap and the position-15 filter is deferred to the surface-created
        // callback of the GL view.
        imgPicture.setSurfaceCreatedCallback(() -> {
            imgPicture.setImageBitmap(bitmapPicture);
            runOnUiThread(() -> setFilter(imgPicture, ruleString[FIRST_VISIBLE_FILTER]));
        });

        imgPicture.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);

        // Each position reported by the filter list becomes the live filter and is remembered in
        // centerVisibleItem and filterType. A padding position yields an empty config string.
        setOnViewGet((position) -> {
            centerVisibleItem = position;
            setFilter(imgPicture, ruleString[position]);
            filterType = ruleString[position];
        });

        setSeekBar(seekBar);
        setImgFilterName(imgFilterName);
        setRecyclerFilter(recyclerFilter);
        if (isInitPickAlbum) setSnapHelper();
    }

    private void initTouch() {
        // Holding a finger down for 200 ms switches the picture to the position-15 filter. Lifting
        // the finger restores filterType and the seek bar intensity.
        imgPicture.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    beforeX = motionEvent.getX();
                    handler.postDelayed(() -> runOnUiThread(() -> imgPicture.setFilterWithConfig(ruleString[FIRST_VISIBLE_FILTER])), 200);
                    break;

                case MotionEvent.ACTION_UP:
                    // Cancelling the pending switch means a touch shorter than 200 ms never shows
                    // the position-15 filter. The lift event and beforeX are then passed to
                    // setSwipeEvent.
                    handler.removeCallbacksAndMessages(null);
                    setSwipeEvent(motionEvent, beforeX, imgPicture);
                    runOnUiThread(() -> imgPicture.setFilterWithConfig(filterType));
                    imgPicture.setFilterIntensity((float) seekBar.getProgress() / 100);
                    imgPicture.requestRender();
                    break;

                default:
                    // Moves and all other actions are left unconsumed.
                    return false;
            }
            return true;
        });
    }

    private void initSquare() {
        int containerSave = getResources().getDimensionPixelSize(R.dimen.album_save_container);
        int containerFilter = getResources().getDimensionPixelSize(R.dimen.album_filter_container);
        int containerPic = getResources().getDimensionPixelSize(R.dimen.album_pic_container);
        int containerTop = getResources().getDimensionPixelSize(R.dimen.album_top_container);
        int usableHeight = getAppUsableScreenSize(this).y;
        // The black bars split the height left over by the four fixed containers equally. For
        // example, a usable height of 2000 px with containers summing to 1600 px gives 200 px per
        // side.
        int containerBlack = (usableHeight - (containerSave + containerFilter + containerPic + containerTop)) / 2;

        recyclerFilter.setBackgroundColor(Color.WHITE);

        // This band starts at 1.90, not the 1.88 used in initHandler, so ratios in between fall to
        // the navigation bar check. With no navigation bar, the bar heights set earlier stay.
        if (screenRatio >= 1.90 && screenRatio < 2.10) {
            oneByOneBar.getLayoutParams().height = RichUtils.dip2px(this, 50) + containerBlack;
            oneByOneDownBar.getLayoutParams().height = RichUtils.dip2px(this, 84) + containerBlack;
        } else if (hasNavBar(getResources())) {
            oneByOneBar.getLayoutParams().height = RichUtils.dip2px(this, 30);
            oneByOneDownBar.getLayoutParams().height = RichUtils.dip2px(this, 64);
        }
        oneByOneDownBar.setVisibility(View.VISIBLE);
        oneByOneBar.setVisibility(View.VISIBLE);

        // The picture is re-laid out with wrap_content and vertical centering so the square image
        // sits between the bars.
        RelativeLayout.LayoutParams pictureParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        pictureParams.addRule(RelativeLayout.CENTER_VERTICAL);
        imgPicture.setLayoutParams(pictureParams);
        isSquare = true;

        // The overlay frame is pinned between the two bars and pulled up by 8 dp.
        RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        frameParams.addRule(RelativeLayout.BELOW, R.id.oneByOneBar);
        frameParams.addRule(RelativeLayout.ABOVE, R.id.oneByOneDownBar);
        frameParams.setMargins(0, RichUtils.dip2px(this, -8), 0, 0);
        frameInstaSave.setLayoutParams(frameParams);
    }

    /**
     * Display.getSize reports the app-usable area, which can leave out system decorations such as
     * the navigation bar, unlike getRealSize in getRealScreenSize.
     */
    public static Point getAppUsableScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public boolean hasNavBar(Resources resources) {
        // Looks up the framework's config_showNavigationBar flag by name. An id of 0 means the
        // flag is absent and is treated as no navigation bar.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && resources.getBoolean(id);
    }

    public int getNavBarHeight(Resources resources) {
        // Returns 0 when the framework navigation_bar_height dimension cannot be found.
        int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size;
    }

    //====================================================
    // SAVE IMAGE
    //====================================================
    // 저장 버튼 클릭 시 호출
    @OnClick(R.id.btnSave)
    private void savePicture() {
        // Both tracking events are sent before the null check, so they fire even when no picture
        // is loaded.
        sendFilterTracking(false, centerVisibleItem);
        // SAVE Tracking Event 전송
        sendSaveTracking();
        if (bitmapPicture != null) {
            // getResultBitmap hands the filtered image to a callback, and all building and saving
            // below runs inside it.
            imgPicture.getResultBitmap(bmp -> {
                // The shape scale shrinks as the result bitmap grows relative to the view. A 1080
                // px wide view and a 3000 px bitmap give 0.5 - 120 / 3000 = 0.46, and a view wider
                // than 1200 px pushes the scale above 0.5.
                float reviseShapeScale = 0.5f - (1200f - imgPicture.getWidth()) / bmp.getWidth();
                Process.Builder builder = new Process.Builder();
                builder.setContext(this).setOriginSrc(bmp).setReviseShapeScale(reviseShapeScale);

                // watermark가 설정되어 있을 경우 프로세서 빌더에 전송
                if (RPreference.getInstance(this).getBoolean(WATERMARK_ENABLE, true)) {
                    // The preference defaults to true, so the watermark is placed 77 dp from the
                    // right and 69 dp from the bottom unless false was stored.
                    builder.setWatermarkResId(R.drawable.img_watermark)
                            .setWatermarkRightMargin(RichUtils.dip2px(this, 77))
                            .setWatermarkBottomMargin(RichUtils.dip2px(this, 69));
                }

                // 선택된 하트 혹은 바나나 셰입 활성화
                switch (instagramShape) {
                    // INSTAGRAM_OFF matches no case, so no shape is set on the builder.
                    case INSTAGRAM_BANANA:
                        builder.setShapeResId(isSquare ? R.drawable.img_instagram_banana_02 : R.drawable.img_instagram_banana);
                        break;
                    case INSTAGRAM_HEART:
                        builder.setShapeResId(isSquare ? R.drawable.img_instagram_heart_02 : R.drawable.img_instagram_heart);
                        break;
                }

                // 프로세서로 작업 요청
                Process process = builder.build();
                // ComposeBitmap runs the built process; its completion callback shows imgSave and
                // hides it again 2000 ms later.
                new ComposeBitmap(this, () -> {
                    imgSave.setVisibility(View.VISIBLE);
                    imgSave.postDelayed(() -> {
                        imgSave.setVisibility(View.GONE);
                    }, 2000);
                }).execute(process);
            });
        }
    }

    //====================================================
    // EVENT CONTROL
    //====================================================
    @OnSeekbarChange(R.id.seekBar)
    private void changeSeekbar(int progress, boolean isTouch) {
        // Progress becomes intensity by dividing by 100, so 75 gives 0.75, the same conversion
        // onResume and the touch handler use.
        float intensity = (float) progress / 100;
        imgPicture.setFilterIntensity(intensity);
    }

}
