/*
 * Draws a ring chart with random slice colors and, for each non-empty slice, a horizontal leader
 * line running from the ring out to its percentage text. setData stores the values, sums them and
 * picks one random color per value. onDraw rebuilds the whole ring from those fields on every
 * pass, with no animation and no cached bitmap. Slice sweeps are whole degrees taken from rounded
 * running totals, and each label goes left or right of the ring according to the mid-angle of its
 * slice.
 */
package com.velvovan.common.view.pieviewlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvovan.common.R;

import java.text.DecimalFormat;
import java.util.Random;

/**
 * 带线的饼状图
 */
public class HorLinePieView extends View {
    private int centerX;
    private int centerY;
    private float radius;
    private RectF arcRect;
    private int[] values; // 数据
    private int total; // 总数
    private int[] colors; // 颜色数组

    private Paint arcPaint;
    private Paint linePaint;
    private Paint textPaint;
    private Rect textBounds = new Rect();
    private Random random = new Random();

    // 自定义属性
    private float textSize = 40;
    private int textColor = Color.BLACK;
    private int lineColor = Color.GRAY;
    private float circleWidth = 50;

    public HorLinePieView(Context context) {
        super(context);
        initPaints();
    }

    public HorLinePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PieView);
        textSize = attributes.getDimension(R.styleable.PieView_dataTextSize, textSize);
        circleWidth = attributes.getDimension(R.styleable.PieView_circleWidth, circleWidth);
        textColor = attributes.getColor(R.styleable.PieView_dataTextColor, textColor);
        attributes.recycle();

        initPaints();
    }

    public HorLinePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        // 扇形
        arcPaint = new Paint();
        arcPaint.setStrokeWidth(circleWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        // 连线
        linePaint = new Paint();
        linePaint.setStrokeWidth(3);
        linePaint.setAntiAlias(true);
        linePaint.setColor(lineColor);

        // 数据文字
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        if (wMode == MeasureSpec.AT_MOST && hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(600, 600);
        } else if (wMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(600, height);
        } else if (hMode == MeasureSpec.AT_MOST) {
            setMeasuredDimension(width, 600);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = getMeasuredWidth() / 2;
        centerY = getMeasuredHeight() / 2;
        // 设置饼状图半径
        radius = (float) (Math.min(getMeasuredWidth(), getMeasuredHeight()) / 4);
        // 饼状图轮廓
        arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawSegments(canvas);
    }

    private void drawSegments(Canvas canvas) {
        // Nothing is drawn until setData has supplied at least one value.
        if (values == null || values.length == 0) return;
        int currentAngle = 0;
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            // ratio is the exact share and feeds only the percentage text; the arc uses the
            // rounded degrees below.
            float ratio = (float) values[i] / total;
            float sweepValue;
            // Example: values {1,2,4} with total 7 end at round(51.43) = 51 and round(154.29) =
            // 154, giving sweeps 51 and 103, and the last slice takes 360 - 154 = 206.
            if(i == values.length-1){
                sweepValue = 360 - currentAngle;
            }else{
                // Each slice ends at the rounded running share of 360 and the last one takes the
                // remainder, so the ring closes at 360 and no sweep turns negative.
                sweepValue = Math.round(360f * sum / total) - currentAngle;
            }
            drawArc(canvas, currentAngle, sweepValue, colors[i]);
            // currentAngle is an int and every sweep here is a whole number, so the narrowing
            // compound assignment loses nothing.
            currentAngle += sweepValue;
            // Zero values get no leader line or text.
            if(values[i]>0) {
                // Adding 90 moves the slice's middle from drawArc's frame into pointOnCircle's:
                // the first slice above, with sweep 51, gives 51 + 90 - 25.5 = 115.5.
                drawLabel(canvas, currentAngle + 90 - sweepValue / 2, i, ratio);
            }
        }
    }

    /**
     * The angle runs clockwise from 12 o'clock, so 90 is the right edge of the ring, 180 the
     * bottom and 270 the left edge.
     */
    private float[] pointOnCircle(float angle) {
        float dx = (float) (Math.sin(Math.toRadians(angle)) * radius);
        float dy = (float) (Math.cos(Math.toRadians(angle)) * radius);
        return new float[]{dx + centerX, centerY - dy};
    }

    private void drawLabel(Canvas canvas, float angle, int index, float value) {
        float startX = pointOnCircle(angle)[0];
        float startY = pointOnCircle(angle)[1];

        float endX = 0;
        float endY = 0;
        float lineX = 0;
        float lineY = 0;
        float textX = 0;
        float textY = 0;

        String text = new DecimalFormat("0.0").format(value * 100) + "%";
        textPaint.getTextBounds(text, 0, text.length(), textBounds);

        // In pointOnCircle's frame, above 90 up to 180 is the lower right and above 360 is the
        // upper right, so these labels go to the right: the line runs 100 px out and the text
        // starts 10 px past its end.
        if ((angle > 90 && angle <= 180) || angle > 360) {
            lineX = startX + 100;
            endX = lineX + 10;
            textX = endX;
            lineY = startY;
            endY = startY;
            // Adding half the text height to the baseline roughly centers the text vertically on
            // the line.
            textY = endY + textBounds.height() /2;
        } else if (angle > 180 && angle <= 360) {
            lineX = startX - 100;
            endX = lineX - 10 - textBounds.width();
            textX = endX ;
            lineY = startY;
            endY = startY;
            textY = endY + textBounds.height() /2;
        }

        canvas.drawLine(startX, startY, lineX, lineY, linePaint);
        canvas.drawText(text, textX, textY, textPaint);
    }

    private void drawArc(Canvas canvas, float startAngle, float sweepAngle, int color) {
        arcPaint.setColor(color);
        // A non-zero sweep gets an extra half degree so each arc overlaps the next one; a zero
        // sweep stays zero.
        float sweep = sweepAngle == 0 ? sweepAngle : (sweepAngle + 0.5f);
        canvas.drawArc(arcRect, startAngle, sweep, false, arcPaint);
    }

    // 随机生成颜色
    private int randomColor() {
        // Each channel is drawn from 0 to 255, so the colors change on every setData call.
        return Color.rgb(
                random.nextInt(256),
                random.nextInt(256),
                random.nextInt(256)
        );
    }

    /**
     * 外部调用接口
     */
    public void setData(int[] values) {
        // Null or empty input is ignored, and the previous data stays on screen.
        if (values == null || values.length == 0) return;
        this.values = values;
        this.colors = new int[values.length];
        this.total = 0;
        for (int i = 0; i < this.values.length; i++) {
            total += values[i];
            colors[i] = randomColor();
        }
        invalidate();
    }
}
