/*
 * Draws a bar that fills horizontally over a set duration while recording. startSweepAnimation
 * runs a SweepAnimation whose frames call setSweepAngle with maxSweepAngle times the interpolated
 * time. onDraw then paints filled rectangles up to that value; in toCenter mode, two rectangles
 * grow from both edges toward the middle. onSizeChanged must have run first, or maxSweepAngle
 * stays zero.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cytabex.yuanpuapp.R;

/**
 * 详细叙述：录音时的进度条
 */
public class RecordProgressBar extends View {
	private int type_toRight = 0, type_toCenter = 1;// toRight:从左向右画; toCenter:从两端向中间画
	private Paint paint;// 画笔,
	int width;
	int height;
	private float maxSweepAngle;// 扫描过的区域的最大值
	private float sweepAngle;// 扫描过的值
	private float rate;
	private int mType;
	private boolean isOnAnimation = true;

	public RecordProgressBar(Context context) {
		this(context, null);
	}

	public RecordProgressBar(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public RecordProgressBar(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		init(attr);
	}

	private void init(AttributeSet attr) {
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attr, R.styleable.RecordProgressBar);
		int defaultColor = getResources().getColor(R.color.color_7FEB37);
		int color = mTypedArray.getColor(0, defaultColor);
		// The mode comes from styleable index 1 and defaults to left-to-right.
		mType = mTypedArray.getColor(1, type_toRight);
		mTypedArray.recycle();

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setAntiAlias(true);// 消除锯齿
		paint.setStyle(Paint.Style.FILL); // 填充
		paint.setColor(color);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.width = w;
		this.height = h;
		if (mType == type_toCenter) {
			// Example: a width of 400 gives a limit of 200. At an interpolated time of 0.5, the
			// rectangles span 0 to 100 and 300 to 400.
			maxSweepAngle = width / 2;
		} else if (mType == type_toRight) {
			maxSweepAngle = width;
		}

	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isOnAnimation) {
			Rect rect = new Rect();
			if (mType == type_toCenter) {
				rect.left = 0;
				rect.right = (int) sweepAngle;
				rect.bottom = height;
				rect.top = 0;
				canvas.drawRect(rect, paint);// 绘制矩形

				// Mirrors the left rectangle, measured back from twice the limit.
				rect.left = (int) (maxSweepAngle * 2 - sweepAngle);
				rect.right = (int) (maxSweepAngle * 2);
				rect.bottom = height;
				rect.top = 0;
				canvas.drawRect(rect, paint);// 绘制矩形
			} else if (mType == type_toRight) {
				rect.left = 0;
				rect.right = (int) sweepAngle;
				rect.bottom = height;
				rect.top = 0;
				canvas.drawRect(rect, paint);// 绘制矩形
			}
		}
	}

	public void setData(int max_dur) {
		// rate scales the duration; with 1, the animation lasts exactly max_dur milliseconds.
		rate = 1;// 录音的rate是1
		sweepAngle = 0;
		startSweepAnimation(max_dur);
	}

	public void startSweepAnimation(int max_dur) {
		// Any running sweep is dropped first, so two animations never drive the bar at once.
		clearAnimation();
		isOnAnimation = true;
		SweepAnimation animation = new SweepAnimation(this, max_dur);
		startAnimation(animation);
	}

	public void stopProgressAnimation() {
		// Drawing stops at once, and sweepAngle is zeroed for the next start.
		isOnAnimation = false;
		clearAnimation();
		sweepAngle = 0;
	}

	public void reset() {
		sweepAngle = 0;
		invalidate();
		setVisibility(View.VISIBLE);
	}

	public void setSweepAngle(float degree) {
		if (sweepAngle != degree) {
			// A value past the limit is clamped and also clears isOnAnimation, so onDraw paints
			// nothing until the next startSweepAnimation.
			if (degree > maxSweepAngle) {
				isOnAnimation = false;
				degree = maxSweepAngle;
			}
			sweepAngle = degree;
			invalidate();
		}
	}

	final class SweepAnimation extends Animation {
		public SweepAnimation(RecordProgressBar target, int max_dur) {
			this.target = target;
			this.maxDur = max_dur;
			// A negative duration is raised to zero.
			setDuration(Math.max((long) (rate * maxDur), 0));
		}

		RecordProgressBar target;
		int maxDur;

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			target.setSweepAngle(maxSweepAngle * interpolatedTime);
		}
	}

}
