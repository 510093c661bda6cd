/*
 * A radio button that can draw a red dot beside its top compound drawable; setShowDot toggles the
 * dot and redraws.
 */
package com.velvovan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RadioButton;

public class NotifyRadioButton extends RadioButton {

    Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    boolean showDot;

    float dotRadius;

    public NotifyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.RED);
        // COMPLEX_UNIT_PX returns the value unchanged, so the radius is 12 pixels at any density.
        dotRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, 12, context.getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDot) {
            // Index 1 is the top drawable, and it must be set while the dot is shown. Example:
            // width 100, drawable 40 wide, radius 12 gives x = 50 + 20 - 6 = 64.
            Drawable drawable = getCompoundDrawables()[1];
            Rect rect = drawable.getBounds();

            float x = getMeasuredWidth() / 2 + rect.width() / 2 - dotRadius / 2;
            float y = getPaddingTop() + rect.height() / 4 - dotRadius / 2;
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
        invalidate();
    }
}
