/*
 * Gets one picture for the subclass. takePhotos or selectPicture opens the camera or gallery
 * screen, and onActivityResult sorts the answer by request code. Camera and gallery paths both
 * pass through onGetPicture, which drops a missing file and then either starts the square crop or
 * hands the path straight to onCropBack. A finished crop hands over mCropPath. Both paths live in
 * fields kept in the instance state, so they survive the activity being recreated while the other
 * screen is open.
 */
package com.cytabex.yuanpuapp.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cytabex.yuanpuapp.tools.YPApplication;

import java.io.File;

/**
 * 从相册选图或拍照，(canScrop为true时)再裁剪，得到的图片路径交给子类的onCropBack
 */
public abstract class SelectImageBaseAct extends LoadingAct {

	/**
	 * 选好图后是否裁剪；子类在super.onCreate之前设置
	 */
	protected boolean canScrop = true;
	/** 拍照保存的路径 */
	private String mCameraPath;
	/** 裁剪结果保存的路径 */
	private String mCropPath;

	/**
	 * 取图片的页面(如EditMineFrag)通过它让Activity拍照、选图，并拿回图片路径
	 */
	public interface IOnGetPictureListener {
		void onCropBack(String filePath);

		void onTakePhoto();

		void onSelectPicture();
	}

	/**
	 * 得到图片(裁剪后的，或canScrop为false时原图)的本地路径
	 */
	public abstract void onCropBack(String filePath);

	/**
	 * 拍照
	 */
	protected void takePhotos() {
		// The camera writes to this path, and the result is read back from the field rather than
		// from the returned intent.
		mCameraPath = YPApplication.getTempImagePath();
		File file = new File(mCameraPath);
		// The folder is created first so the camera screen has somewhere to write the file.
		file.getParentFile().mkdirs();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		startActivityForResult(intent, Constant.REQUEST_LOAD_CAMERA);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("mCameraPath", mCameraPath);
		outState.putString("mCropPath", mCropPath);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mCameraPath = savedInstanceState.getString("mCameraPath");
		mCropPath = savedInstanceState.getString("mCropPath");
	}

	/**
	 * 从相册选图
	 */
	protected void selectPicture() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(intent, Constant.REQUEST_LOAD_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// super runs before the result check, so listeners registered with BaseAct also see
		// cancelled results.
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks hand nothing back.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case Constant.REQUEST_LOAD_CAMERA:
			onGetPicture(mCameraPath);
			break;
		case Constant.REQUEST_LOAD_GALLERY:
			if (data != null) {
				onGetPicture(getPath(data.getData()));
			}
			break;
		case Constant.REQUEST_CROP_IMAGE:
			// Only a crop file that exists is handed on; otherwise nothing is delivered.
			if (mCropPath != null && new File(mCropPath).exists()) {
				onCropBack(mCropPath);
			}
			break;
		default:
			break;
		}
	}

	private void onGetPicture(String path) {
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			return;
		}
		if (canScrop) {
			cropImage(path);
		} else {
			onCropBack(path);
		}
	}

	/**
	 * 裁剪成正方形，结果写到mCropPath
	 */
	private void cropImage(String path) {
		mCropPath = YPApplication.getTempImagePath();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect with 300 by 300 output pixels makes the result square.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("scale", true);
		// With return-data false, the crop screen writes to EXTRA_OUTPUT instead of putting a
		// bitmap in the result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCropPath)));
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		try {
			startActivityForResult(intent, Constant.REQUEST_CROP_IMAGE);
		} catch (ActivityNotFoundException e) {
			// No crop screen on this device: the picture is handed back uncropped.
			onCropBack(path);
		}
	}

	/**
	 * 相册返回的Uri转成文件路径，取不到时为null
	 */
	private String getPath(Uri uri) {
		if (uri == null) {
			return null;
		}
		// A file Uri already holds the path. Any other Uri is looked up in the provider's DATA
		// column, and a null or empty cursor leaves the result null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
