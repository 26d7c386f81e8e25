/*
 * A FrameLayout base that records its own height once, after the first global layout, and exposes
 * it through getViewHeight. Until that pass completes, the value is 0.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class DuifangHeaderFooterViewBase extends FrameLayout {
	
	protected int height;
	
	
	public DuifangHeaderFooterViewBase(Context context) {
		this(context, null);
	}
	
	public DuifangHeaderFooterViewBase(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DuifangHeaderFooterViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		resetHeight();
	}

	private void resetHeight() {
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				height = getHeight();
				// Unregistering inside the callback makes the listener fire only once, so later
				// resizes do not update height.
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});
	}
	
	public int getViewHeight() {
		return height;
	}
}
