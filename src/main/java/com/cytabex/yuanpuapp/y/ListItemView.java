/*
 * Draws the dashed grid and solid baseline behind a chart: four rows of itemHeigh pixels below a
 * top margin of topOffset, closed by a dashed vertical line at the right edge. Sizes come from
 * setDisplayInfo or the offset constructor, and both onMeasure and onDraw read them, so they need
 * to be set before the view is laid out; until then width and row height are zero.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.cytabex.yuanpuapp.R;

/**
 * 自定义控件：绘制统计图的虚线网格以及底部坐标线
 */
public class ListItemView extends View {
	@SuppressWarnings("unused")
	private Context context;
	/**
	 * Row height and total width in pixels, zero until setDisplayInfo supplies them.
	 */
	private int itemHeigh, itemWidth;

	private Paint mLinePaint, mTextPaint, mBluePaint, mDottedLinePaint;
	private Path mDottedPath;

	private LineView lineView;
	@SuppressWarnings("unused")
	private Animation animna;
	/**
	 * Top margin above the first grid line; 50 unless a constructor or setDisplayInfo replaces it.
	 */
	private int topOffset = 50;

	public ListItemView(Context c) {
		super(c);
		init(c);
	}

	public ListItemView(Context c, int offset) {
		super(c);
		init(c);
		this.topOffset = offset;
	}

	public ListItemView(Context c, AttributeSet attrs) {
		super(c, attrs);
		init(c);
	}

	public ListItemView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		init(c);
	}

	public void setDisplayInfo(int width, int height, int topOffset) {
		this.itemHeigh = height;
		this.itemWidth = width;
		this.topOffset = topOffset;
	}

	private void init(Context c) {
		this.context = c;

		// 用来绘制底部横坐标线的画笔
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(getColor(R.color.color_C6C6C6));
		mLinePaint.setStrokeWidth(4);

		// 用来绘制虚线的画笔
		mDottedLinePaint = new Paint();
		mDottedLinePaint.setAntiAlias(true);
		mDottedLinePaint.setStyle(Paint.Style.STROKE);
		mDottedLinePaint.setColor(getColor(R.color.color_C6C6C6));
		mDottedLinePaint.setStrokeWidth(.5f);
		// Dashes are 3 pixels on and 10 off, starting 1 pixel into the pattern.
		PathEffect effects = new DashPathEffect(new float[] { 3, 10, 3, 10 }, 1);
		mDottedLinePaint.setPathEffect(effects);

		mDottedPath = new Path();

		// 文字大小 颜色 画笔
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(getColor(R.color.color_515151));
		mTextPaint.setTextSize(itemHeigh / 4 - 3);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		mBluePaint = new Paint();
		mBluePaint.setAntiAlias(true);
		mBluePaint.setStyle(Paint.Style.FILL);
		mBluePaint.setColor(getColor(R.color.color_FE6227));
		mBluePaint.setStrokeWidth(2);

		animna = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_left);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float y = topOffset;
		float x = 0;

		// 右侧竖直虚线
		mDottedPath.moveTo(itemWidth, topOffset);
		mDottedPath.lineTo(itemWidth, 4 * itemHeigh + topOffset);
		canvas.drawPath(mDottedPath, mDottedLinePaint);

		y = topOffset;
		// 内容区域虚线
		for (int i = 0; i < 4; i++) {
			// With itemHeigh 100 and topOffset 50 the dashed lines fall at y 50, 150, 250 and 350.
			y = i * itemHeigh + topOffset;
			mDottedPath.moveTo(0, y);
			mDottedPath.lineTo(itemWidth, y);
			canvas.drawPath(mDottedPath, mDottedLinePaint);
		}

		// The bottom of the last row is drawn solid with the thicker axis paint, at y 450 in that
		// example.
		y = 4 * itemHeigh + topOffset;
		x = itemWidth;
		canvas.drawLine(0, y, x, y, mLinePaint);
	}

	// 高度所占值
	private float getDrawHeightPosition(int score) {
		// Maps a score in 0..1000 so that 1000 lands on the top line and 0 on the baseline; with
		// itemHeigh 100, topOffset 50 and score 500 the offset is 400 * 0.5 = 200, giving y 250.
		float offset = 4 * itemHeigh * (1 - score * 1.0f / 1000);

		return topOffset + offset;
	}

	// 文字起始点
	@SuppressWarnings("unused")
	private float getTextStart(String text) {
		return this.mTextPaint.measureText(text) / 2.0f;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs from the parent are ignored; the size is fixed by the stored dimensions,
		// for example 4 * 100 + 50 = 450 pixels tall.
		int width = this.itemWidth;
		int height = this.itemHeigh * 4 + topOffset;
		setMeasuredDimension(width, height);
	}

	private int getColor(int resId) {
		return this.getResources().getColor(resId);
	}
}
