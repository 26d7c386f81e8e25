/*
 * Draws a fixed value scale for a chart. It renders dashed gridlines at one and three item
 * heights, a solid base line at five item heights, an optional dashed vertical axis at x =
 * itemWidth, and optional labels "1000", "500" and "0" just above those three lines. Call
 * setWidthHeight before layout, because onMeasure makes the view itemHeigh * 5 tall. The two show
 * setters only flip a flag and schedule a redraw.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cytabex.yuanpuapp.R;

public class AxisMonthView extends View {

	private Paint mLinePaint;
	private Paint mDottedLinePaint;
	private Path mDottedPath;
	private Paint mTextPaint;
	private int itemHeigh;
	boolean showDial = true;
	boolean showAxis = true;
	int width;
	private int itemWidth;

	public AxisMonthView(Context context) {
		super(context);
		init();
	}

	public AxisMonthView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AxisMonthView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setShowDial(boolean showDial) {
		this.showDial = showDial;
		postInvalidate();
	}

	public void setShowAxis(boolean showAxis) {
		this.showAxis = showAxis;
		postInvalidate();
	}

	public void setWidthHeight(int width, int height) {
		this.itemHeigh = height;
		this.itemWidth = width;
		// Integer division halves the row height, so a height of 45 gives a text size of 22.
		mTextPaint.setTextSize(itemHeigh / 2);
		setMeasuredDimension(width, height * 5);
		invalidate();
	}

	private void init() {
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(getColor(R.color.color_C6C6C6));
		mLinePaint.setStrokeWidth(4);

		mDottedLinePaint = new Paint();
		mDottedLinePaint.setAntiAlias(true);
		mDottedLinePaint.setStyle(Paint.Style.STROKE);
		mDottedLinePaint.setColor(getColor(R.color.color_C6C6C6));
		mDottedLinePaint.setStrokeWidth(1);

		// Dashes 3 px long separated by 10 px gaps, with the pattern shifted by 1 px.
		PathEffect effects = new DashPathEffect(new float[] { 3, 10, 3, 10 }, 1);
		mDottedLinePaint.setPathEffect(effects);
		mDottedPath = new Path();
		
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(getColor(R.color.color_515151));
		mTextPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (showAxis) {
			// 纵轴
			mDottedPath.moveTo(itemWidth, itemHeigh);
			mDottedPath.lineTo(itemWidth, itemHeigh * 5);
			canvas.drawPath(mDottedPath, mDottedLinePaint);
		}
		
		// 虚线1
		mDottedPath.moveTo(0, itemHeigh);
		mDottedPath.lineTo(width, itemHeigh);
		canvas.drawPath(mDottedPath, mDottedLinePaint);

		// 虚线2
		mDottedPath.moveTo(0, itemHeigh * 3);
		mDottedPath.lineTo(width, itemHeigh * 3);
		canvas.drawPath(mDottedPath, mDottedLinePaint);

		// 横轴
		canvas.drawLine(0, itemHeigh * 5, itemWidth, itemHeigh * 5, mLinePaint);

		if (showDial) {
			// Each baseline sits 10 px above its line, so the label is drawn above the line rather
			// than across it.
			canvas.drawText("1000", lineLeft("1000", "1000"), itemHeigh - 10,
					mTextPaint);
			canvas.drawText("500", lineLeft("1000", "500"), itemHeigh * 3 - 10,
					mTextPaint);
			canvas.drawText("0", lineLeft("1000", "0"), itemHeigh * 5 - 10,
					mTextPaint);
		}
	}

	/**
	 * Center x of the text when centered within itemWidth.
	 */
	private float lineCenter(String text) {
		float bt_w = mTextPaint.measureText(text);
		// Text wider than itemWidth is not centred; it starts at x = 0.
		float center = (bt_w > itemWidth) ? 0 : (itemWidth - bt_w) / 2;
		return bt_w / 2 + center;
	}

	/**
	 * Center x of the text when left-aligned to where maxText would start if centered within itemWidth.
	 */
	private float lineLeft(String maxText, String text) {
		float max_bt_w = mTextPaint.measureText(maxText);
		float bt_w = mTextPaint.measureText(text);
		// The text paint is centre-aligned, so the text is drawn centred on the returned x. Adding
		// half its own width to the start of the widest label left-aligns all three labels.
		// Example: with itemWidth 100, "1000" 40 px wide and "0" 10 px wide, the offset is 30, so
		// "0" is centred at 35 (spanning 30 to 40) and "1000" at 50 (spanning 30 to 70).
		float left_right = itemWidth - max_bt_w;
		// When the widest label is wider than itemWidth, the offset is clamped to 0 so the labels
		// begin at the left edge.
		left_right = (left_right < 0) ? 0 : (left_right / 2);
		return bt_w / 2 + left_right;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Log.e("", "---axis--onMeasure--itemHeigh" + itemHeigh);
		width = MeasureSpec.getSize(widthMeasureSpec);
		// Height depends only on itemHeigh, so it is 0 until setWidthHeight runs. The width stored
		// here is what the dashed gridlines span, while the base line and the axis use itemWidth.
		setMeasuredDimension(width, itemHeigh * 5);
	}

	private int getColor(int id) {
		return getResources().getColor(id);
	}
}
