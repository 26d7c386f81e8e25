/*
 * Turns a view about the vertical axis through a point the caller gives, while moving it along the
 * camera's depth axis. The Camera is only created in initialize, which the framework calls before
 * the frames, and applyTransformation relies on it. Each frame builds a fresh matrix from the
 * interpolated time.
 */
package com.cytabex.yuanpuapp.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 绕Y轴的3D旋转动画，旋转中心为(centerX, centerY)
 */
public class Rotate3dAnimation extends Animation {

	private final float mFromDegrees;
	private final float mToDegrees;
	private final float mCenterX;
	private final float mCenterY;
	// Z轴最大位移
	private final float mDepthZ;
	// true时从0移到mDepthZ(远离)，false时从mDepthZ移回0
	private final boolean mReverse;
	private Camera mCamera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ,
			boolean reverse) {
		mFromDegrees = fromDegrees;
		mToDegrees = toDegrees;
		mCenterX = centerX;
		mCenterY = centerY;
		mDepthZ = depthZ;
		mReverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		mCamera = new Camera();
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The angle is linear in interpolated time; for example from 0 to 90 at time 0.5 gives 45
		// degrees.
		float degrees = mFromDegrees + ((mToDegrees - mFromDegrees) * interpolatedTime);
		Matrix matrix = t.getMatrix();

		// save and restore bracket each frame, so translations and rotations don't pile up on the
		// shared Camera.
		mCamera.save();
		if (mReverse) {
			mCamera.translate(0.0f, 0.0f, mDepthZ * interpolatedTime);
		} else {
			mCamera.translate(0.0f, 0.0f, mDepthZ * (1.0f - interpolatedTime));
		}
		mCamera.rotateY(degrees);
		mCamera.getMatrix(matrix);
		mCamera.restore();

		// 以中心点为轴
		matrix.preTranslate(-mCenterX, -mCenterY);
		// The pre-translate moves the pivot to the origin before the camera's rotation, and this
		// moves it back; without it the view would stay shifted by (-centerX, -centerY).
		matrix.postTranslate(mCenterX, mCenterY);
	}
}
