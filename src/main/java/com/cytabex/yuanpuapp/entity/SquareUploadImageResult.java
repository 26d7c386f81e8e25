/*
 * ResultMessage plus the url string returned by the square image upload.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: SquareUploadImageResult
 * @Description: 发布广场组装图片URL
 */
public class SquareUploadImageResult extends ResultMessage {
	@SerializedName("url")public String url;
}
