/*
 * Holds one gallery photo's file path and its time string, set and read through plain accessors
 * that neither check nor convert either value.
 */
package com.cytabex.yuanpuapp.chat;

/**
 * 相册里的一张照片：文件路径和拍摄时间（毫秒字符串）。路径为 "take_picture" 的是拍照入口。
 */
public class PhotoData {
	private String path;
	private String date;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}
}
