/*
 * Fills a rectangle from the bottom up to progress times mPercent of the view's height, inset by
 * GAP px on each side. GrowAnimation raises mPercent from 0 to 1 over 1000 ms and redraws on each
 * frame, so the bar grows to its progress. Without the animation mPercent stays 1 and the full bar
 * shows.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

/**
 * 柱状图中的一根柱子：高度为 progress（0 到 1）乘以视图高度，从底部长出。
 */
public class HistogramView extends LinearLayout {

	/** 柱子两侧留的空隙，px */
	private static final int GAP = 5;
	private double mProgress;
	/** 动画进度，0 到 1 */
	private float mPercent = 1.0f;
	private boolean mAnim;
	private Paint mPaint;
	private GrowAnimation mAnimation;

	public HistogramView(Context context) {
		this(context, null);
	}

	public HistogramView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// LinearLayout skips onDraw by default, and this makes it draw the bar.
		setWillNotDraw(false);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.FILL);
		mAnimation = new GrowAnimation();
		mAnimation.setDuration(1000);
	}

	public void setProgress(double progress) {
		// Clamped to 0..1, so 1.5 draws a full bar and -0.2 draws none.
		mProgress = Math.max(0, Math.min(1, progress));
		invalidate();
	}

	/**
	 * @param colorRes 颜色资源id
	 */
	public void setRateBackgroundColor(int colorRes) {
		mPaint.setColor(getResources().getColor(colorRes));
		invalidate();
	}

	/**
	 * A height of 0 or less fills the parent's height.
	 */
	public void setDisplayInfo(int w, int h) {
		setLayoutParams(new LinearLayout.LayoutParams(w, h > 0 ? h : LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param anim true 时显示到窗口上就播放长出动画
	 */
	public void setAnim(boolean anim) {
		mAnim = anim;
	}

	public void startViewAnimation() {
		clearAnimation();
		startAnimation(mAnimation);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// setAnim must be called before the view is attached for this to start.
		if (mAnim) {
			startViewAnimation();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int h = getHeight();
		// A 200 px view at progress 0.6, halfway through the animation, gives 200 -
		// (int)(200*0.6*0.5) = 140, so the bar spans y 140 to 200.
		int top = h - (int) (h * mProgress * mPercent);
		canvas.drawRect(GAP, top, getWidth() - GAP, h, mPaint);
	}

	private class GrowAnimation extends Animation {

		@Override
		protected void applyTransformation(float interpolatedTime, Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			mPercent = interpolatedTime;
			invalidate();
		}
	}
}
