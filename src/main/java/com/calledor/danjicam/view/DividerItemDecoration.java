/*
 * Sets RecyclerView item spacing: the first item gets side on its left, the last gets side on its
 * right, and every other item gets right on its right.
 */
package com.calledor.danjicam.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int right;
    private int side;
    private List<?> collection;

    public DividerItemDecoration(int right, int side, List<?> collection) {
        this.right = right;
        this.side = side;
        this.collection = collection;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // The last position is read from the size of collection, not from the adapter. A single
        // item counts as first, so it gets only a left offset.
        if (position == 0 || position == collection.size() - 1) {

            if (position == 0) {
                outRect.left = side;
            } else {
                outRect.right = side;
            }

        } else {
            outRect.right = right;
        }
    }
}
