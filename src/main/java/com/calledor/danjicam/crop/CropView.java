package com.calledor.danjicam.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calledor.danjicam.R;
import com.calledor.danjicam.utils.Files;

import java.io.File;

import pyxis.uzuki.live.richutilskt.utils.RichUtils;

/**
 * Shows a photo under a square frame with an optional shape over it. The photo is dragged along its
 * long side (see the subclasses), and the square under the frame is cut from the full-size photo.
 */
public abstract class CropView extends View {

    public enum Shape { OFF, BANANA, HEART }

    public interface OnCropListener {
        void onCrop(String path);
    }

    /** The square frame and where the photo lies, both in view coordinates. */
    protected final RectF frame = new RectF();
    protected final RectF photo = new RectF();

    private final Paint photoPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint();
    private Bitmap image;
    private Bitmap shapeImage;
    private Shape nowShape = Shape.OFF;
    private boolean modeScale;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(RichUtils.dip2px(context, 2));
    }

    /** The photo is scaled so that its short side covers the frame, centred on it. */
    public void initModeScale() {
        modeScale = true;
        fit();
    }

    /** Loads the photo upright, by its EXIF orientation. */
    public void setImage(String path) {
        image = RichUtils.rotate(BitmapFactory.decodeFile(path), RichUtils.getPhotoOrientationDegree(path));
        fit();
    }

    public void setShape(Shape shape) {
        nowShape = shape;
        switch (shape) {
            case BANANA:
                shapeImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_instagram_banana_02);
                break;
            case HEART:
                shapeImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_instagram_heart_02);
                break;
            default:
                shapeImage = null;
                break;
        }
        invalidate();
    }

    public Shape getNowShape() {
        return nowShape;
    }

    /**
     * Cuts the square under the frame from the full-size photo, writes it as a JPEG into the cache
     * folder and calls back on the main thread with its path.
     */
    public void getCropUri(final OnCropListener listener) {
        final Bitmap source = image;
        final float scale = photo.width() / source.getWidth();
        final int side = Math.min(Math.round(frame.width() / scale), Math.min(source.getWidth(), source.getHeight()));
        final int x = Math.max(0, Math.min(Math.round((frame.left - photo.left) / scale), source.getWidth() - side));
        final int y = Math.max(0, Math.min(Math.round((frame.top - photo.top) / scale), source.getHeight() - side));
        final File file = new File(getContext().getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        final Handler handler = new Handler(Looper.getMainLooper());

        new Thread(() -> {
            Files.saveBitmapToFile(file, Bitmap.createBitmap(source, x, y, side, side));
            handler.post(() -> listener.onCrop(file.getAbsolutePath()));
        }).start();
    }

    /** Moves the photo by a drag, keeping the frame covered. */
    protected abstract void move(float dx, float dy);

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        if (image == null || getWidth() == 0 || getHeight() == 0) return;
        float side = Math.min(getWidth(), getHeight());
        frame.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        float scale = modeScale ? side / Math.min(image.getWidth(), image.getHeight()) : 1f;
        float w = image.getWidth() * scale, h = image.getHeight() * scale;
        photo.set(frame.centerX() - w / 2, frame.centerY() - h / 2, frame.centerX() + w / 2, frame.centerY() + h / 2);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                move(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) return;
        canvas.drawBitmap(image, null, photo, photoPaint);

        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, framePaint);

        if (shapeImage != null) {
            canvas.drawBitmap(shapeImage, frame.centerX() - shapeImage.getWidth() / 2f, frame.centerY() - shapeImage.getHeight() / 2f, null);
        }
    }
}
