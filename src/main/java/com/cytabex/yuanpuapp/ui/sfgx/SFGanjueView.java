/*
 * Draws a bar chart that compares lastday and today values for five fixed items. Each item gets a
 * column two itemWidth wide, holding a grid, a title, an icon and two bars. A column is shaded
 * when today is below lastday. The size comes from the screen width, not the measure specs.
 * setData starts a 1.6 s timer that rebuilds dataListTemp with scaled-up values and redraws;
 * onDraw reads only dataListTemp, and onFinish swaps in the real list.
 */
package com.cytabex.yuanpuapp.ui.sfgx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.tools.YPApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 感觉对比柱状图View
 */
public class SFGanjueView extends View {

	private static String[] TITLES = new String[] { "默契度", "顺从度", "关爱度", "眼缘度", "熟悉度" };
	private static int[] ICONS = new int[] { R.drawable.x_07_moqidu, R.drawable.x_07_shuncongdu,
		R.drawable.x_07_guangaidu, R.drawable.x_07_yanyuan, R.drawable.x_07_shuxidu };

	/**
	 * Read during field initialisation, so YPApplication.metrics must be set before any instance
	 * is built.
	 */
	private int screenWidth = YPApplication.metrics.widthPixels;

	int measuredWidth = YPApplication.metrics.widthPixels - 30;
	int measuredHeight = measuredWidth * 7 / 12;
	/**
	 * The divisions are integer before widening to float, e.g. widthPixels 1080 gives
	 * measuredWidth 1050, height 612, itemWidth 95 and itemHeight 87. The chart spans rows 0 to 7
	 * of itemHeight; rows 3 to 7 are the 0–100 scale.
	 */
	private float itemWidth = measuredWidth / 11; // x轴的宽度
	private Paint mLinePaint;
	private Paint mDottedLinePaint;
	private Path mDottedPath;
	private float itemHeight = measuredWidth / 12; // y轴的高度
	private Paint mTextPaint;
	private Bitmap[] iconBmps;
	private int iconWidth; // 图标的宽度
	private Bitmap[] numBmps;
	private int numHeight;
	private float leftPad = 10;// y轴文字的左间距边距
	private Paint mRectPaint;
	private Path mAreaPath; // 区域填充的Path
	private Paint mAreaPaint; // 区域填充的paint

	private int[] arrNumsId = new int[] { R.drawable.score_ganjue_100, R.drawable.score_ganjue_75,
		R.drawable.score_ganjue_50, R.drawable.score_ganjue_25, R.drawable.score_ganjue_0 };

	public SFGanjueView(Context context) {
		super(context);
		init();
	}

	public SFGanjueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SFGanjueView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// 分割线
		mLinePaint = new Paint();
		mLinePaint.setAntiAlias(true);
		mLinePaint.setStyle(Paint.Style.STROKE);
		mLinePaint.setColor(getColor(R.color.color_EBEBF0));
		mLinePaint.setStrokeWidth(2);

		// 虚线
		mDottedLinePaint = new Paint();
		mDottedLinePaint.setAntiAlias(true);
		mDottedLinePaint.setStyle(Paint.Style.STROKE);
		mDottedLinePaint.setColor(getColor(R.color.color_FE6227));
		mDottedLinePaint.setStrokeWidth(2);
		PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
		mDottedLinePaint.setPathEffect(effects);
		mDottedPath = new Path();

		// text
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(getColor(R.color.color_515151));
		mTextPaint.setTextSize(itemHeight / 2);
		mTextPaint.setTextAlign(Paint.Align.CENTER);

		// 各项标题图标Bitmap
		iconBmps = new Bitmap[5];
		Bitmap bitmap;
		for (int i = 0; i < ICONS.length; i++) {
			bitmap = BitmapFactory.decodeResource(getResources(), ICONS[i]);
			iconBmps[i] = bitmap;
			// Only the first bitmap sets iconWidth and numHeight, so all five are centred as if
			// they had the same size.
			if (i == 0) {
				iconWidth = bitmap.getWidth();
			}
		}

		// 纵坐标刻度Bitmap
		numBmps = new Bitmap[5];
		for (int i = 0; i < arrNumsId.length; i++) {
			bitmap = BitmapFactory.decodeResource(getResources(), arrNumsId[i]);
			numBmps[i] = bitmap;
			if (i == 0) {
				numHeight = bitmap.getHeight();
			}
		}

		// 长方形
		mRectPaint = new Paint();
		mRectPaint.setAntiAlias(true);
		mRectPaint.setStyle(Paint.Style.FILL);
		mRectPaint.setColor(getColor(R.color.color_C6C6C6));

