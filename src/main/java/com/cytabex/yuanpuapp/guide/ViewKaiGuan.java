/*
 * Draws a two-image toggle switch that swaps its images with a slide-and-fade animation each time
 * the view is tapped. index counts toggles, and its parity gives the state, so isOpen is true
 * after an odd number of toggles. On each toggle one image fades in and the other fades out along
 * the x axis. One of the two animations is delayed by Duration, so they play one after the other.
 */
package com.cytabex.yuanpuapp.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cytabex.yuanpuapp.R;

public class ViewKaiGuan extends RelativeLayout {

	/**
	 * Slide distance in pixels, shared by every instance and read from the padding_dp_10 dimension
	 * by the first instance built.
	 */
	private static float Dimension = 0;

	/**
	 * Length of each animation set in milliseconds. It is also the start delay of the second set,
	 * so a toggle takes 400 ms in all.
	 */
	private static final int Duration = 200;

	/**
	 * Toggle count; only its parity is used.
	 */
	private int index;

	private ImageView mZuoImgeview;

	private ImageView mYouImgeview;

	private TranslateAnimation mZuoYiAnim;

	private TranslateAnimation mYouYiAnim;

	private AnimationSet mChengZuoYiSet;

	private AnimationSet mHuiZuoYiSet;

	private AnimationSet mChengYouYiSet;

	private AnimationSet mHuiYouYiSet;

	public ViewKaiGuan(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ViewKaiGuan(Context context) {
		this(context, null);
	}

	public ViewKaiGuan(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOnClickListener(onClickListener);

		LayoutInflater.from(getContext()).inflate(R.layout.view_kaiguan, this);
		mZuoImgeview = (ImageView) findViewById(R.id.view_kg_zuo_img);
		mYouImgeview = (ImageView) findViewById(R.id.view_kg_you_img);

		if (Dimension == 0F)
			Dimension = getResources().getDimension(R.dimen.padding_dp_10);

		// Both translations move along the x axis only: mZuoYiAnim runs from Dimension back to 0,
		// and mYouYiAnim from 0 out to Dimension.
		mZuoYiAnim = new TranslateAnimation(Dimension, 0, 0, 0);
		mYouYiAnim = new TranslateAnimation(0, Dimension, 0, 0);

		setImgZuoYiAnimation();
		setImgYouYiAnimation();
	}

	private void setImgZuoYiAnimation() {
		AlphaAnimation chengAplaAnim10 = new AlphaAnimation(1.0f, 0.0f);
		AlphaAnimation huiAplaAnim01 = new AlphaAnimation(0.0f, 1.0f);

		mChengZuoYiSet = new AnimationSet(true);
		mChengZuoYiSet.addAnimation(mZuoYiAnim);
		mChengZuoYiSet.addAnimation(chengAplaAnim10);
		mChengZuoYiSet.setDuration(Duration);
		// Fill-after keeps each image at its final offset and alpha once its animation ends.
		mChengZuoYiSet.setFillAfter(true);

		mHuiZuoYiSet = new AnimationSet(true);
		mHuiZuoYiSet.addAnimation(mZuoYiAnim);
		mHuiZuoYiSet.addAnimation(huiAplaAnim01);
		mHuiZuoYiSet.setDuration(Duration);
		// This set starts once the other has finished, so on a closing toggle the right image
		// fades out first and the left image fades in afterwards.
		mHuiZuoYiSet.setStartOffset(Duration);
		mHuiZuoYiSet.setFillAfter(true);
	}

	private void startImgZuoYiANimation() {
		mYouImgeview.startAnimation(mChengZuoYiSet);
		mZuoImgeview.setVisibility(View.VISIBLE);
		mZuoImgeview.startAnimation(mHuiZuoYiSet);
	}

	private void setImgYouYiAnimation() {
		AlphaAnimation chengAplaAnim01 = new AlphaAnimation(0.0f, 1.0f);
		AlphaAnimation huiAplaAnim10 = new AlphaAnimation(1.0f, 0.0f);

		mChengYouYiSet = new AnimationSet(true);
		mChengYouYiSet.addAnimation(mYouYiAnim);
		mChengYouYiSet.addAnimation(chengAplaAnim01);
		mChengYouYiSet.setDuration(Duration);
		mChengYouYiSet.setFillAfter(true);

		mHuiYouYiSet = new AnimationSet(true);
		mHuiYouYiSet.addAnimation(mYouYiAnim);
		mHuiYouYiSet.addAnimation(huiAplaAnim10);
		mHuiYouYiSet.setDuration(Duration);
		// Delayed here, so on an opening toggle the right image fades in first and the left image
		// fades out afterwards.
		mHuiYouYiSet.setStartOffset(Duration);
		mHuiYouYiSet.setFillAfter(true);
	}

	private void startImgYouYiAnimation() {
		mZuoImgeview.startAnimation(mHuiYouYiSet);
		mYouImgeview.setVisibility(View.VISIBLE);
		mYouImgeview.startAnimation(mChengYouYiSet);
	}

	public boolean isOpen() {
		return index % 2 != 0;
	}

	/**
	 * 设置点击监听，会替换默认的切换动画点击监听
	 * 
	 * @param l
	 */
	public void setViewOnClickListener(OnClickListener l) {
		// After this, taps no longer toggle unless the new listener calls toggleSwitcher itself.
		setOnClickListener(l);
	}

	/**
	 * The parity is read before the increment. From index 0 this plays the opening animation and
	 * leaves index at 1, so isOpen becomes true.
	 */
	public void toggleSwitcher() {
		int i = index % 2;
		setTranAnimations(i);
		index++;
	}

	private void setTranAnimations(int i) {
		if (i == 0) {
			startImgYouYiAnimation();
		} else {
			startImgZuoYiANimation();
		}
	}

	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleSwitcher();
		}
	};
}
