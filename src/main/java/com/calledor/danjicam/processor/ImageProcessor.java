/*
 * Static Bitmap helpers for a camera pipeline: center-cropping to a square or a 4:3 frame,
 * decoding image bytes with their EXIF orientation applied, drawing a watermark or a centered
 * shape drawable over a picture, and rotating. A Process supplies the Context for loading
 * drawables plus resource ids and margins, and a resource id of 0 skips that overlay. When they
 * make a new bitmap, processImageBySquare, processWithWatermark, processWithShape, rotate and
 * rotateWithExif recycle their input, so callers must switch to the returned one; crop leaves its
 * source alive.
 */
package com.calledor.danjicam.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageProcessor {

    /**
     * Pixel slack, summed over both sides, below which processWithShape treats the scaled shape as
     * too close to the image's width or height and shrinks it by the Process's reviseShapeScale.
     */
    private static final int MINIMUM_REVISE_SHAPE = 100;

    /**
     * Keeps an alpha channel at 8 bits per channel for watermark decoding and for the canvas
     * bitmaps built here.
     */
    private static final Bitmap.Config qualityConfig = Bitmap.Config.ARGB_8888;

    /**
     * IMAGE PROCESS FOR SQUARE PREVIEW
     * @param width image's width
     * @param height image's height
     */
    public static Bitmap processImageBySquare(Bitmap bitmap, int width, int height) {
        // The square's side is the shorter of width and height, centered on the longer axis:
        // 1920x1080 gives side 1080 at cx = 960 - 540 = 420, cy = 0. The width and height
        // arguments drive this, not the bitmap's own size, so they must match it or createBitmap
        // can throw.
        int outWidth;
        int outHeight;
        int cx, cy;

        if (width > height) {
            outWidth = height;
            outHeight = height;
            cx = width / 2 - height / 2;
            cy = 0;
        } else {
            outWidth = width;
            outHeight = width;
            cx = 0;
            cy = height / 2 - width / 2;
        }

        if (cx + outWidth > width) {
            cx = 0;
        }

        Bitmap cropImg = Bitmap.createBitmap(bitmap, cx, cy, outWidth, outHeight, new Matrix(), true);

        // The input is recycled even though the crop came from it, so the caller holds only
        // cropImg afterwards.
        if (!bitmap.isRecycled())
            bitmap.recycle();

        return cropImg;
    }


    /**
     * A ratio from 1.33 to 1.34, such as 4000x3000 at 1.333, counts as 4:3 and the bitmap comes
     * back as is. A portrait 3000x4000 gives 0.75 and enters the crop path, but its computed
     * target 3000x4000 matches its size, so crop returns it unchanged.
     */
    public static Bitmap processImageByDefault(Bitmap bitmap, int width, int height, int orientation) {
        float ratio = (float) width / height;
        Bitmap result = bitmap;

        if (!(ratio >= 1.33 && ratio <= 1.34)){
            float third;
            int desireWidth = 0;
            int desireHeight = 0;

            // The short side is kept and the long side is set to 4/3 of it. For example, 1920x1080
            // gives third = 360, so the target is 1440x1080.
            if (width > height) {
                third = (float) height / 3;
                desireWidth = Math.round(third * 4);
                desireHeight = height;
            } else if (width < height) {
                third = (float) width / 3;
                desireHeight = Math.round(third * 4);
                desireWidth = width;
            } else {
                if (orientation == 90 || orientation == 270) {
                    third = (float) height / 3;
                    desireWidth = Math.round(third * 4);
                    desireHeight = height;
                } else {
                    third = (float) width / 3;
                    desireHeight = Math.round(third * 4);
                    desireWidth = width;
                }
            }

            // crop scales up to fill the target rather than only cutting, and the input bitmap is
            // not recycled here.
            result = crop(bitmap, desireWidth, desireHeight, 0.5f, 0.5f);
        }

        return result;
    }

    /**
     * The scale is the larger of the two axis ratios, so the scaled source covers both sides; a
     * window of w / scale by h / scale source pixels is cut around the center fractions and
     * scaled. For 1080x1080 to 1440x1080 the scale is 1.333 and the window 1080x810 at srcY = 540
     * - 405 = 135. Fractions outside 0 to 1 throw, and a src already w x h is returned as the same
     * object.
     */
    public static Bitmap crop(Bitmap src, int w, int h, float horizontalCenterPercent, float verticalCenterPercent) {
        if (horizontalCenterPercent < 0.0F || horizontalCenterPercent > 1.0F || verticalCenterPercent < 0.0F || verticalCenterPercent > 1.0F)
            throw new IllegalArgumentException("horizontalCenterPercent and verticalCenterPercent must be between 0.0f and 1.0f, inclusive.");

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        if (w != srcWidth || h != srcHeight) {
            Matrix m = new Matrix();
            float scale = Math.max((float) w / srcWidth, (float) h / srcHeight);

            m.setScale(scale, scale);

            int srcCroppedW = Math.round(w / scale);
            int srcCroppedH = Math.round(h / scale);
            int srcX = (int) (srcWidth * horizontalCenterPercent - srcCroppedW / 2);
            int srcY = (int) (srcHeight * verticalCenterPercent - srcCroppedH / 2);

            // Clamps so the window never passes the far edge and never starts below 0.
            srcX = Math.max(Math.min(srcX, srcWidth - srcCroppedW), 0);
            srcY = Math.max(Math.min(srcY, srcHeight - srcCroppedH), 0);

            src = Bitmap.createBitmap(src, srcX, srcY, srcCroppedW, srcCroppedH, m, false);
        }

        return src;
    }


    public static Bitmap processImageByDefault(byte[] data){
        return decodeBitmap(data);
    }

    /**
     * Maps the EXIF orientation tag to a rotation angle plus a mirror flag, decodes the bytes and
     * applies both in one matrix. If reading EXIF throws IOException, the trace is printed and the
     * defaults hold, so the image is decoded without turning; an unknown tag value also means no
     * turn.
     */
    private static Bitmap decodeBitmap(byte[] data){
        int exifOrientation = 1;
        int rotate = 0;
        boolean mirrored = false;

        InputStream inStream = null;
        try {
            inStream = new ByteArrayInputStream(data);
            ExifInterface exif = new ExifInterface(inStream);
            exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            // Each mirrored orientation shares a rotation angle with a plain one; the mirrored flag
            // tells them apart.
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    rotate = 0; break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotate = 180; break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90; break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270; break;
                default:
                    rotate = 0; break;
            }

            // Only the four flip and transpose tags set mirroring; plain rotations keep it false.
            if (exifOrientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                    || exifOrientation == ExifInterface.ORIENTATION_FLIP_VERTICAL
                    || exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE
                    || exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                mirrored = true;
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ignored) {}
            }
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = qualityConfig;

        // The decoded bitmap is replaced by a rotated copy, flipped after the turn for a mirrored
        // orientation, and then recycled.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (rotate != 0 || mirrored) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotate);
            if (mirrored) matrix.postScale(-1, 1);
            Bitmap temp = bitmap;
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            temp.recycle();
        }

        return bitmap;
    }

    /**
     * Process with watermark image
     * @param src which bitmap will add watermark
     */
    public static Bitmap processWithWatermark(Bitmap src, Process process) {
        Bitmap result = src;

        if (process.getWatermarkResId() != 0) {
            Matrix matrix;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = qualityConfig;

            Bitmap icon = BitmapFactory.decodeResource(process.getContext().getResources(), process.getWatermarkResId(), options);
            // The icon is scaled to a seventh of src's width. For example, 1000 / 300 / 7 gives
            // about 0.48.
            float watermarkScale = (float) src.getWidth() / icon.getWidth() / 7f;

            // A scale of exactly 1 or 0 leaves the decoded icon as is; the factor is the one
            // computed above, not the Process's watermarkScale.
            if (watermarkScale != 1 && watermarkScale != 0) {
                matrix = new Matrix();
                matrix.postScale(watermarkScale, watermarkScale);

                int w = icon.getWidth();
                int h = icon.getHeight();
                icon = Bitmap.createBitmap(icon, 0, 0, w, h, matrix, false);
            }

            // The margins are in unscaled icon pixels and run from the right and bottom edges to
            // the icon's top-left corner: width 1000, right margin 400 and scale 0.48 give px =
            // 1000 - 192 = 808, so a 144-wide scaled icon ends near 952.
            float px = src.getWidth() - (process.getWatermarkRightMargin() * watermarkScale);
            float py = src.getHeight() - (process.getWatermarkBottomMargin() * watermarkScale);

            // A fresh bitmap of src's size receives src and then the icon; both inputs are
            // recycled afterwards, so only result stays valid.
            result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), qualityConfig);

            Canvas cs = new Canvas(result);
            cs.drawBitmap(src, new Matrix(), null);
            cs.drawBitmap(icon, px, py, null);

            if (!icon.isRecycled())
                icon.recycle();

            if (!src.isRecycled())
                src.recycle();
        }

        return result;
    }

    /**
     * Process with shape image, drawn centered over the source
     * @param src which bitmap will get the shape overlay
     */
    public static Bitmap processWithShape(Bitmap src, Process process) {
        Bitmap ret = src;

        if (process.getShapeResId() != 0) {
            Matrix matrix = new Matrix();
            // Unlike the watermark, the shape is decoded with default options, not qualityConfig.
            Bitmap icon = BitmapFactory.decodeResource(process.getContext().getResources(), process.getShapeResId());

            int width = ret.getWidth();
            int height = ret.getHeight();

            // The image's short side over the icon width, times 0.79. For example, a 1080-wide
            // image and a 500-wide icon give 1080 / 500 * 0.79 ≈ 1.71, so the icon becomes about
            // 853 wide.
            float shapeScale = (float) Math.min(width, height) / icon.getWidth() * 0.79f;

            // At most one reduction happens: width is tested first, and height only when width has
            // room. A 500x700 icon on a 1080x1080 image scales by about 1.706, the height check
            // finds 1080 - 1194 < 100, and reviseShapeScale is subtracted once.
            if (width - icon.getWidth() * shapeScale < MINIMUM_REVISE_SHAPE)
                shapeScale = shapeScale - process.getReviseShapeScale();
            else if (height - icon.getHeight() * shapeScale < MINIMUM_REVISE_SHAPE)
                shapeScale = shapeScale - process.getReviseShapeScale();

            matrix.postScale(shapeScale, shapeScale);
            int w = icon.getWidth();
            int h = icon.getHeight();

            icon = Bitmap.createBitmap(icon, 0, 0, w, h, matrix, false);

            w = icon.getWidth();
            h = icon.getHeight();
            // Each offset is half the absolute size difference, so it is never negative: an
            // 853-wide icon on a 1080-wide image sits at (1080 - 853) / 2 = 113.
            int maxHeight = Math.max(height, h);
            int minHeight = Math.min(height, h);

            int maxWidth = Math.max(width, w);
            int minWidth = Math.min(width, w);

            int offsetY = (maxHeight - minHeight) / 2;
            int offsetX = (maxWidth - minWidth) / 2;

            // The new bitmap keeps src's size; after drawing, the scaled icon and src are both
            // recycled.
            ret = Bitmap.createBitmap(width, height, qualityConfig);

            Canvas cs = new Canvas(ret);
            cs.drawBitmap(src, new Matrix(), null);
            cs.drawBitmap(icon, offsetX, offsetY, null);

            if (!icon.isRecycled())
                icon.recycle();

            if (!src.isRecycled())
                src.recycle();
        }

        return ret;
    }

    /**
     * Turns src by orientation degrees with filtering. Only 0 skips the work, so 360 still makes a
     * copy, and src is recycled whenever a copy is made.
     */
    public static Bitmap rotate(Bitmap src, int orientation) {
        Bitmap ret = src;

        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.setRotate(orientation);
            ret = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            src.recycle();
        }

        return ret;
    }

    /**
     * Writes src to an in-memory PNG and reads the orientation tag from those bytes, using the
     * same angle and mirror mapping as decodeBitmap. An IOException is printed and leaves the
     * defaults, so src comes back as is.
     */
    public static Bitmap rotateWithExif(Bitmap src) {
        int rotate = 0;
        boolean mirrored = false;

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        src.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bos);
        byte[] bitmapdata = bos.toByteArray();
        InputStream inStream = null;

        try {
            inStream = new ByteArrayInputStream(bitmapdata);
            ExifInterface exif = new ExifInterface(inStream);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                    rotate = 0; break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                    rotate = 180; break;
                case ExifInterface.ORIENTATION_TRANSPOSE:
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90; break;
                case ExifInterface.ORIENTATION_TRANSVERSE:
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270; break;
                default:
                    rotate = 0; break;
            }

            if (exifOrientation == ExifInterface.ORIENTATION_FLIP_HORIZONTAL
                    || exifOrientation == ExifInterface.ORIENTATION_FLIP_VERTICAL
                    || exifOrientation == ExifInterface.ORIENTATION_TRANSPOSE
                    || exifOrientation == ExifInterface.ORIENTATION_TRANSVERSE) {
                mirrored = true;
            }

        } catch (IOException e) {
            e.printStackTrace();

        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception ignored) {}
            }
        }

        // As in decodeBitmap, a mirrored orientation flips the turned bitmap, even at 0 degrees, and
        // the input is recycled.
        if (rotate != 0 || mirrored) {
            Matrix matrix = new Matrix();
            matrix.setRotate(rotate);
            if (mirrored) matrix.postScale(-1, 1);
            Bitmap temp = src;
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
            temp.recycle();
        }

        return src;
    }
}
