/*
 * Extends RecyclerView only to change detach behaviour; the constructors pass straight to the
 * superclass.
 */
package com.mivorio.dev623844.app944925;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/** A recycler view that releases its adapter when it is detached from the window. */
public class DetachingRecyclerView extends RecyclerView {

    public DetachingRecyclerView(Context context) {
        super(context);
    }

    public DetachingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public DetachingRecyclerView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passing true removes and recycles the current item views. The view then has no adapter
        // until one is set again.
        swapAdapter(null, true);
    }
}
