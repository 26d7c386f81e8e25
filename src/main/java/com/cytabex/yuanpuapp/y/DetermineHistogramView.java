/*
 * Shows a bar chart for one DetermineInfo, with a header, an axis, tabs for three months and a
 * today label. Sizes are unknown until the first measure, so setData called earlier only stores
 * the info and lists. onMeasure then computes width and item sizes once, sets hasInit and replays
 * setData with the stored info. Once laid out, setData colors the bars, sizes the chart and
 * selects tab 1, and tab selections arriving at onFortuneSpecChanged swap the list the chart
 * shows.
 */
package com.cytabex.yuanpuapp.y;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.othercenter.AxisMonthView;
import com.cytabex.yuanpuapp.othercenter.TestView;
import com.cytabex.yuanpuapp.tools.DensityUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DetermineHistogramView extends FrameLayout implements
		FortuneTabSpecView.IFortuneTabSpecChangeListener {

	private FortuneTabSpecView tabSpecView;
	/**
	 * Stays -1 until onMeasure computes it; sizing runs only while it is not positive.
	 */
	private int width = -1;
	private TestView histogramView;
	public List<Fortune> preMonthList;
	public List<Fortune> curMonthList;
	public List<Fortune> nexMonthList;
	private AxisMonthView axisView;
	/**
	 * Set once onMeasure has a positive width; setData does layout work only after that.
	 */
	boolean hasInit = false;
	private int itemWidth = 80;
	private DetermineHeaderView headView;
	private DetermineInfo mInfo;
	/**
	 * True once setData got non-null info, so onMeasure replays it and tab changes know the lists
	 * are set.
	 */
	private boolean hasSetData = false;
	private TextView todayTV;
	private int rightOffset = 30;
	/**
	 * Day key in yyyy-MM-dd form, compared with each Fortune.startDate to find today.
	 */
	private String current = "";
	private int height;
	private int itemHeight;

	public DetermineHistogramView(Context context) {
		super(context);
		init();
	}

	public DetermineHistogramView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DetermineHistogramView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		inflate(getContext(), R.layout.ui_determine_histogramview, this);
		tabSpecView = (FortuneTabSpecView) findViewById(R.id.histogramSpecView);
		headView = (DetermineHeaderView) findViewById(R.id.headview);
		histogramView = (TestView) findViewById(R.id.monthHistogramView);
		axisView = (AxisMonthView) findViewById(R.id.axisview);
		tabSpecView.setListener(this);
		todayTV = (TextView) findViewById(R.id.todayTV);

		// Captures the height from the first layout only, then removes the listener; getViewHeight
		// returns 0 before that.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						height = getHeight();
						getViewTreeObserver().removeOnGlobalLayoutListener(
								this);
					}
				});
	}

	public void startViewAnimation() {
		histogramView.startViewAnimation();
	}

	public int getViewHeight() {
		return height;
	}

	public void setData(DetermineInfo info) {
		if (info != null) {
			mInfo = info;
			preMonthList = info.preMonthList;
			curMonthList = info.curMonthList;
			nexMonthList = info.nexMonthList;
			hasSetData = true;
			if (hasInit) {
				// The first ten characters of curdate are used as the day key; shorter values fall
				// back to the device's current date in the same pattern.
				String temp = CommonTools.getString(info.curdate);
				if (temp.length() >= 10) {
					current = temp.substring(0, 10);
				} else {
					try {
						current = new SimpleDateFormat("yyyy-MM-dd")
								.format(new Date());
					} catch (Exception e) {

					}
				}

				// Previous and next months are all gray and never marked today, so only the
				// current month can show a highlighted day.
				resetFortuneColor(nexMonthList);
				resetFortuneColor(preMonthList);
				resetCurrentMonthColor();
				axisView.setWidthHeight(itemWidth, itemHeight);
				// The chart gets the width left after the axis column and right offset, and is
				// five item heights tall; the left margin places it beside the axis.
				histogramView.setDisplayInfo(width - itemWidth - rightOffset,
						itemHeight * 5);
				LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
						itemHeight * 5);
				lp.leftMargin = itemWidth;
				histogramView.setLayoutParams(lp);
				headView.setData(info);
				List<String> monthInfo = new ArrayList<String>();
				monthInfo.add("上月");
				monthInfo.add("本月");
				monthInfo.add("下月");
				tabSpecView.init(monthInfo, 1);
			}
		}
	}

	@Override
	public void onFortuneSpecChanged(int position, String spec) {
		// Selections are ignored until both sizes and data are ready; the today label appears only
		// on tab 1.
		switch (position) {
		case 0:
			// 上月统计
			if (hasInit && hasSetData) {
				hideToday();
				histogramView.setData(preMonthList);
			}
			break;
		case 1:
			// 本月统计
			if (hasInit && hasSetData) {
				histogramView.setData(curMonthList);
				showToday();
			}
			break;
		case 2:
			// 下个月统计
			if (hasInit && hasSetData) {
				hideToday();
				histogramView.setData(nexMonthList);
			}
			break;
		default:
			break;
		}
	}

	private void resetFortuneColor(List<Fortune> data) {
		if (data != null && !data.isEmpty()) {
			for (Fortune fortune : data) {
				if (fortune != null) {
					fortune.color = R.color.color_c8c9c9;
					fortune.isToday = false;
				}
			}
		}
	}

	private void resetCurrentMonthColor() {
		if (curMonthList != null && !curMonthList.isEmpty()) {
			int i = -1;
			for (Fortune fortune : curMonthList) {
				++i;
				if (fortune != null) {
					// Entries whose startDate equals current get the highlight color and isToday;
					// with no match every bar stays gray.
					boolean isToday = CommonTools.getString(current).equals(
							fortune.startDate);
					fortune.color = isToday ? R.color.color_ea5414
							: R.color.color_c8c9c9;
					fortune.isToday = isToday;
				}
			}
		}
	}

	private void hideToday() {
		todayTV.setText(R.string.str_default);
	}

	private void showToday() {
		int index = getTodayIndex();
		if (index == -1) {
			hideToday();
		} else {
			int bottom = DensityUtil.dip2px(getContext(), 20);
			int top = DensityUtil.dip2px(getContext(), 5);
			int parentpadding = DensityUtil.dip2px(getContext(), 10);
			Rect bounds = new Rect();
			String todayStr = getResources().getString(R.string.tr_today);
			todayTV.getPaint().getTextBounds(todayStr, 0, todayStr.length(),
					bounds);
			int textLength = bounds.right - bounds.left;
			// Each slot is the chart width divided by the entry count. The label is centered 45
			// percent of a slot into slot index, minus half the text width, plus the parent
			// padding. With width 850, itemWidth 100, rightOffset 30 and 30 entries, slots are 24
			// px, and index 2 centers at 100+48+10=158.
			int itemLength = (width - itemWidth - rightOffset)
					/ curMonthList.size();
			int centerX = itemWidth + itemLength * index
					+ (int) (itemLength * 9.0f / 10.0f / 2.0f);
			int left_ = centerX - textLength / 2 + parentpadding;
			todayTV.setPadding(left_, top, 0, bottom);
			todayTV.setText(R.string.tr_today);
		}
	}

	private int getTodayIndex() {
		if (curMonthList == null || curMonthList.size() == 0) {
			return -1;
		} else {
			int size = curMonthList.size();
			for (int i = 0; i < size; i++) {
				if (current.equals(curMonthList.get(i).startDate))
					return i;
			}
		}
		return -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Runs once. Width is the measured width less 30 dp, each axis column is width/8.5, and
		// each row is two thirds of that; a width of 850 gives itemWidth 100 and itemHeight 66.
		if (!hasInit && width <= 0) {
			width = MeasureSpec.getSize(widthMeasureSpec)
					- DensityUtil.dip2px(getContext(), 30);
			itemWidth = (int) (width / 8.5f);
			itemHeight = itemWidth * 2 / 3;
			rightOffset = DensityUtil.dip2px(getContext(), 15);
		}
		if (width > 0 && !hasInit) {
			hasInit = true;
			// Replays a setData call that arrived before sizes were known.
			if (hasSetData) {
				setData(mInfo);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
