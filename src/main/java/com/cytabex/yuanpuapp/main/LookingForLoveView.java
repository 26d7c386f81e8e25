/*
 * Alternates one ImageView between two backgrounds, fading each in from 30% to full opacity over 2
 * s, with a swap every 5 s starting half a second after inflation. The handler reschedules itself
 * while isStart holds; stopAnimation clears isStart and the pending message, and startAnimation
 * restarts the loop.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;

public class LookingForLoveView extends FrameLayout {

	private ImageView iv1;
	boolean flag = true;
	boolean isStart = true;

	public LookingForLoveView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public LookingForLoveView(Context context) {
		this(context, null);
	}

	public LookingForLoveView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews() {
		inflate(getContext(), R.layout.ui_looking_for_loveview, this);
		iv1 = (ImageView) findViewById(R.id.lookingforloveIV2);
		startAnimation();
	}

	public void startAnimation() {
		isStart = true;
		handler.sendEmptyMessageDelayed(0, 500);
	}

	public void stopAnimation() {
		isStart = false;
		handler.removeMessages(0);
	}

	public void stopAnimations() {
		iv1.clearAnimation();
	}
	public void startMorenAnimation(int res) {
		// Clears the previous fade before the background changes so each swap starts a fresh one.
		stopAnimations();
		iv1.setBackgroundResource(res);
		Animation animation = new AlphaAnimation(0.3f, 1);
		animation.setDuration(2000);
		iv1.setAnimation(animation);
	}
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isStart) {
				if (flag) {
					startMorenAnimation(R.drawable.x_xunzhaoaiqing_02);
				}else {
					startMorenAnimation(R.drawable.x_xunzhaoaiqing_01);
				}
				// flag flips each swap so the two drawables alternate.
				flag = !flag;
				handler.sendEmptyMessageDelayed(0, 5000);
			}
		};
	};
}
