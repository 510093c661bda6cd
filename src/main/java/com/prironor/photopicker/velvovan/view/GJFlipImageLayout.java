/*
 * Three-page horizontal pager for the image viewer. Children are laid out side by side one width
 * apart, all shifted by offset, which the touch handlers change as the finger moves. On release
 * the layout either snaps back or calls flip, which rotates the children so the same three views
 * are reused. ImageFlipListener is asked before every move and flip whether that direction is
 * allowed. It is also told when a drag starts, when it ends, and which way a flip went.
 */
package com.prironor.photopicker.velvovan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.prironor.photopicker.velvovan.listener.ImageFlipListener;

/**
 * 大图左右翻页容器：固定三个子页面，0 上一张、1 当前、2 下一张，并排摆放，左右拖动超过四分之一宽度即翻页。
 * 翻页后子页面循环换位(下一张成为当前)，再回调 onFlip，由调用方重新绑定新进入的那一侧。
 */
public class GJFlipImageLayout extends ViewGroup {
    private ImageFlipListener flipListener;
    /**
     * Distance in pixels a finger must travel before a gesture counts as a drag.
     */
    private final int touchSlop;
    /**
     * X of the touch-down; the slop test measures from it.
     */
    private float downX;
    /**
     * X of the previous move event; each move adds only the change since then to offset.
     */
    private float lastX;
    /**
     * Horizontal shift in pixels applied to every child; positive means pulled right, toward the
     * previous page.
     */
    private float offset;
    private boolean dragging;

    public GJFlipImageLayout(Context context) {
        this(context, null);
    }

    public GJFlipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setFlipListener(ImageFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The given sizes are used whatever the mode, and every child is forced to exactly this
        // size.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthSpec, childHeightSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child 0 sits one width to the left, child 1 fills the view, and child 2 sits one
            // width to the right. With width 1080 and offset -300 they start at -1380, -300 and
            // 780.
            int left = (i - 1) * width + (int) offset;
            getChildAt(i).layout(left, 0, left + width, height);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture starts unclaimed, so the child gets taps until the finger moves
                // past the slop.
                downX = lastX = ev.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once horizontal movement passes the slop, returning true takes the rest of the
                // gesture from the child and sends it to onTouchEvent.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getX();
                    if (flipListener != null) {
                        flipListener.onFlipStarted();
                    }
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                // Returning true on down keeps the following move and up events coming here when
                // no child consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (flipListener != null) {
                        flipListener.onFlipStarted();
                    }
                }
                if (dragging) {
                    float newOffset = offset + event.getX() - lastX;
                    // 向右拖是上一张(-1)，向左拖是下一张(1)，不能翻的方向不跟手
                    int direction = newOffset > 0 ? -1 : 1;
                    // With no listener every direction is allowed. lastX still advances when a
                    // move is refused, so a blocked drag does not jump when the finger turns back.
                    if (flipListener == null || flipListener.canFlip(direction)) {
                        offset = newOffset;
                        requestLayout();
                    }
                    lastX = event.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    int direction = offset > 0 ? -1 : 1;
                    // A flip needs more than a quarter of the width. At width 1080 the threshold
                    // is 270, so an offset of -300 flips to the next page and -200 springs back.
                    // An offset of exactly 0 counts as direction 1.
                    boolean flip = Math.abs(offset) > getWidth() / 4f;
                    // Reset before flip so the rotated children are laid out at their rest
                    // positions.
                    offset = 0;
                    if (flip) {
                        flip(direction);
                    } else {
                        requestLayout();
                    }
                    if (flipListener != null) {
                        flipListener.onFlipFinished();
                    }
                }
                dragging = false;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 向 direction 翻一页：-1 上一张，1 下一张
     */
    public void flip(int direction) {
        // Needs all three pages; with fewer, or when the listener refuses, the call does nothing.
        if (getChildCount() < 3 || (flipListener != null && !flipListener.canFlip(direction))) {
            return;
        }
        if (direction == 1) {
            // 当前页成为上一张，下一张成为当前，原上一张挪到末尾等待绑定新的下一张
            View first = getChildAt(0);
            // The InLayout variants remove and add without requesting a layout each time, and the
            // single requestLayout below lays out the new order once.
            removeViewInLayout(first);
            addViewInLayout(first, 2, first.getLayoutParams(), true);
        } else {
            // For the previous page the rotation runs the other way. The next page moves to the
            // front to be rebound as the new previous, and the old previous becomes current.
            View last = getChildAt(2);
            removeViewInLayout(last);
            addViewInLayout(last, 0, last.getLayoutParams(), true);
        }
        requestLayout();
        if (flipListener != null) {
            // Called after the reorder so the listener rebinds the child now at index 0 or 2.
            flipListener.onFlip(direction);
        }
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without parameters fill the view, matching what onMeasure imposes anyway.
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
