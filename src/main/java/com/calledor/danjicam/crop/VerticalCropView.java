package com.calledor.danjicam.crop;

import android.content.Context;
import android.util.AttributeSet;

/**
 * For portrait and square photos: a drag moves the photo up and down, its ends never inside the
 * frame.
 */
public class VerticalCropView extends CropView {

    public VerticalCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void move(float dx, float dy) {
        photo.offset(0, Math.max(frame.bottom - photo.bottom, Math.min(dy, frame.top - photo.top)));
    }
}
