/*
 * Draws a ring chart that fills in clockwise one degree per frame, then writes each slice's label
 * and percentage and puts the total at the center. setData turns the values into slices holding a
 * start, a sweep and a label angle, resets the step counter and clears the offscreen bitmap.
 * onDraw copies that bitmap to the screen, paints the next one-degree arc into it and invalidates
 * until 360 steps are done. The bitmap and its canvas are created in onSizeChanged, and the arcs
 * pile up there instead of being redrawn each frame.
 */
package com.velvovan.common.view.pieviewlibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.velvovan.common.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 百分比饼状动画视图
 */
public class AnimationPercentPieView extends View {
	private int centerX;
	private int centerY;
	private float radius;
	private RectF arcRect;
	private int centerValue;
	private String[] labels;
	private List<PieSlice> slices;

	private Paint arcPaint;
	private Paint centerPaint;
	private Paint dataPaint;
	private Rect centerTextBounds = new Rect();
	private Rect textBounds = new Rect();
	private Random random = new Random();

	// 自定义属性
	private float centerTextSize = 80;
	private float dataTextSize = 30;
	private int centerTextColor = Color.BLACK;
	private int dataTextColor = Color.BLACK;
	private float circleWidth = 100;


	/**
	 * startAngle and sweepAngle are in Canvas.drawArc degrees, clockwise from 3 o'clock, while
	 * midAngle is in pointOnCircle's frame, clockwise from 12 o'clock.
	 */
	class PieSlice {
		float midAngle;
		float sweepAngle;
		int color;
		float startAngle;
		float percent;

		float getMidAngle() {
			return midAngle;
		}

		float getStartAngle() {
			return startAngle;
		}

		float getSweepAngle() {
			return sweepAngle;
		}

		float getPercent() {
			return percent;
		}

		int getColor() {
			return color;
		}
	}

	public AnimationPercentPieView(Context context) {
		super(context);
		initPaints();
	}

	public AnimationPercentPieView(Context context, AttributeSet attrs, int defStyleAttr) {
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

	public AnimationPercentPieView(Context context, AttributeSet attrs) {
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
		// The radius is a quarter of the shorter side, divided as integers before the cast: a 600
		// x 600 view gives radius 150 and an arc rect spanning 150 to 450 on both axes.
		centerX = getMeasuredWidth() / 2;
		centerY = getMeasuredHeight() / 2;
		// 设置饼状图半径
		radius = (float) (Math.min(getMeasuredWidth(), getMeasuredHeight()) / 4);
		// 饼状图轮廓
		arcRect = new RectF(centerX - radius, centerY - radius, centerX + radius, centerY + radius);

		// 虚拟内存存储view画布
		bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		// This canvas over the offscreen bitmap is the one the arcs, labels and center text are
		// drawn into; onDraw reaches it through this.canvas.
		canvas = new Canvas(bitmap);
	}

	private Bitmap bitmap;
	private Canvas canvas;
	private int currentAngle = 0;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (slices != null && slices.size() > 0) {
			// The bitmap goes to the screen before this frame's arc is added to it, so each frame
			// shows the arcs up to the previous step.
			canvas.drawBitmap(bitmap, 0, 0, null);// 绘制虚拟内存

			// 动态画圆
			for (int i = 0; i < slices.size(); i++) {
				PieSlice slice = slices.get(i);
				// 判断扇形位置
				if (currentAngle >= slice.getStartAngle() && currentAngle <= slice.getStartAngle() + slice.getSweepAngle()) {
					// Painted into the offscreen canvas, not the view's canvas, so the arc
					// persists across frames; drawArc widens the 1-degree sweep to 1.5 so
					// neighbouring steps overlap.
					drawArc(this.canvas, currentAngle, 1, slice.getColor());
					break;
				}
			}

			// 画完单个，角度+1
			currentAngle++;
			// Keeps redrawing until 360 onDraw calls have passed. After that the labels and center
			// value go into the offscreen bitmap once, so they appear on the following redraw.
			if (currentAngle < 360) {
				invalidate();
			} else if (currentAngle == 360) {
				// 画完后开始画标签和文本
				for (int i = 0; i < slices.size(); i++) {
					PieSlice slice = slices.get(i);
					// 标签位置
					drawLabel(this.canvas, slice.getMidAngle(), i, slice.getPercent());
				}
				// The center value is the sum of the data, centered on the view by offsetting half
				// its text bounds.
				String centerText = centerValue + "";
				centerPaint.getTextBounds(centerText, 0, centerText.length(), centerTextBounds);
				this.canvas.drawText(centerText, centerX - centerTextBounds.width() / 2, centerY + centerTextBounds.height() / 2, centerPaint);
			}

		}
	}

