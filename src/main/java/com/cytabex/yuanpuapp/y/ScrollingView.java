/*
 * Extends ScrollView to report scroll-state changes to an optional listener. Touch moves report
 * TOUCH_SCROLL. After the finger lifts, a runnable polls getScrollY every 50 ms. It reports FLING
 * while the position still changes and IDLE once two polls agree, then stops polling.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollingView extends ScrollView {
	
	enum ScrollType{
		IDLE,
		TOUCH_SCROLL,
		FLING
	}
	
	
	private IScrollViewListener scrollViewListener;
	/**
	 * Scroll position seen at the previous poll. Because of this start value, the first poll ever
	 * made reports FLING unless scrollY happens to equal it.
	 */
	private int currentY = -9999999;//记录上一次Y的坐标
	private ScrollType scrollType = ScrollType.IDLE;
	private int scrollDealy = 50;
	

	public ScrollingView(Context context) {
		this(context, null);
	}
	public ScrollingView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public ScrollingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Set the scroll listener.
	 * @param scrollViewListener
	 */
	public void setScrollViewListener(IScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}
	
	public int getVerticalScrollOffset(){
		return computeVerticalScrollOffset();
	}
	
	public int getVerticalScrollRange(){
		return computeVerticalScrollRange();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Removing the pending runnable first keeps only one polling loop alive when lifts
			// come in quick succession.
			removeCallbacks(scrollRunnable);
			post(scrollRunnable);
			break;

		case MotionEvent.ACTION_MOVE:
			// There is no break after this case; it falls into default, which does nothing.
			scrollType = ScrollType.TOUCH_SCROLL;
			if (scrollViewListener!=null) {
				scrollViewListener.onScrollChanged(scrollType);
			}
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	/**
	 * Checks repeatedly whether the view is still scrolling or has stopped.
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Equal positions one poll apart mean scrolling has stopped. For example, a lift at
			// scrollY 300 with currentY 300 reports IDLE at once; with currentY 120 it reports
			// FLING and checks again.
			if (ScrollingView.this.getScrollY() == currentY) {
				Log.d("", "停止滚动");
				scrollType = ScrollType.IDLE;
				if (scrollViewListener!=null) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				removeCallbacks(this);
			}else {
				Log.d("", "Fling。。。。。");
				scrollType = ScrollType.FLING;
				if (scrollViewListener!=null) {
					scrollViewListener.onScrollChanged(scrollType);
				}
				postDelayed(this, scrollDealy);
				currentY = getScrollY();
			}
		}
	};

	
	public interface IScrollViewListener{
		/**
		 * Invoked when the scroll state of the View changes.
		 * @param scrollType
		 */
 		public void onScrollChanged(ScrollType scrollType);
	}
}
