/*
 * A full-screen popup offering copy and delete actions for one item, identified by the position
 * index given at construction. Clicking either action passes that position to the registered
 * listener, if any, and then closes the popup. Tapping the outside area closes it unless
 * setCancelTouchOutside(false) was called. The constructors store the position, the copy flag and
 * the optional delete label before building the view, so those three cannot change afterwards.
 */
package com.cytabex.yuanpuapp.ql.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class CopyPopWindows extends PopupWindow implements View.OnClickListener{

	private TextView deleteTV;
	private TextView copyTV;
	/**
	 * Both constructors overwrite this before initView, and it is handed back unchanged to the
	 * listener.
	 */
	private int position = -1;
	private IMessageListener listener;
	private boolean cancelTouchOutside = true;
	private String deleteTitle;
	private boolean showCopy = true;
	
	public CopyPopWindows(Context context, int position, boolean showCopy) {
		super(context);
		this.position = position;
		this.showCopy = showCopy;
		initView(context);
	}
	public CopyPopWindows(Context context, int position, boolean showCopy, String deleteTitle) {
		super(context);
		this.position = position;
		this.deleteTitle = deleteTitle;
		this.showCopy = showCopy;
		initView(context);
	}
	
	
	public void setListener(IMessageListener listener){
		this.listener = listener;
	}
	/**
	 * This flag is read on every outside touch, so it can be changed at any time while the popup
	 * is showing.
	 */
	public void setCancelTouchOutside(boolean value){
		this.cancelTouchOutside = value;
	}
	/**
	 * This reads showCopy and deleteTitle, so the constructors must assign them before calling it.
	 */
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.pop_ql_copyui, null);
		deleteTV = (TextView) view.findViewById(R.id.deleteTextView);
		copyTV = (TextView) view.findViewById(R.id.copyTextView);
		
		initListeners();
		setContentView(view);
		
		// The popup covers the whole screen with a translucent heise_40 background, and the
		// view_outside region receives taps beside the buttons.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		ColorDrawable dw  = new ColorDrawable(
				context.getResources().getColor(R.color.heise_40));
				setBackgroundDrawable(dw);
		
		view.findViewById(R.id.view_outside).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(cancelTouchOutside)
						dismiss();
				// Returning false leaves the touch unconsumed even after it dismisses.
				return false;
			}
		});
		if(!showCopy)
			copyTV.setVisibility(View.GONE);
		// A null or empty title keeps the label that the layout defines.
		if(!TextUtils.isEmpty(deleteTitle))
			deleteTV.setText(deleteTitle);
	}



	private void initListeners() {
		deleteTV.setOnClickListener(this);
		copyTV.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		// Any other view id is ignored. With no listener set, both buttons only dismiss.
		switch (v.getId()) {
		case R.id.copyTextView:
			if(listener != null){
				listener.onCopyMessage(position);
			}
			dismiss();
			break;
		case R.id.deleteTextView:
			if(listener != null){
				listener.onDeleteMessage(position);
			}
			dismiss();
			break;
		}
	}
	
	public interface IMessageListener{
		public void onCopyMessage(int messagePosition);
		public void onDeleteMessage(int messagePosition);
	}
}
