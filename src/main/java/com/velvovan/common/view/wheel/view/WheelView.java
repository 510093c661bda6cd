/*
 * Draws a vertical list of adapter items, with the current one in the middle row between two
 * divider lines, and lets the user drag to change it. Dragging moves a pixel offset. Each time the
 * offset passes half a row, the current index steps by one and the offset is pulled back by a full
 * row. On release the offset snaps to zero and the listener hears the final index. With cyclic
 * set, indices wrap modulo the item count; otherwise the wheel stops at the first and last items.
 */
package com.velvovan.common.view.wheel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velvovan.common.view.wheel.adapter.WheelAdapter;
import com.velvovan.common.view.wheel.listener.WheelItemSelectedListener;

/**
 * 滚轮：上下拖动切换选中项，中间一行为当前项
 */
public class WheelView extends View {
    /**
     * 可见行数（当前项上下各两行）
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private String label;
    private boolean cyclic;
    private WheelItemSelectedListener onItemSelectedListener;

    private Paint centerPaint;
    private Paint outerPaint;
    private Paint linePaint;
    private float textSize;
    /**
     * Touch y of the previous event, so each move adds only the distance since the last one.
     */
    private float lastY;
    /**
     * Drag distance in px not yet turned into an index step; it stays within about half a row of
     * zero while the wheel can still move, and is reset to 0 on release or by setCurrentItem.
     */
    private float offset;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.parseColor("#2A2A2A"));
        centerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.parseColor("#B4B9BF"));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint = new Paint();
        linePaint.setColor(Color.parseColor("#E6E8EB"));
        setTextSize(16);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        invalidate();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * 选中项后面显示的单位，如"年"
     */
    public void setLabel(String label, TimePickerView.Type type) {
        this.label = label;
        invalidate();
    }

    /**
     * There is no range check here; a non-cyclic wheel given an out-of-range index simply skips
     * the rows that fall outside the adapter.
     */
    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        offset = 0;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setOnItemSelectedListener(WheelItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    /**
     * @param size 文字大小(dp)
     */
    public void setTextSize(float size) {
        // Converts dp to px, e.g. 16 dp at density 2 gives 32 px; the row height is derived from
        // this, hence the relayout.
        textSize = getResources().getDisplayMetrics().density * size;
        centerPaint.setTextSize(textSize);
        outerPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    private int getItemHeight() {
        // Row height is 2.2 times the text size, truncated, so 32 px text gives 70 px rows.
        return (int) (textSize * 2.2f);
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height ignores the parent's spec and is always five rows, e.g. 350 px for 70 px rows.
        setMeasuredDimension(width, getItemHeight() * VISIBLE_ITEMS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        // With no adapter or no items nothing is drawn, not even the dividers.
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        int half = VISIBLE_ITEMS / 2;
        // Draws one row beyond the visible five on each side, so items sliding in during a drag
        // already appear.
        for (int i = -half - 1; i <= half + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // The double modulo keeps negatives in range: with 12 items and index -3, -3 % 12
                // is -3, plus 12 is 9, and 9 % 12 stays 9.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            float y = centerY + i * itemHeight + offset;
            Paint paint = outerPaint;
            if (i == 0) {
                paint = centerPaint;
                if (label != null) {
                    text = text + label;
                }
            }
            // ascent is negative, so subtracting the mean of descent and ascent centres the glyphs
            // vertically on y.
            float baseline = y - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(text, x, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getCount();
        if (count == 0) {
            // Returning false with no items leaves the touch unconsumed.
            return false;
        }
        int itemHeight = getItemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // 拖过半行就切换一项
                while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    // Dragging down reveals earlier items: with 70 px rows an offset of 40 passes
                    // 35, so the index drops by one and the offset becomes -30; the loop also
                    // covers fast moves that span several rows.
                    currentItem = cyclic ? (currentItem - 1 + count) % count : currentItem - 1;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
                    currentItem = cyclic ? (currentItem + 1) % count : currentItem + 1;
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The index already changed during the move, so release only recentres the rows;
                // the listener is called even when the index did not change.
                offset = 0;
                invalidate();
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelected(currentItem);
                }
                break;
        }
        return true;
    }
}
