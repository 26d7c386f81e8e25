/*
 * Gson fills these fields from the keys named in each annotation, alongside the fields
 * ResultMessage declares. There are only getters, so the values come from the parsed answer. Every
 * value except the urls list stays text, and a field whose key is absent stays null.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

/**
 * GVersion 的返回：新版本信息和截图。
 * height and width are the screenshots' size as text; UpdateInfoAct keeps their ratio.
 */
public class UpdateInfo extends ResultMessage {

	private static final long serialVersionUID = 7630284918861640325L;

	@SerializedName("version")
	private String version;
	@SerializedName("size")
	private String size;
	@SerializedName("content")
	private String content;
	@SerializedName("downloadUrl")
	private String downloadUrl;
	/** 截图地址 */
	@SerializedName("urls")
	private List<String> urls;
	@SerializedName("height")
	private String height;
	@SerializedName("width")
	private String width;

	public String getVersion() {
		return version;
	}

	public String getSize() {
		return size;
	}

	public String getContent() {
		return content;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public List<String> getUrls() {
		return urls;
	}

	public String getHeight() {
		return height;
	}

	public String getWidth() {
		return width;
	}
}
