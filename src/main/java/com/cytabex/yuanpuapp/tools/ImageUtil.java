/*
 * Static helpers that fetch, decode, downscale and crop Android bitmaps from an HTTP URL, a file
 * path, a Drawable or an existing Bitmap. The file-path loader first reads only the image bounds
 * to choose a sample size, then hands the decoded bitmap to getYasuoImage2 to scale it to an exact
 * width and crop its height. The screen-based helpers read the display size from
 * YPApplication.metrics, and getScreenBitmap passes its scale on to getAlterBitmap. I/O failures
 * in the URL and file loaders are printed and make them return null.
 */
package com.cytabex.yuanpuapp.tools;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

	public static Bitmap getBitmap(String myfileUrl) throws OutOfMemoryError {
		URL url;
		Bitmap bitmap = null;
		HttpURLConnection ce = null;
		try {
			/**
			 * 通过Bitmap获取 网络图片
			 */
			url = new URL(myfileUrl);

			ce = (HttpURLConnection) url.openConnection();
			ce.setRequestMethod("GET");
			// Only the connect phase is limited to 3 seconds; no read timeout is set here.
			ce.setConnectTimeout(3000);

			int nResponseCode = ce.getResponseCode();// 通过返回值判断请求是否成功码200代表请求成功
			// Any other status returns null without reading the body, and decodeStream also yields
			// null for data it cannot decode.
			if (200 == nResponseCode) {
				InputStream inputStream = ce.getInputStream();
				try {
					bitmap = BitmapFactory.decodeStream(inputStream);
				} finally {
					inputStream.close();
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ce != null) {
				// Disconnect runs even when the status check or decoding throws.
				ce.disconnect();
			}
		}
		return bitmap;
	}

	// 图片大小根据屏幕分辨率处理
	public static Bitmap getScreenBitmap(Bitmap bitmap) throws OutOfMemoryError {
		int screenWidth = YPApplication.metrics.widthPixels;
		int w = bitmap.getWidth();
		float scaleWidth = ((float) screenWidth) / w;
		// The target is a square whose sides equal the screen width. For example, a 720 screen and
		// a 1440x2000 bitmap give scale 0.5, so 720x1000 is drawn into 720x720 and the lower part
		// is clipped.
		return getAlterBitmap(bitmap, screenWidth, screenWidth, scaleWidth);
	}

	// 图片尺寸过大时压缩
	public static Bitmap getYasuoImage(String path, int hight, int width,
			int retime) {
		File file = new File(path);
		FileInputStream fis = null;
		Bitmap bitmap = null;
		try {
			fis = new FileInputStream(file);
			Options bfoOptions = new Options();
			// The first pass decodes bounds only, filling outWidth and outHeight without
			// allocating pixels.
			bfoOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bfoOptions);
			int height = bfoOptions.outHeight;
			int mWidth = bfoOptions.outWidth;
			int be = (int) ((double) mWidth / width);

			// For example, a 2000-pixel-wide file with width 500 gives be 4, so with retime 0
			// every 4th pixel is sampled, and each retry adds 1. BitmapFactory rounds sample sizes
			// down to a power of two.
			bfoOptions.inSampleSize = be + retime;
			bfoOptions.inJustDecodeBounds = false;
			// The bounds pass read the path directly, so this stream is still at its start.
			bitmap = BitmapFactory.decodeStream(fis, null, bfoOptions);
			if (bitmap != null) {
				bitmap = getYasuoImage2(bitmap, hight, width);
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// retry with a larger sample size
			e.printStackTrace();
			// The retry reopens the file with retime one higher, so each attempt samples more
			// coarsely.
			bitmap = getYasuoImage(path, hight, width, retime + 1);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

	// 图片缩放
	public static Bitmap getYasuoImage2(Bitmap mBitmap, int hight, int width)
			throws OutOfMemoryError {

		Log.e("", "--width---" + width + "----hitht--" + hight);

		int oldW = mBitmap.getWidth();
		int oldH = mBitmap.getHeight();
		int newW = width;
		int newH = hight;
		// The scale comes from width alone, so the aspect ratio is kept. For example, 1000x2000
		// with width 500 and hight 800 gives scale 0.5 and h1 1000.
		double scal = (double) newW / oldW;
		int h1 = (int) (scal * oldH);

		Log.e("", "--width---" + width + "----hig--" + h1);
		mBitmap = Bitmap.createScaledBitmap(mBitmap, newW, h1, true);

		// The crop starts at the top. In the example the 500x1000 scaled bitmap is cut to 500x800,
		// while an h1 below hight is kept whole.
		return Bitmap.createBitmap(mBitmap, 0, 0, newW, Math.min(newH, h1));

	}

	public static Bitmap getImage(Bitmap bitmap, int hight, int width) {
		Bitmap mBitmap = null;
		// A null input returns null, and a bitmap with a zero side is returned unscaled.
		if (bitmap != null) {
			mBitmap = bitmap;
			int bitmapHeight = mBitmap.getHeight();
			int bitmapWidth = mBitmap.getWidth();
			if (bitmapHeight > 0 && bitmapWidth > 0) {
				// The smaller ratio is used so both sides fit inside the box. For example, 400x200
				// into hight 100 and width 100 gives min(0.5, 0.25) = 0.25, so the result is
				// 100x50.
				float scaleWidth = Math.min((float) hight / bitmapHeight,
						(float) width / bitmapWidth);
				mBitmap = Bitmap.createScaledBitmap(mBitmap,
						(int) (bitmapWidth * 1f * scaleWidth),
						(int) (bitmapHeight * 1f * scaleWidth), true);
			}
		}
		return mBitmap;
	}

	public static Bitmap getYasuoImage(Bitmap mBitmap, int hight, int width)
			throws OutOfMemoryError {
		int h = mBitmap.getHeight();
		int w = mBitmap.getWidth();
		// For example, h 1000 and hight 400 give c = 2 + 1 = 3.
		int c = h / hight + 1;
		int wc = 0;
		if (width * c < w) {
			// With w 1200 and width 300, 900 < 1200, so wc = 300 / 6 = 50, the left offset of the
			// crop.
			wc = (w - (width * c)) / ((c) * 2);
		}
		// Each ternary picks the bitmap's own size unless the requested size is larger. In the
		// example the crop starts at x 50, is min(1200, 1150) = 1150 wide and keeps the full 1000
		// height.
		return Bitmap
				.createBitmap(
						mBitmap,
						wc,
						0,
						Math.min((width > mBitmap.getWidth() + wc) ? width
								: mBitmap.getWidth(), mBitmap.getWidth() - wc),
						Math.min((hight > mBitmap.getHeight()) ? hight : mBitmap
								.getHeight(), mBitmap.getHeight()));
	}

	public static Bitmap drawableToBitamp(Drawable drawable)
			throws OutOfMemoryError {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Opaque drawables use RGB_565, which has no alpha and half the bytes per pixel of
		// ARGB_8888.
		Config config = (drawable.getOpacity() != PixelFormat.OPAQUE) ? Config.ARGB_8888
				: Config.RGB_565;
		int hight = YPApplication.metrics.heightPixels;
		int width = YPApplication.metrics.widthPixels;
		// This falls back to 1280x720 when the display metrics report no size.
		hight = hight > 0 ? hight : 1280;
		width = width > 0 ? width : 720;
		int cw = (w / width) + 1;
		int ch = (h / hight) + 1;
		// be is at least 1, so the divisions below never divide by zero. For example, a 2000x3000
		// drawable on a 720x1280 screen gives cw 3 and ch 3, so the bitmap is 666x1000.
		int be = Math.max(cw, ch);
		Bitmap bitmap = Bitmap.createBitmap(w / be, h / be, config);
		Canvas canvas = new Canvas(bitmap);
		// The bounds match the bitmap, so the drawable is drawn scaled down to fill it.
		drawable.setBounds(0, 0, w / be, h / be);
		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * 功能：改变图像尺寸
	 * 
	 * @param 传入参数
	 *            :bitmap,width,height,scal
	 *
	 * */
	public static Bitmap getAlterBitmap(Bitmap bitmap, int width, int height,
			float scal) throws OutOfMemoryError {

		// The output keeps the source config, and anything drawn beyond width or height is
		// clipped.
		Bitmap alterBitmap = Bitmap.createBitmap(width, height,
				bitmap.getConfig());
		Canvas canvas = new Canvas(alterBitmap);
		Paint paint = new Paint();
		Matrix matrix = new Matrix();
		matrix.setScale(scal, scal);
		canvas.drawBitmap(bitmap, matrix, paint);
		return alterBitmap;
	}
}
