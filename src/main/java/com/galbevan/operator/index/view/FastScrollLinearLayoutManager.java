/*
 * Extends LinearLayoutManager so that programmatic smooth scrolls run at a fixed pace and vertical
 * scrolling can be switched off. smoothScrollToPosition builds a LinearSmoothScroller that asks
 * this manager for the direction to the target and uses a custom per-pixel speed.
 * canScrollVertically combines the scrollEnabled flag with the parent's own answer.
 */
package com.galbevan.operator.index.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

/**
 * 支持定制滑动速度
 */

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    private boolean scrollEnabled = true;
    private double speedFactor = 1.2;

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public FastScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FastScrollLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView,
                                       RecyclerView.State state, int position) {

        LinearSmoothScroller linearSmoothScroller =
                new LinearSmoothScroller(recyclerView.getContext()) {
                    @Override
                    public PointF computeScrollVectorForPosition(int targetPosition) {
                        return FastScrollLinearLayoutManager.this.
                                computeScrollVectorForPosition(targetPosition);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        // This is milliseconds per pixel. On a 480 dpi screen 10f/480 is about
                        // 0.021 ms, so 1000 px take roughly 21 ms; a smaller numerator would
                        // scroll faster.
                        return 10f / displayMetrics.densityDpi;
                    }
                };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    public void setScrollEnabled(boolean flag) {
        this.scrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        // When the flag is false the manager reports no vertical scrolling, so RecyclerView
        // ignores vertical drags; horizontal handling is untouched.
        return scrollEnabled && super.canScrollVertically();
    }
}
