/*
 * Drives an ImageView's image matrix from touch input. The draw matrix is the fit-and-center base
 * matrix followed by the user's scale and pan. The two are held apart so that a new image or view
 * size can reset one without rebuilding the other. Touches go to the scale detector first and then
 * to the gesture detector. Pinch, scroll and the animated double-tap zoom all change the user
 * matrix and then call checkAndDisplayMatrix, which pulls the image back into view before drawing.
 * update refits and clears user changes; it runs at construction, on size changes and, through
 * PhotoView, on new images.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放和拖动：图片先居中适配显示，双指缩放（1 到 3 倍），放大后可拖动，
 * 双击在原大和 2 倍之间动画切换，单击回调 OnViewTapListener。
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {
	/**
	 * Scales are relative to the fitted image, because they are read from the user matrix: 1 is
	 * the fitted size and 3 is three times it.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 2.0f;
	private static final float MAX_SCALE = 3.0f;
	private static final long ZOOM_DURATION = 200;

	private final ImageView imageView;
	/** 居中适配的基础矩阵 */
	private final Matrix baseMatrix = new Matrix();
	/** 用户的缩放和拖动 */
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array for reading matrix values, reused so that reading the scale allocates nothing
	 * per touch event.
	 */
	private final float[] matrixValues = new float[9];
	private final GestureDetector gestureDetector;
	private final ScaleGestureDetector scaleGestureDetector;
	private OnViewTapListener viewTapListener;

	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}

	public PhotoViewAttacher(ImageView imageView) {
		this.imageView = imageView;
		imageView.setOnTouchListener(this);
		imageView.addOnLayoutChangeListener(this);
		// The MATRIX scale type is required, because otherwise the view ignores setImageMatrix.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (viewTapListener != null) {
					viewTapListener.onViewTap(PhotoViewAttacher.this.imageView, e.getX(), e.getY());
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below 2x a double tap zooms to 2x, and at or above 2x it goes back to 1x. For
				// example, from 2.5x it returns to 1x.
				float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
				zoomTo(target, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Panning is skipped during a pinch, so moving two fingers does not also scroll
				// the image.
				if (scaleGestureDetector.isInProgress()) {
					return false;
				}
				// Scroll distances are the finger's movement reversed, so they are negated to move
				// the image with the finger.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				checkAndDisplayMatrix();
				return true;
			}
		});
		scaleGestureDetector = new ScaleGestureDetector(imageView.getContext(),
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float factor = detector.getScaleFactor();
						float scale = getScale();
						// Clamps the factor so the result stays within 1 to 3. For example, at
						// 2.5x a factor of 1.5 would give 3.75, so the factor becomes 3 / 2.5 =
						// 1.2.
						if (scale * factor > MAX_SCALE) {
							factor = MAX_SCALE / scale;
						} else if (scale * factor < MIN_SCALE) {
							factor = MIN_SCALE / scale;
						}
						suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
						checkAndDisplayMatrix();
						return true;
					}
				});
		update();
	}

	public void setOnViewTapListener(OnViewTapListener listener) {
		viewTapListener = listener;
	}

	/**
	 * 图片换了或大小变了以后重新居中适配，清掉缩放
	 */
	public void update() {
		Drawable drawable = imageView.getDrawable();
		// This is the area inside the padding. Before layout the width and height are 0, so the
		// base matrix stays identity until a size change calls update again.
		int viewWidth = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
		int viewHeight = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
		baseMatrix.reset();
		suppMatrix.reset();
		if (drawable != null && viewWidth > 0 && viewHeight > 0 && drawable.getIntrinsicWidth() > 0
				&& drawable.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			// CENTER scales uniformly to fit and then centers. For example, a 1000x500 image in a
			// 500x500 area gets scale 0.5 and a top offset of (500 - 250) / 2 = 125 px.
			baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		imageView.setImageMatrix(getDrawMatrix());
	}

	private Matrix getDrawMatrix() {
		drawMatrix.set(baseMatrix);
		// postConcat applies the user's changes after the base fit, in view coordinates, which is
		// where gesture focus points and scroll distances are given.
		drawMatrix.postConcat(suppMatrix);
		return drawMatrix;
	}

	private float getScale() {
		// Only the X scale is read. Every postScale here uses the same factor on both axes, so it
		// also stands for the Y scale.
		suppMatrix.getValues(matrixValues);
		return matrixValues[Matrix.MSCALE_X];
	}

	/**
	 * 拖动不让图片边缘离开控件：比控件小的一边居中
	 */
	private void checkAndDisplayMatrix() {
		Drawable drawable = imageView.getDrawable();
		if (drawable != null) {
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			getDrawMatrix().mapRect(rect);
			float viewWidth = imageView.getWidth();
			float viewHeight = imageView.getHeight();
			float dx = 0;
			float dy = 0;
			// An image narrower than the view is centered, and a wider one is shifted so that no
			// gap shows at its left or right edge. For example, in a view 500 wide, a rect from
			// 100 to 400 gives dx = (500 - 300) / 2 - 100 = 0, and a rect from 50 to 1050 gives dx
			// = -50.
			if (rect.width() <= viewWidth) {
				dx = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < viewWidth) {
				dx = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				dy = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < viewHeight) {
				dy = viewHeight - rect.bottom;
			}
			// The correction goes into the user matrix, so it stays part of the state that later
			// gestures build on.
			suppMatrix.postTranslate(dx, dy);
		}
		imageView.setImageMatrix(getDrawMatrix());
	}

	/**
	 * 以 (focalX, focalY) 为中心动画缩放到 targetScale
	 */
	private void zoomTo(final float targetScale, final float focalX, final float focalY) {
		final float startScale = getScale();
		final long startTime = System.currentTimeMillis();
		Runnable step = new Runnable() {
			@Override
			public void run() {
				// Progress t runs from 0 to 1 over ZOOM_DURATION ms. It is clamped at 1 so the
				// last frame lands exactly on targetScale.
				float t = Math.min(1f, (System.currentTimeMillis() - startTime) / (float) ZOOM_DURATION);
				float scale = startScale + (targetScale - startScale) * t;
				// Dividing by the current scale makes each frame's postScale reach the
				// interpolated scale. For example, going from 1x toward 2x at t = 0.5 gives 1.5 /
				// 1 = 1.5.
				float factor = scale / getScale();
				suppMatrix.postScale(factor, factor, focalX, focalY);
				checkAndDisplayMatrix();
				// The runnable reposts itself each frame until the duration has passed.
				if (t < 1f) {
					postOnAnimation(this);
				}
			}
		};
		postOnAnimation(step);
	}

	private void postOnAnimation(Runnable runnable) {
		// From API 16 the step runs on the next animation frame. Older versions post it with a 16
		// ms delay instead.
		if (Build.VERSION.SDK_INT >= 16) {
			SDK16.postOnAnimation(imageView, runnable);
		} else {
			imageView.postDelayed(runnable, 16);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Without a drawable the touch is not consumed, so the view's own touch handling still
		// runs.
		if (imageView.getDrawable() == null) {
			return false;
		}
		// The scale detector sees each event first, so isInProgress is already current when
		// onScroll checks it.
		scaleGestureDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		// Only a change in width or height refits the image, so moving the view without resizing
		// keeps the user's zoom.
		if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
			update();
		}
	}
}
