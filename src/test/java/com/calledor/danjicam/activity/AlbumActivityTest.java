/*
 * Drives the album screen under Robolectric. Each test launches the camera screen, clicks its
 * album button, builds AlbumActivity from the intent that click started, and then plays the
 * gallery's reply through answer(). Photos are real JPEG files made by photo(), with a red left
 * half and a blue right half, so red() on a pixel of the loaded bitmap shows which way the picture
 * was turned. The tests cover loading, layout, filters, cropping to a square with a shape through
 * PhotoCropActivity, saving, and the cancel, failed-save and close paths.
 */
package com.calledor.danjicam.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.support.media.ExifInterface;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.calledor.danjicam.Constants;
import com.calledor.danjicam.Host;
import com.calledor.danjicam.R;
import com.calledor.danjicam.crop.CropView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.wysaid.view.ImageGLSurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album screen, opened from the camera screen's album button, and the crop screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AlbumActivityTest {

    private ActivityController<AlbumActivity> album;
    private AlbumActivity activity;
    private ImageGLSurfaceView picture;

    @Before
    public void openAlbum() throws Exception {
        Activity camera = Host.launch().get();
        camera.findViewById(R.id.btn_album).performClick();
        // The intent the camera screen started is reused unchanged, so the album screen starts
        // with whatever extras that click put on it.
        album = Robolectric.buildActivity(AlbumActivity.class, shadowOf(camera).getNextStartedActivity()).setup();
        activity = album.get();
        // picture is the GL view that shows the picked photo; the tests read its bitmap, filter
        // rule and intensity from it.
        picture = activity.findViewById(R.id.imgPicture);
    }

    /** A JPEG photo, its left half red and its right half blue, with this EXIF orientation. */
    static File photo(int width, int height, int orientation) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        // Clipping to the left half before drawColor makes only that half red, while the blue
        // erase stays on the right.
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        File file = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // The orientation tag is added after compression because Bitmap.compress writes no EXIF;
        // saveAttributes rewrites the file in place.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** The gallery answers the screen's request, while the screen waits behind it as Android has it. */
    private void answer(ActivityController<? extends Activity> controller, int resultCode, Intent data) {
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        // The screen is stopped while the gallery is in front, and the result is delivered before
        // restart and resume, which is the order Android uses for a waiting activity.
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(request.intent, resultCode, data);
        controller.restart().resume();
    }

    static boolean red(int pixel) {
        // Loose bounds on two channels let JPEG-softened red pass while the blue half fails.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    private void pick(File photo) {
        answer(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    @Test
    public void cancelledPickClosesTheScreen() {
        // A cancelled pick, with no data, must finish the album screen.
        answer(album, Activity.RESULT_CANCELED, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickedContentPhotoLoadsUprightWithOriginal() throws Exception {
        File photo = photo(1200, 800, ExifInterface.ORIENTATION_ROTATE_90);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The photo is served under a content URI through the content resolver, so the screen has
        // to read a stream rather than a file path.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new FileInputStream(photo));
        answer(album, Activity.RESULT_OK, new Intent().setData(uri));
        Bitmap shown = picture.getImageBitmap();
        // A 1200 by 800 photo tagged ROTATE_90 becomes 800 by 1200. A quarter turn clockwise moves
        // the red left half to the top, which is checked at y 100 and y 1100.
        assertEquals(800, shown.getWidth());
        assertEquals(1200, shown.getHeight());
        assertTrue(red(shown.getPixel(400, 100)));   // the photo's left side is now on top
        assertTrue(!red(shown.getPixel(400, 1100)));
        // A non-square photo on the default screen opens with the FIRST_VISIBLE_FILTER rule and
        // without the square bars.
        assertEquals(Constants.ruleString[Constants.FIRST_VISIBLE_FILTER], picture.getFilterConfig());
        assertEquals(View.GONE, activity.findViewById(R.id.oneByOneBar).getVisibility());
    }

    @Test
    public void squarePhotoGetsTheSquareLayout() throws Exception {
        // A 600 by 600 photo switches to the square layout: both bars are shown, the save frame
        // sits between them, and the picture is centred vertically.
        pick(photo(600, 600, ExifInterface.ORIENTATION_NORMAL));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oneByOneBar).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oneByOneDownBar).getVisibility());
        RelativeLayout.LayoutParams frame = (RelativeLayout.LayoutParams) activity.findViewById(R.id.frameInstaSave).getLayoutParams();
        assertEquals(R.id.oneByOneBar, frame.getRules()[RelativeLayout.BELOW]);
        assertEquals(R.id.oneByOneDownBar, frame.getRules()[RelativeLayout.ABOVE]);
        assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) picture.getLayoutParams()).getRules()[RelativeLayout.CENTER_VERTICAL]);
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    public void tallScreenGetsTheBars() throws Exception {
        // On the tall screen given by the qualifier, the bars show even for a landscape photo, at
        // the pixel heights asserted below.
        pick(photo(1200, 800, ExifInterface.ORIENTATION_NORMAL));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oneByOneBar).getVisibility());
        assertEquals(63, activity.findViewById(R.id.oneByOneBar).getLayoutParams().height);
        assertEquals(28, activity.findViewById(R.id.oneByOneDownBar).getLayoutParams().height);
    }

    @Test
    public void stripSwipeSeekBarAndHoldToCompare() throws Exception {
        pick(photo(1200, 800, ExifInterface.ORIENTATION_NORMAL));
        // The idle lets the filter strip lay out, since findViewHolderForAdapterPosition gives
        // null for positions that are not laid out.
        Host.idle(500);
        RecyclerView strip = activity.findViewById(R.id.recyclerFilter);
        strip.findViewHolderForAdapterPosition(16).itemView.performClick();
        assertEquals(Constants.ruleString[16], picture.getFilterConfig());
        Host.idle(1000);
        ((SeekBar) activity.findViewById(R.id.seekBar)).setProgress(30);
        // Progress 30 reads back as intensity 0.3.
        assertEquals(0.3f, picture.getFilterIntensity(), 0.001f);

        Host.touch(picture, MotionEvent.ACTION_DOWN, 100, 100);
        // Holding a finger on the picture for 250 ms switches to slot 15's rule for comparison;
        // lifting it restores slot 16's rule.
        Host.idle(250);
        assertEquals(Constants.ruleString[15], picture.getFilterConfig());
        Host.touch(picture, MotionEvent.ACTION_UP, 100, 100);
        Host.idle(10);
        assertEquals(Constants.ruleString[16], picture.getFilterConfig());

        Host.touch(picture, MotionEvent.ACTION_DOWN, 300, 100);
        // A 290 px leftward swipe steps the filter one slot forward, from 16 to 17.
        Host.touch(picture, MotionEvent.ACTION_UP, 10, 100);
        Host.idle(1000);
        assertEquals(Constants.ruleString[17], picture.getFilterConfig());
    }

    @Test
    public void shapeOpensCropAndCroppedSquareSavesWithShapeAndWatermark() throws Exception {
        pick(photo(1200, 800, ExifInterface.ORIENTATION_NORMAL));
        activity.findViewById(R.id.btnInstagram).performClick();
        // peek leaves the request queued, so answer() can still take it from the album's shadow
        // after the crop screen returns.
        Intent toCrop = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(PhotoCropActivity.class.getName(), toCrop.getComponent().getClassName());

        ActivityController<PhotoCropActivity> crop = Robolectric.buildActivity(PhotoCropActivity.class, toCrop).setup();
        crop.get().findViewById(R.id.instagram).performClick();            // heart
        crop.get().findViewById(R.id.ok).performClick();
        // The crop is written on a background thread and reported on the main looper (see
        // CropView.getCropUri), so the test polls with Host.waitFor until the crop screen is
        // finishing.
        Host.waitFor(crop.get()::isFinishing);
        Intent result = shadowOf(crop.get()).getResultIntent();
        assertEquals(CropView.Shape.HEART, result.getSerializableExtra("shape"));
        answer(album, shadowOf(crop.get()).getResultCode(), result);

        Bitmap square = picture.getImageBitmap();
        assertEquals(square.getWidth(), square.getHeight());
        // The square's side is 800, the short side of the 1200 by 800 photo.
        assertEquals(800, square.getWidth());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgInstagram).getVisibility());
        assertEquals(R.drawable.img_instagram_heart_02, Host.shown(activity.findViewById(R.id.imgInstagram)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.oneByOneBar).getVisibility());

        // Host.saves returns the file once it has been handed to the media scanner; the save mark
        // shows at once and is gone two seconds later.
        File saved = Host.saves(() -> activity.findViewById(R.id.btnSave).performClick());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgSave).getVisibility());
        Bitmap out = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(800, out.getWidth());
        assertEquals(800, out.getHeight());
        int heart = out.getPixel(400, 430);
        // The pixels checked at (400,430) and (700,695) show that the shape and the watermark are
        // drawn into the saved file, not only shown on screen.
        assertTrue(Color.red(heart) > 200 && Color.green(heart) < 120 && Color.blue(heart) > 90);
        int mark = out.getPixel(700, 695);  // the watermark, in from the lower right corner
        assertTrue(Color.red(mark) > 180 && Color.green(mark) < 80);
        Host.idle(2000);
        assertEquals(View.GONE, activity.findViewById(R.id.imgSave).getVisibility());

        // after a crop the shape button cycles: heart -> off -> banana
        activity.findViewById(R.id.btnInstagram).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.imgInstagram).getVisibility());
        activity.findViewById(R.id.btnInstagram).performClick();
        assertEquals(R.drawable.img_instagram_banana_02, Host.shown(activity.findViewById(R.id.imgInstagram)));
    }

    @Test
    public void saveWithNoPictureFolderShowsNoSave() throws Exception {
        pick(photo(1200, 800, ExifInterface.ORIENTATION_NORMAL));
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // the app's folder points at storage that is gone, so it cannot be made
        Files.createSymbolicLink(new File(pictures, "DanjiCam").toPath(), new File(pictures, "gone/DanjiCam").toPath());
        // Running AsyncTasks inline makes the failed save finish inside performClick, so one short
        // idle is enough before checking its outcome.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        activity.findViewById(R.id.btnSave).performClick();
        Host.idle(10);
        assertEquals(View.GONE, activity.findViewById(R.id.imgSave).getVisibility());
        // No path reached the media scanner, so nothing was saved.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
    }

    @Test
    public void closeReopensThePicker() throws Exception {
        pick(photo(1200, 800, ExifInterface.ORIENTATION_NORMAL));
        activity.findViewById(R.id.btnClose).performClick();
        // Close finishes this screen and starts a fresh AlbumActivity, which asks the gallery
        // again with ACTION_PICK as soon as it is set up.
        assertTrue(activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), again.getComponent().getClassName());
        AlbumActivity next = Robolectric.buildActivity(AlbumActivity.class, again).setup().get();
        assertEquals(Intent.ACTION_PICK, shadowOf(next).getNextStartedActivityForResult().intent.getAction());
    }
}
