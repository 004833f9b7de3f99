/*
 * Draws one drawable resource, decoded once in the constructor, scaled into a fixed rectangle each
 * time the view draws. The rectangle is set only at construction.
 */
package com.calledor.danjicam.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import com.calledor.danjicam.R;

public class FocusView extends View {

    private Rect rect;
    private Bitmap imageFocus;

    public FocusView(Context context, Rect rect) {
        super(context);
        this.rect = rect;

        imageFocus = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_shutter_tutorial);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A null source rect draws the whole bitmap.
        canvas.drawBitmap(imageFocus, null, rect, null);
        super.onDraw(canvas);
    }
}
