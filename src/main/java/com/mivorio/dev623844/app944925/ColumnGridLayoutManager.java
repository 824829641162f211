/*
 * Provides a grid layout manager that, on large screens, widens its span count when attached so
 * each column keeps roughly the width it would have if the configured span count spread across the
 * whole screen. The spanCount field holds the last value passed to setSpanCount, and each attach
 * recomputes from it. If the view has no width yet, a one-shot layout listener repeats the
 * calculation after layout.
 */
package com.mivorio.dev623844.app944925;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {
    protected int spanCount;

    /**
     * Weak, so the manager never keeps a detached view alive; it is reset to empty on detach,
     * which makes calculateSpanCount return its input unchanged.
     */
    protected WeakReference<RecyclerView> recyclerRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void setSpanCount(int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerRef = new WeakReference<>(view);
        setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        recyclerRef = new WeakReference<>(null);
    }

    protected final int calculateSpanCount(final int minSpanCount) {

        final int maxSpanCount = minSpanCount + 9;
        final RecyclerView recycler = recyclerRef.get();
        if (recycler == null) {
            return minSpanCount;
        }
        else if (recycler.getWidth() == 0) {
            // We don't know our final width yet, come back later
            ViewTreeObserver observer = recycler.getViewTreeObserver();
            // The listener calls this method again once layout has given the view a real width.
            observer.addOnGlobalLayoutListener(new SpanCountUpdater(recycler));
            return minSpanCount;
        }
        final Context context = recycler.getContext();

        if (!DisplayUtils.isLargeScreen(context)) {
            /* Too small to change the number of columns */
            return minSpanCount;
        }

        final int width = recycler.getWidth();
        // Target column width is the screen width split over the minimum span count, e.g. 1000 px
        // over 2 spans gives 500.
        final int colWidthTarget = DisplayUtils.getScreenWidth(context) / minSpanCount;

        int diff = Integer.MAX_VALUE;
        int bestSpanCount = minSpanCount;
        int oldDiff = diff;
        // Tries nine span counts, from minSpanCount to minSpanCount + 8. With width 1500 and
        // target 500: 2 spans gives 750 (diff 250), 3 gives 500 (diff 0), and 4 gives 375 (diff
        // 125, larger than 0), so it returns 3.
        for (int x=0; x < maxSpanCount - minSpanCount; x++) {
            int spanCount = minSpanCount + x;

            // Keep the span count whose column width is closest to the target;
            // once the difference starts growing again, stop trying.
            int newDiff = Math.abs((width / spanCount) - colWidthTarget);
            if (newDiff < diff) {
                diff = newDiff;
                bestSpanCount = spanCount;
            }
            else if (newDiff > oldDiff) {
                return bestSpanCount;
            }
            oldDiff = newDiff;
        }

        return bestSpanCount;
    }

    /**
     * Layout listener that sets the span count again once the observed view has been laid out.
     */
    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @Override
        @SuppressWarnings("deprecation") // Because SDK 15 requires it
        public final void onGlobalLayout() {
            // Removes itself first so the recalculation runs only once per registration. Before
            // Jelly Bean only the older remove method exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            final GridLayoutManager mgr = (GridLayoutManager)recyclerView.getLayoutManager();
            // Uses the outer manager's current spanCount as the minimum, but applies the result to
            // whatever layout manager the view now has.
            mgr.setSpanCount(calculateSpanCount(spanCount));
        }
    }
}
