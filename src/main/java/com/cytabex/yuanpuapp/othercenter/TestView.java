/*
 * A horizontal bar chart with one HistogramView child per non-null Fortune in the data. Each bar's
 * width is the view's width divided by the item count, and each bar's height comes from
 * setDisplayInfo. The width is refreshed on every measure, while the height is captured once after
 * the first layout. setData rebuilds the children, and startViewAnimation restarts their
 * animations, rebuilding instead when the child count no longer matches the data size.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.y.Fortune;

import java.util.List;

public class TestView extends LinearLayout {
	int width,height;
	private List<Fortune> data;
	/**
	 * These hold -1 until setDisplayInfo supplies a value; itemw is recomputed on each rebuild.
	 */
	private int itemw = -1;
	private int itemh = -1;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public TestView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setListener();
	}

	public TestView(Context context) {
		this(context, null);
	}

	public TestView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * The listener removes itself after the first global layout, so getViewHeight keeps that first
	 * height even if the view is resized later.
	 */
	private void setListener() {
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						height = getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
	}

	private void initViews() {
		Logg.e("--initViews--");
		if (null == data || data.isEmpty()) {
			return;
		}
		removeAllViews();
		int itemCount = data.size();
		if (0 == itemCount) {
			return;
		}
		// Integer division: a width of 720 over 3 items gives 240 each. Before any measure or
		// setDisplayInfo call the width is 0, so each bar gets width 0.
		itemw = width / itemCount;
		for (Fortune info : data) {
			// Null entries are skipped, so the child count can be less than the data size;
			// startChildAnimations then calls initViews instead of animating.
			if (null != info) {
				HistogramView hisView = new HistogramView(getContext());
				hisView.setProgress(getProgress(info.score));
				hisView.setRateBackgroundColor(info.color);
				hisView.setDisplayInfo(itemw, itemh);
				hisView.setOrientation(LinearLayout.VERTICAL);
				hisView.setAnim(true);
				addView(hisView);
			}
		}
	}

	private void startChildAnimations() {
		if (null == data || data.isEmpty()) {
			return;
		}
		int itemCount = data.size();
		final int viewCount = getChildCount();
		// Each child is cast to HistogramView, which holds because initViews adds no other type.
		if (itemCount != viewCount) {
			initViews();
		} else {
			for (int i = 0; i < itemCount; i++) {
				((HistogramView) getChildAt(i)).startViewAnimation();
			}
		}
	}

	/**
	 * A non-numeric score depends on string2int; for example, "750" becomes 0.75.
	 */
	private double getProgress(String score) {
		int s = CommonTools.string2int(score);
		return s * 1.0 / 1000.0;
	}

	/**
	 * Sizes are only stored, not applied, so call this before setData for existing bars to use
	 * them.
	 */
	public void setDisplayInfo(int w, int itemh) {
		width = w;
		this.itemh = itemh;
	}

	public void setData(List<Fortune> info) {
		data = info;
		initViews();
	}

	public int getViewHeight() {
		return height;
	}

	public void startViewAnimation() {
		startChildAnimations();
	}


	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measured width is recorded, but existing bars keep the width they were built with
		// until setData runs again.
		width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
