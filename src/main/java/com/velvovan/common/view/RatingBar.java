/*
 * Custom View that draws five stars, each filled in proportion to a float score, so fractions show
 * as partly filled stars. When the view is clickable, a finished touch picks a whole star count,
 * applies it and reports it.
 */
package com.velvovan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 五星评分：setStar 显示分数(可为半星)，可点击时点选星数并回调
 */
public class RatingBar extends View {
    private static final int STAR_COUNT = 5;

    public interface OnRatingChangeListener {
        void onRatingChanged(int ratingCount);
    }

    private float star;
    private OnRatingChangeListener onRatingChangeListener;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setColor(Color.parseColor("#FAD330"));
        emptyPaint.setColor(Color.parseColor("#E6E8EB"));
    }

    public void setStar(float star) {
        this.star = Math.max(0, Math.min(STAR_COUNT, star));
        invalidate();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.onRatingChangeListener = listener;
    }

    private float getStarSize() {
        // Stars are square, with the side equal to the view height or a fifth of the width,
        // whichever is smaller. For example, 200x30 gives 30 and 100x30 gives 20.
        return Math.min(getHeight(), getWidth() / (float) STAR_COUNT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wrap-content size is 16dp per star plus padding; padding is not used when drawing.
        int size = (int) (16 * getResources().getDisplayMetrics().density);
        int width = resolveSize(size * STAR_COUNT + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = getStarSize();
        for (int i = 0; i < STAR_COUNT; i++) {
            buildStar(i * size, size);
            canvas.drawPath(starPath, emptyPaint);
            // Share of star i to fill: with star 3.5, the star at index 3 gets 0.5 (its left half)
            // and the star at index 4 gets 0.
            float fill = Math.max(0, Math.min(1, star - i));
            if (fill > 0) {
                canvas.save();
                canvas.clipRect(i * size, 0, i * size + size * fill, size);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float size) {
        starPath.reset();
        float cx = left + size / 2;
        float cy = size / 2;
        float outer = size / 2 * 0.95f;
        float inner = outer * 0.45f;
        // Ten vertices alternate between the outer and inner radius every 36 degrees. They start
        // at -90 degrees so the first point is the top tip, since screen y grows downward.
        for (int k = 0; k < 10; k++) {
            double angle = Math.PI / 5 * k - Math.PI / 2;
            float r = k % 2 == 0 ? outer : inner;
            float x = (float) (cx + r * Math.cos(angle));
            float y = (float) (cy + r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets a non-clickable bar pass touches on to its parent.
        if (!isClickable()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float size = getStarSize();
            // Slot index plus one: with size 40, x = 95 gives 2 + 1 = 3. Points past the last star
            // give 5, and negative x or zero size give 1.
            int count = size <= 0 ? 0 : (int) (event.getX() / size) + 1;
            count = Math.max(1, Math.min(STAR_COUNT, count));
            setStar(count);
            if (onRatingChangeListener != null) {
                onRatingChangeListener.onRatingChanged(count);
            }
        }
        // Consuming every event, including ACTION_DOWN, is what makes the later ACTION_UP arrive.
        return true;
    }
}
