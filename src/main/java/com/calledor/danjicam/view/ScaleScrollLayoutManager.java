/*
 * Re-scales every laid-out child after each layout pass and after each scroll in either direction,
 * so a child's size follows its distance from the list's midpoint. The scroll methods still return
 * the distance the base class consumed.
 */
package com.calledor.danjicam.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A LinearLayoutManager that scales each child by its distance from the list's centre: the centred
 * child at full size, shrinking to MIN_SCALE half a list away.
 */
public class ScaleScrollLayoutManager extends LinearLayoutManager {

    private static final float MIN_SCALE = 0.7f;

    public ScaleScrollLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Scaling runs after the base layout so it reads the children's new positions; without it,
        // sizes would lag until the next scroll.
        scaleChildren();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        scaleChildren();
        return scrolled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollVerticallyBy(dy, recycler, state);
        scaleChildren();
        return scrolled;
    }

    private void scaleChildren() {
        boolean horizontal = getOrientation() == HORIZONTAL;
        // The midpoint is half the list's full width or height, padding included.
        float half = (horizontal ? getWidth() : getHeight()) / 2f;
        // Before the list is measured its size is zero; returning here avoids dividing by zero
        // below.
        if (half <= 0) return;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = horizontal
                    ? (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
                    : (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // setScale changes only drawing, not layout bounds, so each pass reads unscaled
            // positions. For example, with width 1000 and half 500, a child centred at 750 gets
            // distance 0.5 and scale 0.85, and one centred at 1100 is clamped to 1 and gets 0.7.
            float distance = Math.min(Math.abs(childCentre - half) / half, 1f);
            float scale = 1f - (1f - MIN_SCALE) * distance;
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
