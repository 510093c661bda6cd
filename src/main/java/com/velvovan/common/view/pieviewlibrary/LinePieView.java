/*
 * Draws a ring chart with the total at its center and, for each non-empty slice, a bent leader
 * line with the slice's raw value above it and its label below. drawSegments runs on every onDraw
 * and rebuilds the slices from values, colors and total, ending each one at the rounded running
 * share of 360. It then hands each slice's mid-angle to drawLabel, which picks a leader shape by
 * the quadrant of that angle, measured clockwise from 12 o'clock. labels and colors are read at
 * the indexes of values.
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

import java.util.Random;

/**
 * 带线饼状图
 */
public class LinePieView extends View {
    private int centerX;
    private int centerY;
    private float radius;
    private RectF arcRect;
    private int[] values; // 数据
    private String[] labels;
    /**
     * Sum of values; drawSegments divides by it for each share and prints it as the center text.
     */
    private int total; // 总数
    private int[] colors; // 颜色数组

    private Paint arcPaint;
    private Paint centerPaint;
    private Paint dataPaint;
    private Rect textBounds = new Rect();
    private Rect labelBounds = new Rect();
    private Random random = new Random();

    // 自定义属性
    private float centerTextSize = 50;
    private float dataTextSize = 20;
    private int centerTextColor = Color.BLACK;
    private int dataTextColor = Color.BLACK;
    private float circleWidth = 50;

    public LinePieView(Context context) {
        super(context);
        initPaints();
    }

