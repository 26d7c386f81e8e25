/*
 * Drop-down menu popup with three rows that reports taps to an IOnMenuSelectedListener. The
 * constructor stores the listener and a mode type, then inflates the layout, sets popup attributes
 * and wires the rows in refreshUI. Type 0 shows all three rows and gives the second row the
 * message icon and text; any other type hides the third row and its divider and turns the second
 * row into search. showPopupWindow toggles: it shows the popup when hidden and dismisses it when
 * already showing.
 */
package com.cytabex.yuanpuapp.ql;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class GruopAddPopWindow extends PopupWindow implements
		View.OnClickListener {
	private LinearLayout ll_chat, ll_search, ll_msg;
	private View conentView;
	private IOnMenuSelectedListener listenr;
	private View divider2;
	private ImageView searchIV;
	private TextView searchTV;
	/**
	 * Menu mode, fixed at construction and read by refreshUI and onClick: 0 shows the third row,
	 * any other value hides it.
	 */
	private int type = 0;

	public GruopAddPopWindow(Context context,
			IOnMenuSelectedListener listener, int type) {
		this.listenr = listener;
		this.type = type;
		initView(context);
	}

	private void initView(Context context) {
		conentView = LayoutInflater.from(context).inflate(
				R.layout.popupwindow_add, null);

		this.setContentView(conentView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable, together with the non-null transparent background set
		// below, lets a touch outside the popup close it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		this.setAnimationStyle(R.style.AnimationPreview);
		refreshUI(conentView);
	}

	private void refreshUI(View contentView) {
		ll_chat = (LinearLayout) contentView.findViewById(R.id.ll_layout1);
		ll_search = (LinearLayout) contentView.findViewById(R.id.ll_layout2);
		searchIV = (ImageView) contentView.findViewById(R.id.iv2);
		searchTV = (TextView) contentView.findViewById(R.id.tv2);
		ll_msg = (LinearLayout) contentView.findViewById(R.id.ll_layout3);
		divider2 = (View) contentView.findViewById(R.id.divider2);

		if (type == 0) {
			divider2.setVisibility(View.VISIBLE);
			ll_msg.setVisibility(View.VISIBLE);
			searchIV.setImageResource(R.drawable.o05_icon_xinxi);
			searchTV.setText(R.string.o_xxgc);
		} else {
			divider2.setVisibility(View.GONE);
			ll_msg.setVisibility(View.GONE);
			searchIV.setImageResource(R.drawable.ql_28_icon_sousuo);
			searchTV.setText(R.string.sousuo);
		}

		ll_chat.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		ll_msg.setOnClickListener(this);
	}

	/**
	 * Anchored to the top-right of the window; bottom is the downward y offset and x is 0, so
	 * passing a title bar's bottom edge drops the menu just under it.
	 */
	public void showPopupWindow(View parent, int bottom) { // 外部的父容器
		if (!this.isShowing()) {
			// 以下拉方式显示popupwindow
			this.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, 0, bottom);
		} else {
			this.dismiss();
		}
	}

	/**
	 * One callback per row, ll_layout1 to ll_layout3; each is called only after the popup has been
	 * dismissed.
	 */
	public interface IOnMenuSelectedListener {
		void onFirstMenuSelected();

		void onSecondMenuSelected();

		void onThirdMenuSelected();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_layout1:
			this.dismiss();
			if (listenr != null) {
				listenr.onFirstMenuSelected();
			}
			break;
		case R.id.ll_layout2:
			this.dismiss();
			if (listenr != null) {
				listenr.onSecondMenuSelected();
			}
			break;
		case R.id.ll_layout3:
			this.dismiss();
			// The popup closes on any row tap, but the third callback fires only in type 0,
			// matching the row being hidden otherwise.
			if (listenr != null && type == 0) {
				listenr.onThirdMenuSelected();
			}
			break;
		default:
			break;
		}
	}
}
