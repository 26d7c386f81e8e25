/*
 * Plain holder bundling a bitmap, its ImageView, a position and a path.
 */
package com.cytabex.yuanpuapp.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class ImageViewMessage {
	public Bitmap bitmap;
	public ImageView img;
	public int position;
	public String path;

}
