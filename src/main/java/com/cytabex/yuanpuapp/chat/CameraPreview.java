/*
 * Keeps one Camera open for the surface. The surface callbacks start the preview when the surface
 * exists, restart it when it changes, and release the camera when it goes away. getCameraInstance
 * opens the camera on demand, and changeCameraMode swaps cameras by releasing and reopening.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 录视频时的摄像头预览。摄像头 0 为后置，1 为前置，changeCameraMode 在两者之间切换。
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
	private Camera mCamera;
	private int mCurrentCameraId = 0;

	public CameraPreview(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	/**
	 * 当前摄像头，没打开时打开；打不开时为 null
	 */
	public Camera getCameraInstance() {
		if (mCamera == null) {
			try {
				mCamera = Camera.open(mCurrentCameraId);
				// Turns the preview 90 degrees clockwise. A failed open leaves mCamera null, so
				// callers must check the result.
				mCamera.setDisplayOrientation(90);
			} catch (Exception e) {
				e.printStackTrace();
				mCamera = null;
			}
		}
		return mCamera;
	}

	public int getCurrentCameraId() {
		return mCurrentCameraId;
	}

	/**
	 * 前后摄像头切换，切换后继续预览
	 */
	public void changeCameraMode() {
		// With fewer than two cameras nothing changes.
		if (Camera.getNumberOfCameras() < 2) {
			return;
		}
		// The current camera is released before the other id is opened, so only one Camera object
		// is held at a time.
		releaseCamera();
		mCurrentCameraId = mCurrentCameraId == 0 ? 1 : 0;
		startPreview();
	}

	public void releaseCamera() {
		if (mCamera != null) {
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	private void startPreview() {
		Camera camera = getCameraInstance();
		// When the surface isn't ready, the camera stays open and the preview starts later in
		// surfaceCreated.
		if (camera == null || getHolder().getSurface() == null || !getHolder().getSurface().isValid()) {
			return;
		}
		try {
			camera.setPreviewDisplay(getHolder());
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
		startPreview();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		releaseCamera();
	}
}
