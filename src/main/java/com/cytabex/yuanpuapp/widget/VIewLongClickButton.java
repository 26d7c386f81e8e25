/*
 * An image button that keeps clicking while held down. A down event schedules MyTimer, whose
 * TimerTask posts an empty message from the Timer thread every SPAN_TIME ms. The Handler, created
 * on the thread that built the view, then calls the listener's onClick. The repeat stops on an up,
 * cancel or outside event, on a move past left or right, and when the view is detached from the
 * window.
 */
package com.cytabex.yuanpuapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 可以长按的button，长按连续点击
 */
public class VIewLongClickButton extends ImageView {
	/**
	 * Repeat period in ms. The first click fires at once, so holding for 1 s gives clicks at 0,
	 * 200, 400, 600, 800 and 1000 ms, six in all.
	 */
	private static final int SPAN_TIME = 200;
	private int left;
	private int right;

	public void setClickListener(ILongClickListener listener) {
		this.listener = listener;
	}

	private ILongClickListener listener;

	public VIewLongClickButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VIewLongClickButton(Context context) {
		this(context, null);
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listener != null) {
				listener.onClick();
			}
		}
	};

	private MyTimer mTimer = new MyTimer(handler);

	/**
	 * Returns true for every event, so the later move and up events of the same gesture keep
	 * arriving here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			mTimer.cancel();
		} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTimer.schedule(SPAN_TIME);
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			/* 考虑滑走的情况 */
			float Dx = event.getRawX();
			// Only X is checked, against the bounds from setLocation. Without a setLocation call
			// both bounds are 0, and any move with a raw X above 0 stops the repeat.
			if (Dx < left || Dx > right) {
				mTimer.cancel();
			}
		} else if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			mTimer.cancel();
		}
		return true;
	}

	/**
	 * loc[0] is compared with getRawX, so it must be the left edge in screen coordinates. getWidth
	 * is 0 before layout, so call this after layout.
	 */
	public void setLocation(int[] loc) {
		left = loc[0];
		right = left + getWidth();
	}

	@Override
	protected void onDetachedFromWindow() {
		mTimer.cancel();
		// Drops messages already posted but not yet handled, so no click reaches the listener
		// after detach.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	class MyTimer {
		private Handler handler;
		private Timer timer;
		private MyTask mTask;

		public MyTimer(Handler handler) {
			this.handler = handler;
		}

		/**
		 * The previous task is cancelled first, so at most one repeat runs at a time. All tasks
		 * share one Timer thread, which is created here when needed and stopped by cancel.
		 */
		public void schedule(long period) {
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
			mTask = new MyTask(handler);
			if (timer == null) {
				timer = new Timer();
			}
			timer.schedule(mTask, 0, period);
		}

		/**
		 * Cancelling the Timer ends its thread; the next schedule call creates a new one.
		 */
		public void cancel() {
			if (mTask != null) {
				mTask.cancel();
				mTask = null;
			}
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}

		class MyTask extends TimerTask {

			private Handler handler;

			public MyTask(Handler handler) {
				this.handler = handler;
			}

			@Override
			public void run() {
				handler.obtainMessage().sendToTarget();
			}

		}
	}

	public interface ILongClickListener {
		void onClick();
	}

}
