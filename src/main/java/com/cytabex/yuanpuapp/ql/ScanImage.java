/*
 * One chat image for browsing, keyed by message id with remote url and local path, made Parcelable
 * so it can be passed in an Intent or Bundle. The send and selected flags stay strings, and the
 * boolean getters convert them.
 */
package com.cytabex.yuanpuapp.ql;

import android.os.Parcel;
import android.os.Parcelable;

import com.cytabex.yuanpuapp.utils.CommonTools;

public class ScanImage implements Parcelable {
	private String msgId;
	private String url;
	private String localPath;
	private String send;
	private String selected;

	/**
	 * Reads the five strings in exactly the order writeToParcel writes them; changing one order
	 * without the other shifts every field.
	 */
	public ScanImage(Parcel in) {
		msgId = in.readString();
		url = in.readString();
		localPath = in.readString();
		send = in.readString();
		selected = in.readString();
	}

	/**
	 * selected is left null here, so isSelected depends on what string2int gives for null until
	 * setSelected is called.
	 */
	public ScanImage(String msgid, String url, String localPath, String
			isSend) {
		this.msgId = msgid;
		this.url = url;
		this.localPath = localPath;
		this.send = isSend;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}

	/**
	 * True only when send converts to 1; isSelected below follows the same rule.
	 */
	public boolean isSend() {
		return CommonTools.string2int(send) == 1;
	}

	public void setSend(String send) {
		this.send = send;
	}

	public boolean isSelected() {
		return CommonTools.string2int(selected) == 1;
	}

	public void setSelected(String selected) {
		this.selected = selected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msgId);
		dest.writeString(url);
		dest.writeString(localPath);
		dest.writeString(send);
		dest.writeString(selected);
	}

	/**
	 * Lets the platform rebuild ScanImage objects and arrays when unparcelling.
	 */
	public static final Parcelable.Creator<ScanImage> CREATOR = new Parcelable.Creator<ScanImage>() {
		@Override
		public ScanImage createFromParcel(Parcel in) {
			return new ScanImage(in);
		}

		@Override
		public ScanImage[] newArray(int size) {
			return new ScanImage[size];
		}
	};
}
