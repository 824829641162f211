/*
 * Converts a dp spacing to pixels once, then gives every item the same inset on all four sides.
 */
package com.mivorio.dev623844.app944925;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Spaces the tiles of a list or grid by the given number of dp. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingDecoration(Context context, float dp) {
        // Truncated to whole pixels: 8 dp at density 1.5 gives 12 px.
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Half on each side, so that neighbours are the whole spacing apart.
        final int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}
