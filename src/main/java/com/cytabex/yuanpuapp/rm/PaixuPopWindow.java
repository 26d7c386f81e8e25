/*
 * Full-screen popup that lets the user toggle sorting by score or by sex and reports each change
 * to an IConnectionSortListener. A non-null SortType from the caller is kept and changed in place,
 * so the caller sees the new state. After a tap at most one of the two fields is SELECT, and
 * changeSelect mirrors the fields in the two check marks.
 */
package com.cytabex.yuanpuapp.rm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cytabex.yuanpuapp.R;

public class PaixuPopWindow extends PopupWindow implements View.OnClickListener {

	private IConnectionSortListener listener = null;
	private ImageView scoreSelectIV, sexSelectIV;
	private RelativeLayout scoreLayout, sexLayout;
	private SortType sortType = null;

	public PaixuPopWindow(Context context, IConnectionSortListener listener,
			SortType sortType) {
		super(context);
		this.listener = listener;
		this.sortType = sortType;

		initView(context);
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_renmaichuxu_paixu, null);
		scoreSelectIV = (ImageView) view.findViewById(R.id.scoreSelectIV);
		sexSelectIV = (ImageView) view.findViewById(R.id.sexSelectIV);
		scoreLayout = (RelativeLayout) view.findViewById(R.id.scoreLayout);
		sexLayout = (RelativeLayout) view.findViewById(R.id.sexLayout);

		view.findViewById(R.id.scoreLayout).setOnClickListener(this);
		view.findViewById(R.id.sexLayout).setOnClickListener(this);
		setContentView(view);
		/* 设置弹出窗口的宽 */
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		/* 设置弹出窗口的高 */
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		/* 设置弹出窗口可获取焦点 */
		this.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
				R.color.heise_40));
		/* 设置弹窗的背景 */
		this.setBackgroundDrawable(dw);

		// Touching the area outside the options closes the popup; returning false leaves the touch
		// event unconsumed.
		view.findViewById(R.id.sortOutsideView).setOnTouchListener(
				new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						dismiss();
						return false;
					}
				});

		changeSelect(sortType);
	}

	/**
	 * Reads the sortType field, replacing a null one with a default whose fields are both NORMAL,
	 * then shows each check mark only when its field is SELECT.
	 */
	private void changeSelect(SortType type) {

		if (sortType == null)
			sortType = new SortType();

		sexSelectIV
				.setVisibility(SortType.SELECT == sortType.sex ? View.VISIBLE : View.GONE);
		scoreSelectIV
				.setVisibility(SortType.SELECT == sortType.score ? View.VISIBLE
						: View.GONE);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.sexLayout:

			// Selecting sex clears score so only one sort is active. Example: sex NORMAL, score
			// SELECT, tap sex gives sex SELECT, score NORMAL; tapping again sets sex back to
			// NORMAL.
			if (SortType.SELECT == sortType.sex) {
				sortType.sex = SortType.NORMAL;
			} else if (sortType.sex == SortType.NORMAL) {
				sortType.sex = SortType.SELECT;
				sortType.score = SortType.NORMAL;
			} else {
				sortType.sex = SortType.NORMAL;
			}

			changeSelect(sortType);
			// Without a listener the popup stays open with the updated marks; with one it closes
			// before the callback runs.
			if (listener != null) {
				dismiss();
				listener.onSortBySex(sortType);
			}

			break;

		case R.id.scoreLayout:

			// Mirror of the sex case: selecting score clears sex, and any value other than NORMAL
			// or SELECT resets to NORMAL.
			if (SortType.SELECT == sortType.score) {
				sortType.score = SortType.NORMAL;
			} else if (sortType.score == SortType.NORMAL) {
				sortType.score = SortType.SELECT;
				sortType.sex = SortType.NORMAL;
			} else {
				sortType.score = SortType.NORMAL;
			}

			changeSelect(sortType);
			if (listener != null) {
				dismiss();
				listener.onSortByScore(sortType);
			}

			break;

		default:
			break;
		}

	}

	public static interface IConnectionSortListener {

		void onSortByScore(SortType sortType);

		void onSortBySex(SortType sortType);
	}

	public static class SortType {

		public static final int NORMAL = 0;
		public static final int SELECT = 1;

		public int score = NORMAL; // 积分
		public int sex = NORMAL;
		
	}

}
