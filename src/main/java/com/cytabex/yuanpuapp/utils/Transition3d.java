/*
 * Flips between two views with a half-turn 3D rotation. startFront spins the front view and, when
 * the spin ends, hides it and shows the next view; startNext spins the next view and ends by
 * showing the front one. Both go through applyRotation, which centres the rotation on the spinning
 * view and tells the optional listener before it swaps visibility.
 */
package com.cytabex.yuanpuapp.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

/*
 * 3D效果
 */
public class Transition3d {
	// 切换到前面板
	private View viewFront;
	// 切换到后面板
	private View viewNext;

	public Transition3d(View viewFront, View viewNext) {
		this.viewFront = viewFront;
		this.viewNext = viewNext;
	}

	public void setListener(IOnAnimationEndListener lis) {
		listener = lis;
	}

	private IOnAnimationEndListener listener;

	// 作为是前面前切换到后面还是后面切换到前面的标志
	private void applyRotation(int position, float start, float end,
			final boolean isFirst) {

		// 计算中心点
		final float centerX = (isFirst) ? viewFront.getWidth() / 2.0f
				: viewNext.getWidth() / 2.0f;
		// The pivot is the centre of whichever view spins; for example, a 300x200 front view
		// pivots at (150, 100).
		final float centerY = (isFirst) ? viewFront.getHeight() / 2.0f
				: viewNext.getHeight() / 2.0f;
		// 创建3D旋转
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				centerX, centerY, 0.0f, true);
		rotation.setDuration(500);
		// Fill-after is off, so the turned pose is not kept; the end handler hides the spun view
		// instead.
		rotation.setFillAfter(false);
		rotation.setInterpolator(new AccelerateInterpolator());
		rotation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The listener runs before the visibility swap, so the spun view is still visible
				// inside the callback.
				if (listener != null) {
					listener.onAnimationEnd(isFirst);
				}

				if (isFirst) {
					viewFront.setVisibility(View.GONE);
					viewNext.setVisibility(View.VISIBLE);
				} else {
					viewFront.setVisibility(View.VISIBLE);
					viewNext.setVisibility(View.GONE);
				}
			}
		});

		// Shows the spinning view and hides the other before starting, whatever state an earlier
		// call left.
		if (isFirst) {
			viewFront.setVisibility(View.VISIBLE);
			viewNext.setVisibility(View.GONE);
			viewFront.startAnimation(rotation);
		} else {
			viewFront.setVisibility(View.GONE);
			viewNext.setVisibility(View.VISIBLE);
			viewNext.startAnimation(rotation);
		}
	}

	public void startFront() {
		applyRotation(1, 0, 180, true);
	}

	public void startNext() {
		applyRotation(-1, 0, 180, false);
	}

	public interface IOnAnimationEndListener {
		public void onAnimationEnd(boolean isFirst);
	}
}
