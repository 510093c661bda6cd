/*
 * A horizontal scroll view that copies each scroll offset onto an optional paired view and reports
 * scroll state to a listener. Dragging reports TOUCH_SCROLL. On release, a runnable posted on a
 * caller-supplied Handler polls the offset every 50 ms, reporting FLING while it changes and IDLE
 * once two polls match. setHandler must be called before touch events arrive, because the handler
 * is used without a null check.
 */
package com.galbevan.operator.index.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * fling时停止滚动事件
 * touch滚动
 */
public class YJSyncHorizontalScrollView extends HorizontalScrollView {

    private View syncView; //同步View

    /*fling事件*/
    private Handler handler;
    /**
     * Holds the offset seen at the previous poll; it starts far outside any real offset so the
     * first comparison cannot match by chance.
     */
    private int lastScrollX = -9999999;
    private OnScrollStateChangedListener scrollStateListener;
    private ScrollType scrollType = ScrollType.IDLE;
    /**
     * Poll interval in milliseconds.
     */
    private int scrollCheckDelay = 50;
    private Runnable scrollChecker = new Runnable() {
        @Override
        public void run() {
            // An offset unchanged since the last poll means the motion has stopped.
            if (getScrollX() == lastScrollX) {
                //停止
                Log.d("", "停止滚动");
                scrollType = ScrollType.IDLE;
                if (null != scrollStateListener) {
                    scrollStateListener.onScrollStateChanged(scrollType);
                }
                handler.removeCallbacks(this);
            } else {
                Log.d("", "Fling。。。。。");
                // FLING is reported again on every poll while the offset keeps changing, not just
                // once.
                scrollType = ScrollType.FLING;
                if (null != scrollStateListener) {
                    scrollStateListener.onScrollStateChanged(scrollType);
                }
                lastScrollX = YJSyncHorizontalScrollView.this.getScrollX();
                // Records the current offset and checks again 50 ms later.
                handler.postDelayed(this, scrollCheckDelay);
            }
        }
    };

    public YJSyncHorizontalScrollView(Context context) {
        super(context);
    }

    public YJSyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YJSyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (syncView != null) {
            // Both x and y are passed, so the paired view is moved to the same offset.
            syncView.scrollTo(l, t);
        }
    }

    public View getmSyncView() {
        return syncView;
    }

    public void setmSyncView(View mSyncView) {
        this.syncView = mSyncView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                if (null != scrollStateListener) {
                    scrollStateListener.onScrollStateChanged(scrollType);
                }
                // Drops any pending poll so a leftover check cannot report IDLE or FLING in the
                // middle of a drag.
                handler.removeCallbacks(scrollChecker);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Starts polling at once; the first run compares against the offset recorded by
                // the last poll.
                handler.post(scrollChecker);
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setOnScrollStateChangedListener(OnScrollStateChangedListener listener) {
        this.scrollStateListener = listener;
    }

    public interface OnScrollStateChangedListener {
        void onScrollStateChanged(ScrollType scrollType);
    }

    public enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }
}
