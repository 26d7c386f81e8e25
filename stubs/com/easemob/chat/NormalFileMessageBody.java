package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the IM SDK: the body of a plain file message.
 */
public class NormalFileMessageBody extends FileMessageBody {
	private final long fileSize;

	public NormalFileMessageBody(File file) {
		super(file);
		fileSize = file.length();
	}

	public long getFileSize() {
		return fileSize;
	}
}
