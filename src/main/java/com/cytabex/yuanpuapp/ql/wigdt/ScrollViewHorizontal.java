/*
 * Hides the horizontal scrollbar in each of the three constructors. The view scrolls as usual and
 * shows no bar, whether it is inflated from XML or created in code.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 表情分类名称的横向滚动条，不显示滚动条
 */
public class ScrollViewHorizontal extends HorizontalScrollView {

	public ScrollViewHorizontal(Context context) {
		super(context);
		setHorizontalScrollBarEnabled(false);
	}

	public ScrollViewHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public ScrollViewHorizontal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setHorizontalScrollBarEnabled(false);
	}
}