    public LinePieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.PieView);
        centerTextSize = attributes.getDimension(R.styleable.PieView_centerTextSize, centerTextSize);
        dataTextSize = attributes.getDimension(R.styleable.PieView_dataTextSize, dataTextSize);
        circleWidth = attributes.getDimension(R.styleable.PieView_circleWidth, circleWidth);
        centerTextColor = attributes.getColor(R.styleable.PieView_centerTextColor, centerTextColor);
        dataTextColor = attributes.getColor(R.styleable.PieView_dataTextColor, dataTextColor);
        attributes.recycle();

        initPaints();
    }

    public LinePieView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initPaints() {
        // 扇形
        arcPaint = new Paint();
        arcPaint.setStrokeWidth(circleWidth);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);

        // 中心文字
        centerPaint = new Paint();
        centerPaint.setTextSize(centerTextSize);
        centerPaint.setAntiAlias(true);
        centerPaint.setColor(centerTextColor);

        // 数据文字
        dataPaint = new Paint();
        dataPaint.setStrokeWidth(2);
        dataPaint.setTextSize(dataTextSize);
        dataPaint.setAntiAlias(true);
        dataPaint.setColor(dataTextColor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int wMode = MeasureSpec.getMode(widthMeasureSpec);
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        // A side measured under AT_MOST becomes 600 px; when neither side is AT_MOST, the size
        // from super.onMeasure stands.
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
        // The radius is a quarter of the shorter side, divided as integers: a 600 x 600 view gives
        // radius 150 and an arc rect spanning 150 to 450.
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
        // While values is null or empty nothing is drawn, not even the center total.
        if (values == null || values.length == 0) return;
        int currentAngle = 0;
        int sum = 0;
        for (int i = 0; i < values.length; i++) {
            sum += values[i];
            float ratio = (float) values[i] / total;
            float sweepValue;
            // Example: values {1,1,1} with total 3 end at 120 and 240, and the last slice takes
            // 360 - 240 = 120.
            if(i == values.length-1){
                sweepValue = 360 - currentAngle;
            }else{
                // Each slice ends at the rounded running share of 360 and the last one takes the
                // remainder, so the ring closes at 360 and no sweep turns negative.
                sweepValue = Math.round(360f * sum / total) - currentAngle;
            }
            drawArc(canvas, currentAngle, sweepValue, colors[i]);
            currentAngle += sweepValue ;
            if(values[i]>0) {
                // Mid-angle in pointOnCircle's frame: a first slice of 120 degrees gives 120 + 90
                // - 60 = 150, on the lower right.
                drawLabel(canvas, currentAngle + 90 - sweepValue / 2, i, ratio);
            }
        }
        // Drawn after the arcs so it sits on top, and centered by offsetting half of its text
        // bounds.
        centerPaint.getTextBounds(total + "", 0, (total + "").length(), textBounds);
        canvas.drawText(total + "", centerX - textBounds.width() / 2, centerY + textBounds.height() / 2, centerPaint);
    }

    private float[] pointOnCircle(float angle) {
        float dx = (float) (Math.sin(Math.toRadians(angle)) * radius);
        float dy = (float) (Math.cos(Math.toRadians(angle)) * radius);
        return new float[]{dx + centerX, centerY - dy};
    }

    /**
     * Every branch draws a 50 px diagonal from the ring point to (endX, endY) and then a 100 px
     * horizontal leg. The value is written 10 px above the leg and the label below it, lower by
     * its own height plus 5. Both texts start 20 px in from the leg's left end.
     */
    private void drawLabel(Canvas canvas, float angle, int index, float value) {
        float startX = pointOnCircle(angle)[0];
        float startY = pointOnCircle(angle)[1];

        float lineX = 0;
        float lineY = 0;
        float endX = 0;
        float endY = 0;
        float butX= 0;
        float buttY= 0;

        float labelX = 0;
        float labelY = 0;
        float valueX = 0;
        float valueY = 0;

        dataPaint.getTextBounds(labels[index], 0, labels[index].length(), labelBounds);

        //1 90<角度<180
        if (angle > 90 && angle < 180) {
            endX = startX + 50;
            lineX = endX;
            endY = startY + 50;
            lineY = endY;
            labelY = endY + labelBounds.height()+5;
            valueY = endY - 10;
            butX = lineX + 100;
            buttY = lineY;
            labelX = lineX + 20;
            valueX = lineX + 20;
        }else if (angle == 180) {
            startX = centerX;
            startY = centerY+radius;
            endX = startX + 50;
            lineX = endX;
            endY = startY + 50;
            lineY = endY;
            labelY = endY + labelBounds.height()+5;
            valueY = endY - 10;
            butX = lineX + 100;
            buttY = lineY;
            labelX = lineX + 20;
            valueX = lineX + 20;
        }else if (angle > 180 && angle < 270) {
            endX = startX - 50;
            lineX = endX;
            endY = startY +50;
            lineY = endY;
            labelY = endY + labelBounds.height()+5;
            valueY = endY - 10;
            butX = lineX - 100;
            buttY = lineY;
            labelX = lineX -100 + 20;
            valueX = lineX -100 + 20;
        }else if (angle == 270) {
            startX = centerX-radius;
            startY = centerY;
            endX = startX - 50;
            lineX = endX;
            endY = startY - 50;
            lineY = endY;
            labelY = endY + labelBounds.height()+5;
            valueY = endY - 10;
            butX = lineX - 100;
            buttY = lineY;
            labelX = lineX -100 + 20;
            valueX = lineX -100 + 20;
        }else if (angle > 270 && angle < 360) {
            endX = startX - 50;
            lineX = endX;
            endY = startY - 50;
            lineY = endY;
            labelY = endY + labelBounds.height()+5;
            valueY = endY - 10;
            butX = lineX - 100;
            buttY = lineY;
            labelX = lineX -100 + 20;
            valueX = lineX -100 + 20;
        }else if (angle == 360) {
            startX = centerX;
            startY = centerY-radius;
            endX = startX - 50;
            lineX = endX;
            endY = startY - 50;
            lineY = endY;
            labelY = endY + labelBounds.height()+5;
            valueY = endY - 10;
            butX = lineX - 100;
            buttY = lineY;
            labelX = lineX -100 + 20;
            valueX = lineX -100 + 20;
        }else if (angle > 360) {
            endX = startX + 50;
            lineX = endX;
            endY = startY - 50;
            lineY = endY;
            labelY = endY + labelBounds.height()+5;
            valueY = endY - 10;
            butX = lineX + 100;
            buttY = lineY;
            labelX = lineX + 20;
            valueX = lineX + 20;
        }

        canvas.drawLine(startX, startY, endX, endY, dataPaint);
        canvas.drawLine(endX, endY, butX, buttY, dataPaint);
        // The text is the raw value rather than the percentage share.
        canvas.drawText(values[index]+"", valueX, valueY, dataPaint);
        canvas.drawText(labels[index]+"", labelX, labelY, dataPaint);
    }

    private void drawArc(Canvas canvas, float startAngle, float sweepAngle, int color) {
        arcPaint.setColor(color);
        // A non-zero sweep gets an extra half degree so each arc overlaps the next one; a zero
        // sweep stays zero.
        float sweep = sweepAngle == 0 ? sweepAngle : (sweepAngle + 0.5f);
        canvas.drawArc(arcRect, startAngle, sweep, false, arcPaint);
    }
}
