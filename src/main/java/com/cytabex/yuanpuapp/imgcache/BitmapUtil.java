/*
 * Static image helpers that need no shared state. getImageDegree reads the EXIF rotation.
 * loadResizedBitmap decodes a file at reduced size using calculateInSampleSize, then can stretch
 * and rotate the result. toCircleBmp and toRoundCornerBmp draw a bitmap through a shape mask into
 * a new ARGB_8888 bitmap and leave the source unchanged.
 */
package com.cytabex.yuanpuapp.imgcache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片解码、旋转和裁剪
 */
public class BitmapUtil {

	/**
	 * 照片Exif里的旋转角度：0、90、180或270
	 */
	public static int getImageDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag counts as normal, which gives 0.
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			// Mirrored and transposed orientations fall to the default case and also give 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			// An unreadable file is logged, and the method still returns 0.
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 按width x height缩小解码文件，再旋转degree度。exact为true时缩放到正好width x height，
	 * 否则保持比例、宽高不小于要求(按2的幂取样)。文件不存在或解码失败返回null
	 */
	public static Bitmap loadResizedBitmap(String filename, int width, int height, boolean exact, int degree) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The bounds-only pass reads the size without allocating pixels. A missing or non-image
		// file leaves outWidth and outHeight at zero or below.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filename, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		// For a 4000x3000 file at 1000x750, the sample size comes out as 4, so the decoded bitmap
		// is 1000x750.
		options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, width, height);
		options.inJustDecodeBounds = false;
		Bitmap bitmap;
		try {
			bitmap = BitmapFactory.decodeFile(filename, options);
		} catch (OutOfMemoryError e) {
			// Running out of memory during decoding is treated like a failed decode and returns
			// null.
			e.printStackTrace();
			return null;
		}
		if (bitmap == null) {
			return null;
		}
		// exact stretches to the requested size and ignores the aspect ratio. Non-exact output
		// keeps the sampled size, which can be up to nearly twice the request on each side.
		if (exact && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
			bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
		}
		// Both 0 and 360 skip the rotation. -90 still rotates, because -90 % 360 is -90.
		if (degree % 360 != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// At 90 or 270 degrees the result swaps width and height.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		}
		return bitmap;
	}

	/**
	 * 取样倍数：最大的2的幂，使解码后的宽高仍不小于要求的宽高
	 */
	private static int calculateInSampleSize(int outWidth, int outHeight, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		// A width or height of zero or less asks for no reduction, so the file is decoded at full
		// size.
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		// Doubles only while both halved sides still meet the request. At 4000x3000 for 1000x750,
		// 2 and 4 pass and 8 fails, because 500 is below 1000.
		while (outWidth / (inSampleSize * 2) >= reqWidth && outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * 从中间裁成圆形，直径为短边
	 */
	public static Bitmap toCircleBmp(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The shorter side becomes the diameter. A 200x100 bitmap gives a 100x100 output.
		int size = Math.min(width, height);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle is drawn first as the mask. SRC_IN then keeps image pixels only where the
		// circle is opaque.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the crop square on the source. For 200x100, left is 50 and top is 0.
		int left = (width - size) / 2;
		int top = (height - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
		return output;
	}

	/**
	 * 圆角，radius为圆角半径(像素)
	 */
	public static Bitmap toRoundCornerBmp(Bitmap bitmap, int radius) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The rounded rectangle masks the image the same way, and the image is drawn at 0,0
		// without scaling.
		canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, 0, 0, paint);
		return output;
	}
}
