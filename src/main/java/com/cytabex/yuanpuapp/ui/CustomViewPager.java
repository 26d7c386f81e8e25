/*
 * A ViewPager whose touch paging can be switched off with setTouchEnable. When it is off, or when
 * the superclass throws while handling an event, the exception is dropped and false is returned,
 * so the event counts as unhandled.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomViewPager extends ViewPager{
	public CustomViewPager(Context context) {
		this(context, null);
	}
	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	protected boolean enabled=true;
	public void setTouchEnable(boolean enabled){
		this.enabled=enabled;
		
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return enabled?super.onInterceptTouchEvent(ev):false;
		} catch (Exception e) {
		}
		return false;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return enabled?super.onTouchEvent(ev):false;
		} catch (Exception e) {
		}
		return false;
	}
}
