/*
 * Draws the value scale shown beside the fortune curve. It draws four dashed horizontal grid lines
 * spaced itemHeigh apart from topOffset down, then a solid base line one row lower. When showAxis
 * is on it adds a dashed vertical line on the right edge, and when showDial is on it adds the
 * labels 1000, 750, 500, 250 and 0 above those lines. Sizes are zero until setWidthHeight supplies
 * them, and onMeasure reports exactly those sizes.
 */
package com.cytabex.yuanpuapp.y;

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

public class FortuneAxisView extends View{

	private Paint mLinePaint;
	private Paint mDottedLinePaint;
	private Paint mTextPaint;
	/**
	 * showDial switches the value labels and showAxis switches the vertical dashed line at x =
	 * itemWidth; both start on.
	 */
	boolean showDial = true;
	boolean showAxis = true;
	/**
	 * Y of the top grid line in pixels; labels are drawn 10 pixels above each line, so this offset
	 * must leave room for the top label.
	 */
	private int topOffset  = 50;
	private Path mDottedPath;
	private int itemWidth;
	private int itemHeigh;
	public FortuneAxisView(Context context) {
		super(context);
		init();
	}

	public FortuneAxisView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FortuneAxisView(Context context, AttributeSet attrs,
						   int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setShowDial(boolean show) {
		showDial = show;
		postInvalidate();

	}

	public void setShowAxis(boolean show) {
		showAxis = show;
		postInvalidate();
	}

	public void setWidthHeight(int itemWidth,int itemheight,int topOff){
		itemHeigh = itemheight;
		this.itemWidth = itemWidth;
		this.topOffset = topOff;
		// Text size is a quarter of the column width, e.g. itemWidth 80 gives 20 px labels.
		mTextPaint.setTextSize(this.itemWidth / 4);
		setMeasuredDimension(itemWidth, itemheight*5);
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
		// Repeating pattern of a 3 px dash and a 10 px gap, started with a phase of 1.
		float dst[] = { 3, 10, 3, 10 };
		PathEffect effects = new DashPathEffect(dst, 1);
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
		if(showAxis){
			mDottedPath.moveTo(itemWidth , topOffset );
			mDottedPath.lineTo(itemWidth , itemHeigh*4+topOffset);
			canvas.drawPath(mDottedPath, mDottedLinePaint);
		}
		// With itemHeigh 40 and topOffset 50 the dashed lines fall at y 50, 90, 130 and 170, and
		// the solid line below lands at 210.
		for (int i = 0; i < 4; i++) {
			int tempLineY = topOffset + i * itemHeigh;
			mDottedPath.moveTo(0, tempLineY);
			mDottedPath.lineTo(itemWidth , tempLineY);
			canvas.drawPath(mDottedPath, mDottedLinePaint);
		}

		canvas.drawLine(0,4*itemHeigh+topOffset,itemWidth,4*itemHeigh+topOffset,mLinePaint);

		// Each label's baseline sits 10 px above its line, so 1000 is on the top line and 0 on the
		// solid base line.
		int tempLineY = topOffset - 10;
		if (showDial) {
			canvas.drawText("1000",lineLeft("1000","1000"), tempLineY, mTextPaint);
			tempLineY += itemHeigh;
			canvas.drawText("750",lineLeft("1000","750"), tempLineY, mTextPaint);
			tempLineY += itemHeigh;
			canvas.drawText("500",lineLeft("1000","500"), tempLineY, mTextPaint);
			tempLineY += itemHeigh;
			canvas.drawText("250",lineLeft("1000","250"), tempLineY, mTextPaint);
			tempLineY += itemHeigh;
			canvas.drawText("0",lineLeft("1000","0"), tempLineY, mTextPaint);
		}
	}

	private float lineCenter(String content) {// 居中
		float width = mTextPaint.measureText(content);
		float offset = itemWidth - width;
		float left=0;
		if (offset < 0) {
			offset = 0;
		} else {
			offset = offset / 2;
		}
		left = width / 2 + offset;
		return left;
	}

	/**
	 * Text is drawn centre-aligned, so this returns a centre x. The widest label sets a shared
	 * left edge: with itemWidth 80 and "1000" 40 px wide the offset is 20, so "0" at 10 px gets x
	 * = 25 and also starts at 20. Each label is therefore left-aligned under "1000", and the
	 * offset is clamped to 0 when "1000" is wider than the column.
	 */
	private float lineLeft(String standard,String content) {
		float standardW = mTextPaint.measureText(standard);
		float width = mTextPaint.measureText(content);
		float offset = itemWidth - standardW;
		if (offset < 0) {
			offset = 0;
		} else {
			offset = offset / 2;
		}
		return width/2+offset;
	}

	@Override
	protected void onMeasure(int width, int height) {
		Log.e("","---axis--onMeasure--itemHeigh"+itemHeigh);
		// The parent's specs are ignored; the size is the column width by four rows plus the top
		// offset.
		setMeasuredDimension(itemWidth, itemHeigh*4+topOffset);
	}
	private int getColor(int resid){
		return getResources().getColor(resid);
	}
}
