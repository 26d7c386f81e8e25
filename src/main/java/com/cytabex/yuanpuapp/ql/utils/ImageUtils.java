/*
 * Maps an image path to its thumbnail path in the chat image directory. Only the file name is
 * kept: for example, /x/a.jpg becomes the image directory plus "tha.jpg".
 */
package com.cytabex.yuanpuapp.ql.utils;

import com.easemob.util.PathUtil;

import java.io.File;

/**
 * 聊天图片路径
 */
public class ImageUtils {

	/**
	 * 图片的缩略图路径：聊天图片目录下 "th" 加原文件名
	 */
	public static String getThumbnailImagePath(String imagePath) {
		String name = new File(imagePath).getName();
		return new File(PathUtil.getInstance().getImagePath(), "th" + name).getAbsolutePath();
	}
}
