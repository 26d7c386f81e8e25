/*
 * Plain holder for one grid cell. The constructor sets only isAdd, and path, degree, upload flag
 * and url keep their defaults of null, 0, false and null until their setters run.
 */
package com.cytabex.yuanpuapp.oy;

/**
 * 发布信息时选择的一张图片，或末尾的“添加”格子（isAdd）。
 */
public class UploadInfo {

	/** 是否为添加图片的格子 */
	private boolean isAdd;
	/** 本地图片路径 */
	private String filePath;
	/** 图片旋转角度 */
	private int degree;
	/** 是否已上传成功 */
	private boolean finishUpload;
	/** 上传后服务器返回的地址 */
	private String url;

	public UploadInfo(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getDegree() {
		return degree;
	}

	public void setDegree(int degree) {
		this.degree = degree;
	}

	public boolean isFinishUpload() {
		return finishUpload;
	}

	public void setFinishUpload(boolean finishUpload) {
		this.finishUpload = finishUpload;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