	/**
	 * Maps an angle, clockwise from 12 o'clock, to a point at the ring's radius: 90 gives (centerX
	 * + radius, centerY) and 180 gives (centerX, centerY + radius).
	 */
	private float[] pointOnCircle(float angle) {
		float dx = (float) (Math.sin(Math.toRadians(angle)) * radius);
		float dy = (float) (Math.cos(Math.toRadians(angle)) * radius);
		return new float[]{dx + centerX, centerY - dy};
	}

	private void drawLabel(Canvas canvas, float angle, int index, float percent) {
		float x = pointOnCircle(angle)[0];
		float y = pointOnCircle(angle)[1];

		// 标签名字显示
		dataPaint.getTextBounds(labels[index], 0, labels[index].length(), textBounds);
		// The label name is centered on the point and raised 20 px; the percentage goes two text
		// heights below the point, less the same 20 px.
		canvas.drawText(labels[index], x - textBounds.width() / 2, y + textBounds.height() / 2 - 20, dataPaint);

		// 百分比显示
		String value = new DecimalFormat("0.0").format(percent * 100) + "%";
		dataPaint.getTextBounds(value, 0, value.length(), textBounds);
		canvas.drawText(value, x - textBounds.width() / 2, y + textBounds.height() * 2 - 20, dataPaint);

	}

	/**
	 * 设置数据：data 各项数值，mask 各项标签，color 各项颜色，三者下标一一对应
	 */
	public void setData(int[] data, String[] mask, int[] color) {
		// mask and color are read at data's indexes, so each must be at least as long as data.
		labels = mask;
		slices = new ArrayList<>();
		int total = 0;
		for (int value : data) {
			total += value;
		}
		centerValue = total;
		float startAngle = 0;
		// Example: data {1,3} gives total 4 and a first slice with percent 0.25, sweep 90, start 0
		// and midAngle 0 + 45 + 90 = 135. pointOnCircle puts that at the lower right, the same
		// spot as drawArc's 45 degrees.
		for (int i = 0; i < data.length; i++) {
			PieSlice slice = new PieSlice();
			// A zero total sets every percent and sweep to 0 instead of dividing by zero.
			slice.percent = total == 0 ? 0 : (float) data[i] / total;
			slice.sweepAngle = slice.percent * 360;
			slice.startAngle = startAngle;
			// drawArc 从3点钟方向起算，pointOnCircle 从12点钟方向起算
			slice.midAngle = startAngle + slice.sweepAngle / 2 + 90;
			slice.color = color[i];
			slices.add(slice);
			startAngle += slice.sweepAngle;
		}
		// Resetting the step and clearing the bitmap restart the fill-in animation; before the
		// first layout the bitmap is still null, so only the counter is reset.
		currentAngle = 0;
		if (bitmap != null) {
			bitmap.eraseColor(Color.TRANSPARENT);
		}
		invalidate();
	}

	private void drawArc(Canvas canvas, float startAngle, float sweepAngle, int color) {
		arcPaint.setColor(color);
		// A non-zero sweep gets an extra half degree so each arc overlaps the next one; a zero
		// sweep stays zero.
		float sweep = sweepAngle == 0 ? sweepAngle : (sweepAngle + 0.5f);
		canvas.drawArc(arcRect, startAngle, sweep, false, arcPaint);
	}
}
