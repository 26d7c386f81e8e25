/*
 * Builds a title bar from XML attributes: a left icon, a title, right text and an optional right
 * icon, all inflated from one layout. A click on the left icon calls onTitleLeftClick of the
 * single registered listener. A click on the right icon or the right text calls its
 * onTitleRightClick. Both constructors take an AttributeSet and pass it to init.
 */
package com.cytabex.yuanpuapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 自定义共用标题栏
 */
public class TitleBar extends RelativeLayout implements View.OnClickListener {
	private TextView tv_title;
	private ImageView iv_right;
	/**
	 * May stay null; onClick then ignores every click.
	 */
	private OnTitleClickListener listener;

	public void setOnTitleClickListener(OnTitleClickListener listener) {
		this.listener = listener;
	}

	public TitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);

	}

	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}

	/**
	 * Attributes are read by their TitleBar styleable index. A value of 0 means the attribute was
	 * not given.
	 */
	private void init(AttributeSet attrs) {
		// Inflated without a parent, then added as the only child after removeAllViews, so any
		// children already present are discarded.
		View titleView = inflate(getContext(), R.layout.view_pub_titlebar, null);
		TypedArray typeArray = getContext().obtainStyledAttributes(attrs,
				R.styleable.TitleBar);
		int leftIcon = typeArray.getResourceId(R.styleable.TitleBar_leftIcon, 0);
		int rightIcon = typeArray.getResourceId(R.styleable.TitleBar_rightIcon, 0);
		int titleText = typeArray.getResourceId(R.styleable.TitleBar_titleText, 0);
		int rightText = typeArray.getResourceId(R.styleable.TitleBar_rightText, 0);

		ImageView iv_left = (ImageView) titleView.findViewById(R.id.iv_left);
		if (leftIcon != 0) {
			iv_left.setImageResource(leftIcon);
		}
		tv_title = (TextView) titleView.findViewById(R.id.tv_title);
		if (titleText != 0) {
			tv_title.setText(getResources().getText(titleText));
		}
		TextView tv_right = (TextView) titleView.findViewById(R.id.tv_right);
		if (rightText != 0) {
			tv_right.setText(getResources().getText(rightText));
		}
		iv_right = (ImageView) titleView.findViewById(R.id.iv_right);
		// The right icon is shown only when its attribute is set. The right text has no such
		// switch and keeps the layout's own text when its attribute is unset.
		if (rightIcon != 0) {
			iv_right.setVisibility(View.VISIBLE);
			iv_right.setImageResource(rightIcon);
		} else {
			iv_right.setVisibility(View.GONE);
		}
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		removeAllViews();
		this.addView(titleView);
		// Recycled only after every attribute has been read.
		typeArray.recycle();
	}

	public void setTitle(CharSequence titleText) {
		tv_title.setText(titleText);
	}

	/**
	 * Sets the background rather than the image source that the rightIcon attribute uses, and
	 * leaves visibility as init set it.
	 */
	public void setRightIcon(int resid) {
		iv_right.setBackgroundResource(resid);
	}

	/**
	 * Matches the clicked view by id; iv_right and tv_right both lead to onTitleRightClick.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			if (listener != null) {
				listener.onTitleLeftClick();
			}
			break;
		case R.id.iv_right:
			if (listener != null) {
				listener.onTitleRightClick();
			}
			break;
		case R.id.tv_right:
			if (listener != null) {
				listener.onTitleRightClick();
			}
			break;
		default:
			break;
		}
	}

	public interface OnTitleClickListener {
		void onTitleLeftClick();

		void onTitleRightClick();
	}

}
