/*
 * An ImageView that, on each setImageDrawable call, first passes itself to
 * CommonTools.setupImageViewFrame with true, so every new image is applied after that setup.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.utils.CommonTools;

public class ImageFrameView extends ImageView {

	public ImageFrameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ImageFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageFrameView(Context context) {
		super(context);
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		CommonTools.setupImageViewFrame(true, this);
		super.setImageDrawable(drawable);
	}

}
