/*
 * Grid layout manager that, on tablets, adjusts its column count to the width of its attached
 * RecyclerView, keeping each column near a width derived from the screen. Attaching stores a weak
 * reference to the view and recomputes the count. If the view has no width yet, a one-shot global
 * layout listener recomputes it after layout. Detaching clears the reference, so later
 * computations return the given default.
 */
package com.mivorio.dev623844.app669326;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager
{
    /**
     * Mirrors the last value passed to setSpanCount, which then serves as the base for the next
     * computation.
     */
    protected int spanCount;
    /**
     * Weak, so this manager doesn't keep the view reachable; null while detached.
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);

    public ColumnGridLayoutManager(Context context, int spanCount)
    {
        super(context, spanCount);
    }

    protected final int computeSpanCount(int defaultSpanCount)
    {
        RecyclerView recyclerView = recyclerViewRef.get();

        if(recyclerView == null)
            return defaultSpanCount;

        // Zero width means the view hasn't been laid out, so the default is used now and
        // recomputed after layout.
        if(recyclerView.getWidth() == 0)
        {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
            return defaultSpanCount;
        }

        Context context = recyclerView.getContext();
        int span_count = defaultSpanCount;

        if(DisplayUtils.isTablet(context))
        {
            int width = recyclerView.getWidth();
            int min_diff = Integer.MAX_VALUE;
            int prev_diff = Integer.MAX_VALUE;
            int min_span_count = span_count;
            // Target column width is the screen width split over the base count; the loop tries up
            // to 9 counts from the base upward.
            int target_width = DisplayUtils.getScreenWidth(context) / span_count;

            // Stops as soon as the difference grows. Example: base 2, screen 1200 (target 600),
            // view 1800: 2 gives 900 (diff 300), 3 gives 600 (diff 0), 4 gives 450 (diff 150,
            // larger), so 3 is returned.
            for(int i = 0; i < 9; ++i)
            {
                int sc = span_count + i;
                int new_width = width / sc;
                int diff = Math.abs(new_width - target_width);

                if(diff < min_diff)
                {
                    min_diff = diff;
                    min_span_count = sc;
                }
                else if(diff > prev_diff)
                    return min_span_count;

                prev_diff = diff;
            }

            span_count = min_span_count;
        }

        return span_count;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view)
    {
        super.onAttachedToWindow(view);
        recyclerViewRef = new WeakReference<>(view);
        setSpanCount(computeSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler)
    {
        super.onDetachedFromWindow(view, recycler);
        recyclerViewRef = new WeakReference<>(null);
    }

    @Override
    public void setSpanCount(int spanCount)
    {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }

    protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener
    {
        private RecyclerView recyclerView;

        public SpanCountUpdater(RecyclerView recyclerView)
        {
            this.recyclerView = recyclerView;
        }

        @Override
        public final void onGlobalLayout()
        {
            // removeOnGlobalLayoutListener is only available from API 16
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            else
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            layoutManager.setSpanCount(computeSpanCount(spanCount));
        }
    }
}
