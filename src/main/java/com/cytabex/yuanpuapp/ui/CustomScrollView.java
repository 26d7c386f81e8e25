/*
 * A ScrollView whose touch handling can be switched off: after setTouchEnable(false), intercept
 * and touch callbacks both return false, so the view neither scrolls nor takes events from its
 * children.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	public CustomScrollView(Context context) {
		this(context,null);
	}
	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	protected boolean enabled=true;
	public void setTouchEnable(boolean enabled){
		this.enabled=enabled;
		
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return enabled?super.onInterceptTouchEvent(ev):false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return enabled?super.onTouchEvent(ev):false;
	}
}
