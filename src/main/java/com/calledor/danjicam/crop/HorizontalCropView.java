package com.calledor.danjicam.crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * For landscape photos: a drag moves the photo sideways, its ends never inside the frame.
 */
public class HorizontalCropView extends CropView {

    public HorizontalCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void move(float dx, float dy) {
        photo.offset(Math.max(frame.right - photo.right, Math.min(dx, frame.left - photo.left)), 0);
    }
}