		mAreaPaint = new Paint();
		mAreaPaint.setAntiAlias(true);
		mAreaPaint.setStyle(Paint.Style.FILL);
		mAreaPaint.setColor(getColor(R.color.color_C6C6C6_40));
		mAreaPaint.setStrokeWidth(2);
		mAreaPath = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 画线
		for (int i = 0; i < 5; i++) {
			// Horizontal lines are drawn at rows 0, 3, 4, 6 and 7 only; rows 1 and 2 hold the
			// title and icon, and row 5 gets the dashed line instead.
			for (int j = 0; j < (4 + 3 + 1); j++) { // 4个等份  3个空格
				if (j >= 1 && j <= 2 || j == 5) {
					// 空格 if
				} else {
					canvas.drawLine(itemWidth * (2 * i + 1), itemHeight * j,
							itemWidth * (2 * i + 3), itemHeight * j, mLinePaint);
				}

			} // end j

			canvas.drawLine(itemWidth * (2 * i + 1), 0,
					itemWidth * (2 * i + 1), itemHeight * (4 + 3), mLinePaint); // 起始点右边的线

			// Y轴刻度的Bitmap
			if (i < 4) {
				// The i-th scale bitmap is centred on row i+3; the last one sits on row 7, the
				// bottom edge, so it is bottom-aligned to stay inside the chart.
				canvas.drawBitmap(numBmps[i], leftPad, (i + 3) * itemHeight
						- numHeight / 2, null);
			} else {
				canvas.drawBitmap(numBmps[i], leftPad, (i + 3) * itemHeight
						- numHeight, null);
			}

			// 画长方形
			if (dataListTemp.size() > i) {
				SfgjBean bean = dataListTemp.get(i);
				float lastday = bean.getLastday();
				float today = bean.getToday();

				// y轴刻度高度一样 只要用100%的刻度即可
				float lastdayH = (1 - (lastday / 100)) * itemHeight * 4 + itemHeight * 3 ;
				float todayH = (1 - (today / 100)) * itemHeight * 4 + itemHeight * 3 ;

				// 填充区域 Path, 且today小于lastday的值
				if (today < lastday) {
					// Shades the whole column, full height, whenever today is below lastday.
					mAreaPath.reset();
					mAreaPath.moveTo((2 * i + 1) * itemWidth, 0);
					mAreaPath.lineTo((2 * i + 3) * itemWidth, 0);
					mAreaPath.lineTo((2 * i + 3) * itemWidth, itemHeight * (3 + 4));
					mAreaPath.lineTo((2 * i + 1) * itemWidth, itemHeight * (3 + 4));

					canvas.drawPath(mAreaPath, mAreaPaint);
				}

				mRectPaint.setColor(getColor(R.color.color_C9B9D6));
				// Each bar is half an itemWidth wide; lastday ends 5 px left of the column centre
				// (2i+2)*itemWidth, and today starts 5 px to its right.
				canvas.drawRect((4 * i + 3) * itemWidth / 2 - 5, lastdayH,
						(4 * i + 4) * itemWidth / 2 - 5, itemHeight * (3 + 4),
						mRectPaint);

				mRectPaint.setColor(getColor(R.color.color_FE6227));
				canvas.drawRect((4 * i + 4) * itemWidth / 2 + 5, todayH,
						(4 * i + 5) * itemWidth / 2 + 5, itemHeight * (3 + 4),
						mRectPaint);

				mTextPaint.setColor(getColor(R.color.color_FE6227));
				canvas.drawText((int) today + "",
						(4 * i + 4) * itemWidth / 2 + itemWidth / 4 + 3, todayH - 3, mTextPaint);

				mTextPaint.setColor(getColor(R.color.color_515151));
				canvas.drawText(TITLES[i], (2 * i + 2) * itemWidth,
						itemHeight, mTextPaint);
				canvas.drawBitmap(iconBmps[i], (2 * i + 2) * itemWidth - iconWidth / 2, itemHeight + 10, null);

			}
		}

		// 画虚线
		mDottedPath.moveTo(itemWidth, itemHeight * 5);
		// Row 5 is the midpoint of the scale, value 50; the line runs from the first column to
		// screenWidth, past the measured width.
		mDottedPath.lineTo(screenWidth, itemHeight * 5);
		canvas.drawPath(mDottedPath, mDottedLinePaint);

		// 左边、上边和下边的直线
		canvas.drawLine(leftPad, 0, leftPad, itemHeight * (4 + 3), mLinePaint);
		canvas.drawLine(leftPad, 0, itemWidth, 0, mLinePaint);
		canvas.drawLine(leftPad, itemHeight * (4 + 3), itemWidth, itemHeight
				* (4 + 3), mLinePaint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the parent's specs, so wrap_content and match_parent have no effect on the size.
		setMeasuredDimension(measuredWidth, measuredHeight);
	}

	/**
	 * 获取颜色值
	 * 
	 * @param color
	 * @return
	 */
	private int getColor(int color) {
		return getResources().getColor(color);
	}

	private List<SfgjBean> dataList = new ArrayList<SfgjBean>();
	private List<SfgjBean> dataListTemp = new ArrayList<SfgjBean>();

	int count = 0;
	CountDownTimer timer = new CountDownTimer(1600, 200) {

		@Override
		public void onTick(long millisUntilFinished) {

			// 1600 ms at 200 ms ticks allows at most eight frames; setData resets count.
			if (count < 8) {
				dataListTemp = new ArrayList<SfgjBean>();
				for (int i = 0; i < dataList.size(); i++) {
					SfgjBean sfgjBean = dataList.get(i);
					int lastday = sfgjBean.getLastday();
					int today = sfgjBean.getToday();

					// Integer scaling of elapsed time, e.g. lastday 80 with 1200 ms left gives
					// 400*80/1600 = 20. An entry that fails the check below is left out of that
					// frame.
					int lastdayTemp = (int) Math.floor((1600 - millisUntilFinished) * lastday / 1600);
					int todayTemp = (int) Math.floor((1600 - millisUntilFinished) * today / 1600);

					// 要注意值是否超过了原值
					if(lastdayTemp <= lastday && todayTemp <= today) {
						SfgjBean sfgjBeanTemp = new SfgjBean(lastdayTemp, todayTemp);
						dataListTemp.add(sfgjBeanTemp);
					}
				}
				invalidate();
				count ++;
			}
		}

		@Override
		public void onFinish() {
			// Points at the caller's own list, so later changes to it show on the next draw.
			dataListTemp = dataList;
			invalidate();
		}
	};

	public void setData(List<SfgjBean> dataList) {
		this.dataList = dataList;
		count = 0;
		timer.start();
	}
}
