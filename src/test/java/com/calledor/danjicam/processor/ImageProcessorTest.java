/*
 * Checks the bitmap helpers that saving builds on, using generated bitmaps whose blue channel
 * numbers each row, so a pixel's blue value tells which source row it came from. The crop tests
 * compare sizes and that row number. The watermark and shape tests draw onto pictures with no red
 * at all, so any red read back was drawn by the overlay, and zero red marks where it ends. Several
 * checks use assertSame to pin down that a picture needing no work comes back as the same object.
 */
package com.calledor.danjicam.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calledor.danjicam.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The rules the save paths rest on: crops, watermark and shape placement. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageProcessorTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** A bitmap whose rows are numbered by their blue value. */
    private static Bitmap rows(int width, int height) {
        // Blue runs from 0 at the top to 255 at the bottom with integer division: in a 100-row
        // bitmap, row 20 reads 20 * 255 / 99 = 51. Height must be at least 2, since the divisor is
        // height - 1.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) bitmap.setPixel(x, y, Color.rgb(0, 0, y * 255 / (height - 1)));
        }
        return bitmap;
    }

    @Test
    public void squareCutsTheMiddle() {
        // A 60x100 picture keeps its full width, so the square drops (100 - 60) / 2 = 20 rows from
        // each end.
        Bitmap square = ImageProcessor.processImageBySquare(rows(60, 100), 60, 100);
        assertEquals(60, square.getWidth());
        assertEquals(60, square.getHeight());
        assertEquals(20 * 255 / 99, Color.blue(square.getPixel(0, 0)));  // starts 20 rows down
        // on its side, the rows become columns numbered from the right: the square starts 20 in
        Bitmap across = ImageProcessor.processImageBySquare(ImageProcessor.rotate(rows(60, 100), 90), 100, 60);
        assertEquals(60, across.getWidth());
        // Column 20 of the turned picture holds source row 99 - 20 = 79, which the first pixel
        // must read.
        assertEquals(79 * 255 / 99, Color.blue(across.getPixel(0, 0)));
    }

    @Test
    public void defaultCropsToFourByThree() {
        Bitmap fourThree = rows(80, 60);
        // An 80x60 picture is already 4:3 and must come back as the very same bitmap, not a copy.
        assertSame(fourThree, ImageProcessor.processImageByDefault(fourThree, 80, 60, 0));
        // Wide pictures keep their height and trim the width to 90 * 4 / 3 = 120; tall ones keep
        // their width and trim the height to 60 * 4 / 3 = 80, cutting (100 - 80) / 2 = 10 rows off
        // the top.
        Bitmap wide = ImageProcessor.processImageByDefault(rows(160, 90), 160, 90, 0);
        assertEquals(120, wide.getWidth());
        assertEquals(90, wide.getHeight());
        Bitmap tall = ImageProcessor.processImageByDefault(rows(60, 100), 60, 100, 0);
        assertEquals(60, tall.getWidth());
        assertEquals(80, tall.getHeight());
        assertEquals(10 * 255 / 99, Color.blue(tall.getPixel(0, 0)));    // the middle 80 rows
        // a square is long across when the picture was turned a quarter, else long down
        assertEquals(80, ImageProcessor.processImageByDefault(rows(60, 60), 60, 60, 90).getWidth());
        assertEquals(80, ImageProcessor.processImageByDefault(rows(60, 60), 60, 60, 180).getHeight());
    }

    @Test(expected = IllegalArgumentException.class)
    public void cropRefusesACentreOutsideThePicture() {
        // The test passes only if crop throws IllegalArgumentException for a centre at 1.5;
        // clamping it or returning a picture fails the test.
        ImageProcessor.crop(rows(10, 10), 5, 5, 1.5f, 0.5f);
    }

    @Test
    public void watermarkScalesWithThePictureAndSitsByTheMargins() {
        Process none = new Process.Builder().setContext(context).build();
        Bitmap plain = rows(448, 300);
        // A process built with no watermark resource leaves the picture untouched and returns the
        // same object.
        assertSame(plain, ImageProcessor.processWithWatermark(plain, none));

        // 448 / 64 / 7 = 1: the 64 x 48 mark at its own size, 77 and 69 in from the right and bottom
        Process marked = new Process.Builder().setContext(context).setWatermarkResId(R.drawable.img_watermark)
                .setWatermarkRightMargin(77).setWatermarkBottomMargin(69).build();
        Bitmap source = rows(448, 300);
        Bitmap out = ImageProcessor.processWithWatermark(source, marked);
        // Once marked, the source bitmap is recycled, so callers must use only the returned one.
        assertTrue(source.isRecycled());
        // The mark's left edge is at 448 - 77 = 371. Two pixels inside it read red, while two
        // pixels before it, and column 437 just past its 64-pixel width, stay at zero red.
        assertTrue(Color.red(out.getPixel(448 - 77 + 2, 300 - 69 + 24)) > 180);
        assertEquals(0, Color.red(out.getPixel(448 - 77 - 2, 300 - 69 + 24)));
        assertEquals(0, Color.red(out.getPixel(448 - 77 + 66, 300 - 69 + 24)));

        // 896 / 64 / 7 = 2: twice the size and twice the margins
        Bitmap big = ImageProcessor.processWithWatermark(rows(896, 600), marked);
        // Doubling the picture doubles the scale to 2, so the left edge moves to 896 - 154 = 742
        // and the mark grows to 128 by 96, tested 48 rows below its top at 600 - 138 = 462.
        assertTrue(Color.red(big.getPixel(896 - 154 + 4, 600 - 138 + 48)) > 180);
        assertEquals(0, Color.red(big.getPixel(896 - 154 - 3, 600 - 138 + 48)));
    }

    @Test
    public void shapeIsCentredAndShrinksWhenItLeavesTooLittleBorder() {
        // 600 / 180 * 0.79: the heart 474 wide, centred, with 63 px each side: reduced by 0.5
        Process shaped = new Process.Builder().setContext(context).setShapeResId(R.drawable.img_instagram_heart)
                .setReviseShapeScale(0.5f).build();
        Bitmap out = ImageProcessor.processWithShape(rows(600, 600), shaped);
        // Worked through: 600 / 180 * 0.79 is about 2.633, and less 0.5 about 2.133, so the 180 px
        // heart becomes 384 wide and starts at (600 - 384) / 2 = 108; pixels 106 and 494 lie just
        // outside it.
        int scaled = Math.round(180 * (600f / 180 * 0.79f - 0.5f));
        int left = (600 - scaled) / 2;
        assertEquals(0, Color.red(out.getPixel(left - 2, 300)));
        assertTrue(Color.red(out.getPixel(300, 300)) > 200);
        assertEquals(0, Color.red(out.getPixel(left + scaled + 2, 300)));
        // With no shape resource set, the picture is returned as the same object.
        Bitmap kept = rows(10, 10);
        assertSame(kept, ImageProcessor.processWithShape(kept, new Process.Builder().setContext(context).build()));
    }
}
