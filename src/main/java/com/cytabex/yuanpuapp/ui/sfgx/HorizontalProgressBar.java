/*
 * Animates a ProgressBar toward a target over two seconds, in 50 ms ticks. setProgressData stores
 * the target and starts the timer, and onFinish sets the exact target.
 */
package com.cytabex.yuanpuapp.ui.sfgx;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class HorizontalProgressBar extends ProgressBar {

	public HorizontalProgressBar(Context context) {
		super(context);
	}
	
	public HorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private int progress;
	
	CountDownTimer timer = new CountDownTimer(2000, 50) {
		
		@Override
		public void onTick(long millisUntilFinished) {
			 // Elapsed percent on a 0–100 scale, not scaled by the target, e.g. 1000 ms left gives
			 // 50; with target 30, ticks past 30 are skipped until onFinish.
			 int temp = (int)Math.floor((2000 - millisUntilFinished) * 100 / 2000);
			 if(temp <= progress) {
				 setProgress(temp);
			 }
		}
		
		@Override
		public void onFinish() {
			setProgress(progress);
		}
	};
	
	public void setProgressData(int progress) {
		this.progress = progress;
		timer.start();
	}
}
