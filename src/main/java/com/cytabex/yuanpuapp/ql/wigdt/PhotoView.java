/*
 * Attaches a PhotoViewAttacher at construction and has it refit whenever the image is replaced
 * through setImageDrawable or setImageResource. Every constructor leads to the three-argument one,
 * so each instance has an attacher.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.ql.utils.PhotoViewAttacher;

/**
 * 可以双指缩放、拖动、双击放大的 ImageView（见 PhotoViewAttacher）
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher attacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		attacher = new PhotoViewAttacher(this);
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		attacher.setOnViewTapListener(listener);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set an image from XML attributes before attacher is
		// assigned, so this call must allow attacher to be null.
		if (attacher != null) {
			attacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (attacher != null) {
			attacher.update();
		}
	}
}
