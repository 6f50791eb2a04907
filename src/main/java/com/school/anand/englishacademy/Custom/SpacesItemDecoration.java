package com.school.anand.englishacademy.Custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts space on the left, right and bottom of every item, and on the top of the first item only.
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    public int space;

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        // Add top margin only for the first item to avoid double space between items
        // With space 16, the first item gets 16 on top and neighbours are 16 apart rather than 32.
        // A view without a holder counts as -1 and gets no top space.
        if (parent.getChildLayoutPosition(view) == 0)
            outRect.top = space;
        else
            outRect.top = 0;
    }
}
