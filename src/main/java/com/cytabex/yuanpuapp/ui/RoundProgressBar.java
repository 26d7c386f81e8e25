/*
 * Draws a circular progress indicator made of two outlined rings, a filled inner disc and a
 * progress arc, all centred at half the view's width. setProgress turns a value out of max into a
 * sweep angle and redraws. style picks an outlined arc (STROKE) or a filled wedge (FILL); both
 * start at the top (270 degrees) and run clockwise. Colours, ring width, max and style are read
 * once, by attribute index, in the constructor.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.cytabex.yuanpuapp.R;

public class RoundProgressBar extends View {
	private Paint paint;
	public static final int STROKE = 0;
	public static final int FILL = 1;
	private int roundColor;
	private int roundProgressColor;
	private int roundBackgroundColor; // 圆圈背景颜色
	private float roundWidth;
	private int max = 100;
	private float progress;
	private float sweepAngle;
	private float maxSweepAngle = 360; // 初始化为360

	TypedArray mTypedArray;
	private int style;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();

		mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		// Attributes are read by position: 0 is the ring colour, 1 the progress colour, 2 the
		// background colour, 3 the ring width (default 2 px), 6 max and 8 style.
		roundColor = mTypedArray.getColor(0, getResources().getColor(R.color.color_94969b));
		roundBackgroundColor = mTypedArray.getColor(2, getResources().getColor(R.color.heise_60));
		roundProgressColor = mTypedArray.getColor(1, getResources().getColor(R.color.color_94969b_60));
		roundWidth = mTypedArray.getDimension(3, 2);
		max = mTypedArray.getInteger(6, 100);
		style = mTypedArray.getInt(8, FILL);
		mTypedArray.recycle();

	}

	RectF oval;

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The same value serves as both x and y, so the drawing is laid out for a square view.
		int centre = getWidth() / 2; // 获取圆心x坐标
		int radius = (int) (centre - roundWidth / 2); // 圆环的半径

		paint.setColor(roundColor); // 设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius, paint); // 画出圆环
		Log.e("log", centre + "");
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE); // 设置空心
		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setAntiAlias(true); // 消除锯齿
		canvas.drawCircle(centre, centre, radius - 2, paint); // 画出圆环
		Log.e("log", centre + "");

		paint.setStrokeWidth(0);
		paint.setColor(roundBackgroundColor);
		paint.setStyle(Paint.Style.FILL);
		// The radii step in by 2 and 4 px, so the second ring and the disc sit inside the outer
		// ring.
		canvas.drawCircle(centre, centre, radius - 4, paint); // 最内层圆

		paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
		paint.setColor(roundProgressColor); // 设置进度的颜色
		// The arc's bounds are inset 5 px from the ring radius on every side.
		oval = new RectF(centre - radius + 5, centre - radius + 5, centre + radius - 5, centre + radius - 5); // 用于定义的圆弧的形状和大小的界限

		switch (style) {
		case STROKE: {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, 270, sweepAngle, false, paint); // 根据进度画圆弧
			break;
		}
		case FILL: {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			// Nothing is drawn while progress is zero.
			if (sweepAngle != 0)
				canvas.drawArc(oval, 270, sweepAngle, true, paint); // 根据进度画圆弧
			break;
		}
		default:
			break;
		}

	}

	public void setProgress(float progress) {
		this.progress = progress;
		// Example: with max 100, a progress of 25 gives 90 degrees, while 150 is clamped to 100
		// and gives a full 360.
		if (this.progress > max) {
			this.progress = max;
			sweepAngle = 360;
		} else {
			sweepAngle = (360 * progress) / (max * 1f);
		}

		Log.e("", "setProgress--" + progress + "--sweepAngle--" + sweepAngle);
		invalidate();
	}

	public void setMax(int max) {
		this.max = max;
	}

	public int getCricleColor() {
		return roundColor;
	}

	public void setCricleColor(int cricleColor) {
		this.roundColor = cricleColor;
	}

	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	public void setCricleProgressColor(int cricleProgressColor) {
		this.roundProgressColor = cricleProgressColor;
	}

	/**
	 * @return 获取进度的宽度
	 */
	public float getRoundWidth() {
		return roundWidth;
	}

	public void setRoundWidth(float roundWidth) {
		this.roundWidth = roundWidth;
	}
}
