/*
 * Full-screen pop-up offering delete, album, camera and cancel actions for a picture. Each click
 * is forwarded to an optional ISelectPictureListener. The delete option can be hidden at
 * construction, and touches on the outside area close the window only when
 * setCancelTouchOutside(true) has been called. Clicks do not close the window themselves; closing
 * is left to the listener or the outside touch.
 */
package com.cytabex.yuanpuapp.mine;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class SelectPicturePopWindow extends PopupWindow implements OnClickListener {

	private TextView cancelTV;
	private TextView deleteTV;
	private TextView albumTV;
	private TextView cameraTV;

	/**
	 * Read on each outside touch, so it can be changed after the window is built.
	 */
	private boolean cancelTouchOutside = false;
	/**
	 * Fixed at construction; initView reads it to hide the delete option, and onClick reads it to
	 * choose the delete callback.
	 */
	private boolean showDelete = true;
	private ISelectPictureListener listener = null;

	public SelectPicturePopWindow(Context context, boolean showDelete) {
		super(context);
		this.showDelete = showDelete;
		initView(context);
	}

	public void setListener(ISelectPictureListener listener) {
		this.listener = listener;
	}

	public void setCancelTouchOutside(boolean cancelTouchOutside) {
		this.cancelTouchOutside = cancelTouchOutside;
	}

	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.pop_select_picture, null);
		deleteTV = (TextView) view.findViewById(R.id.deleteTextView);
		albumTV = (TextView) view.findViewById(R.id.albumTextView);
		cameraTV = (TextView) view.findViewById(R.id.cameraTextView);
		cancelTV = (TextView) view.findViewById(R.id.cancelTextView);
		// Listeners are attached to the views found just above, so this call must follow those
		// findViewById lookups.
		initListeners();
		setContentView(view);

		// 设置宽度
		setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置高度
		setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可获取焦点
		setFocusable(true);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(
				R.color.heise_40));
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);
		view.findViewById(R.id.view_qingjingmingpian_bianji_outside)
				.setOnTouchListener(new OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// Returns false either way, so the touch is not consumed and other
						// handlers still see it.
						if (cancelTouchOutside) {
							dismiss();
						}
						return false;
					}

				});
		if (!showDelete) {
			deleteTV.setVisibility(View.GONE);
		}
	}

	private void initListeners() {
		// 设置按钮监听
		deleteTV.setOnClickListener(this);
		cancelTV.setOnClickListener(this);
		albumTV.setOnClickListener(this);
		cameraTV.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deleteTextView:
			if (listener != null) {
				// With showDelete false the delete view is hidden, and a click that still reaches
				// it is reported as onTakePhotos instead of onDeletePicture.
				if (showDelete) {
					listener.onDeletePicture();
				} else {
					listener.onTakePhotos();
				}
			}
			break;
		case R.id.cameraTextView:
			if (listener != null) {
				listener.onTakePhotos();
			}
			break;
		case R.id.albumTextView:
			if (listener != null) {
				listener.onSelectPicture();
			}
			break;
		case R.id.cancelTextView:
			if (listener != null) {
				listener.onSelectCancel();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * One callback per action. A null listener means every click is silently dropped.
	 */
	public interface ISelectPictureListener {
		public void onDeletePicture();

		public void onTakePhotos();

		public void onSelectPicture();

		public void onSelectCancel();
	}
}
