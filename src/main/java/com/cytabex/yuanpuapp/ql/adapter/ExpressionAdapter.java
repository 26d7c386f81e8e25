/*
 * Renders one page of emoticons as square image cells whose drawables are looked up by resource
 * name at bind time.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 一页表情格子的适配器，每项是表情图片的资源名（如 "ee_1"、"facial_1"、"delete_expression"）。
 * 默认表情显示小图，大表情（isSmall 为 false）显示大图。
 */
public class ExpressionAdapter extends ArrayAdapter<String> {
	private final boolean isSmall;

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		this(context, textViewResourceId, objects, true);
	}

	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects, boolean isSmall) {
		super(context, textViewResourceId, objects);
		this.isSmall = isSmall;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			// Converts dp to pixels. Example: density 2.0 gives 64 px for small cells and 128 px
			// for large ones. Recycled cells keep this size, which holds because isSmall is fixed
			// per adapter.
			int size = (int) ((isSmall ? 32 : 64) * getContext().getResources().getDisplayMetrics().density);
			imageView = new ImageView(getContext());
			imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		String filename = getItem(position);
		// getIdentifier returns 0 when no drawable has that name.
		int resId = getContext().getResources().getIdentifier(filename, "drawable", getContext().getPackageName());
		imageView.setImageResource(resId);
		return imageView;
	}
}
