package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the IM SDK: the body of a video message, its file, thumbnail and length in
 * seconds (the size in bytes is not kept: the file is at hand).
 */
public class VideoMessageBody extends FileMessageBody {
	private final String localThumb;
	private final int length;
	String thumbnailUrl;

	public VideoMessageBody(File videoFile, String localThumb, int length, long fileLength) {
		super(videoFile);
		this.localThumb = localThumb;
		this.length = length;
	}

	public String getLocalThumb() {
		return localThumb;
	}

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public int getLength() {
		return length;
	}
}
