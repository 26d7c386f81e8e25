/*
 * Animates a TextView toward a target percentage over two seconds. setProgress stores the target
 * and starts a timer that ticks every 50 ms; each tick sets the view's weight and text to the
 * elapsed share of the target. The timer replaces the layout params with zero-width weighted
 * LinearLayout params, so the view must sit in a horizontal LinearLayout.
 */
package com.cytabex.yuanpuapp.ui.sfgx;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ArrowProgress extends TextView {

	public ArrowProgress(Context context) {
		super(context);
	}
	
	public ArrowProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrowProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private int progress;
	
	CountDownTimer timer = new CountDownTimer(2000, 50) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Computed in integer arithmetic before it becomes a float, e.g. progress 60 with 1500
			// ms left gives 500*60/2000 = 15, so the text reads "15.0%".
			float temp = (2000 - millisUntilFinished) * progress / 2000;
			if(temp <= progress) {
				LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, temp);
				setLayoutParams(layout);
				setText(temp + "%");
			}
			
		}
		
		@Override
		public void onFinish() {
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, progress);
			setLayoutParams(layout);
			setText(progress + "%");
		}
	};
	
	public void setProgress(int progress) {
		this.progress = progress;
		timer.start();
	}
}
