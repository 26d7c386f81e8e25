package com.easemob.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Stand-in for the IM SDK's image helper: decodes an image file scaled down to about the asked
 * size.
 */
public class ImageUtils {

	/** the image at path, sampled down by a power of two until it fits width x height; null if unreadable */
	public static Bitmap decodeScaleImage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
