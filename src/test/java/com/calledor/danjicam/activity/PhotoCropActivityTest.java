/*
 * Drives the photo crop screen under Robolectric with native graphics, so bitmaps are really
 * decoded and drawn. Each test opens the activity on a generated photo passed by path and finds
 * the crop view in the container. It then either drags and confirms, or cycles the shape button
 * and cancels. A confirmed crop is read back from the file named in the result intent, and its
 * pixels are checked against where the photo's red half must fall. The result is read only after
 * the activity is finishing.
 */
package com.calledor.danjicam.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.media.ExifInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calledor.danjicam.Host;
import com.calledor.danjicam.R;
import com.calledor.danjicam.crop.CropView;
import com.calledor.danjicam.crop.HorizontalCropView;
import com.calledor.danjicam.crop.VerticalCropView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.calledor.danjicam.activity.AlbumActivityTest.photo;
import static com.calledor.danjicam.activity.AlbumActivityTest.red;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The crop screen's rules: which view, how far a drag goes, the shape cycle, cancel. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCropActivityTest {

    /**
     * The activity gets the photo only through the realPath extra, and setup() runs it through
     * create, start and resume so its views exist on return.
     */
    private PhotoCropActivity open(File photo) {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("realPath", photo.getPath());
        return Robolectric.buildActivity(PhotoCropActivity.class, intent).setup().get();
    }

    /**
     * The crop view must be the container's first child; the cast throws if the activity put
     * anything else there.
     */
    private static CropView cropView(Activity activity) {
        return (CropView) ((FrameLayout) activity.findViewById(R.id.container)).getChildAt(0);
    }

    /** Drags the photo by (dx, dy), crops, and returns the square. */
    private static Bitmap dragAndCrop(Activity activity, float dx, float dy) throws InterruptedException {
        View view = cropView(activity);
        // A down and a move from a fixed start point make one drag of (dx, dy); no ACTION_UP is
        // sent before OK is pressed.
        Host.touch(view, MotionEvent.ACTION_DOWN, 150, 150);
        Host.touch(view, MotionEvent.ACTION_MOVE, 150 + dx, 150 + dy);
        activity.findViewById(R.id.ok).performClick();
        // Confirming can finish later than the click, so the result code and intent are read only
        // once the activity is finishing.
        Host.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(shadowOf(activity).getResultIntent().getStringExtra("path"));
    }

    @Test
    public void landscapePhotoDragsSidewaysAndStopsAtItsEnd() throws Exception {
        PhotoCropActivity activity = open(photo(1200, 800, ExifInterface.ORIENTATION_NORMAL));
        assertTrue(cropView(activity) instanceof HorizontalCropView);
        // A 5000 px drag is far past any range, so the view must clamp it: dragging right shows
        // the left end, columns 0 to 800 of 1200. Red at 550 but not at 650 puts the red edge near
        // 600, so the red half is the left one.
        Bitmap square = dragAndCrop(activity, 5000, 0);       // far right: the photo's left end
        assertEquals(800, square.getWidth());
        assertEquals(800, square.getHeight());
        assertTrue(red(square.getPixel(550, 400)));
        assertFalse(red(square.getPixel(650, 400)));
    }

    @Test
    public void turnedPhotoIsPortraitAndDragsUpright() throws Exception {
        // 1200x800 stored sideways: upright it is 800x1200 with the red half on top
        PhotoCropActivity activity = open(photo(1200, 800, ExifInterface.ORIENTATION_ROTATE_90));
        assertTrue(cropView(activity) instanceof VerticalCropView);
        // Dragging up shows the lower end, rows 400 to 1200 of the upright 800x1200, so the red
        // top half's edge at row 600 lands at 600 - 400 = 200, between the checked rows 150 and
        // 250.
        Bitmap square = dragAndCrop(activity, 0, -5000);      // far up: the photo's lower end
        assertEquals(800, square.getWidth());
        assertTrue(red(square.getPixel(400, 150)));
        assertFalse(red(square.getPixel(400, 250)));
    }

    @Test
    public void centredCropWithoutDrag() throws Exception {
        PhotoCropActivity activity = open(photo(1200, 800, ExifInterface.ORIENTATION_NORMAL));
        Bitmap square = dragAndCrop(activity, 0, 0);
        // With no drag the square is centred on columns 200 to 1000, so the red edge at 600 falls
        // at 400, between 390 and 410.
        assertTrue(red(square.getPixel(390, 400)));
        assertFalse(red(square.getPixel(410, 400)));
    }

    @Test
    public void shapeCyclesBananaHeartOffAndCancelReturnsNothing() throws Exception {
        // A square 600x600 photo still starts on BANANA; each click steps BANANA, HEART, OFF and
        // back to BANANA, and the icon must follow every step.
        PhotoCropActivity activity = open(photo(600, 600, ExifInterface.ORIENTATION_NORMAL));
        CropView crop = cropView(activity);
        View button = activity.findViewById(R.id.instagram), icon = activity.findViewById(R.id.imgInstagram);
        assertEquals(CropView.Shape.BANANA, crop.getNowShape());
        assertEquals(R.drawable.ic_top_banana_on, Host.shown(icon));
        button.performClick();
        assertEquals(CropView.Shape.HEART, crop.getNowShape());
        assertEquals(R.drawable.ic_top_instagram, Host.shown(icon));
        button.performClick();
        assertEquals(CropView.Shape.OFF, crop.getNowShape());
        assertEquals(R.drawable.ic_top_banana_off, Host.shown(icon));
        button.performClick();
        assertEquals(CropView.Shape.BANANA, crop.getNowShape());

        // Cancel must finish at once with no wait, giving RESULT_CANCELED and no path extra.
        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent().getStringExtra("path"));
    }
}
