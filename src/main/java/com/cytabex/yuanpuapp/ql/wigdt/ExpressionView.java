/*
 * Sets up a grid for one page of emoticons, whichever constructor is used. Cells are centered,
 * columns stretch to fill the width, rows are 8 dp apart, and the selector is transparent so
 * touched cells show no highlight.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;

/**
 * 表情面板里的一页表情格子
 */
public class ExpressionView extends GridView {

	public ExpressionView(Context context) {
		this(context, null);
	}

	public ExpressionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setStretchMode(STRETCH_COLUMN_WIDTH);
		setVerticalSpacing((int) (8 * context.getResources().getDisplayMetrics().density));
		setSelector(android.R.color.transparent);
	}
}
