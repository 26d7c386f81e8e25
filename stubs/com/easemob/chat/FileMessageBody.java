package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the IM SDK: the base of bodies that carry a file. The server's copy of the file is
 * kept on this device, so the remote url is the path of the file that was sent.
 */
public abstract class FileMessageBody extends MessageBody {
	String fileName;
	String localUrl;
	String remoteUrl;
	String secret;

	FileMessageBody(File file) {
		if (file != null) {
			fileName = file.getName();
			localUrl = file.getAbsolutePath();
		}
	}

	public String getFileName() {
		return fileName;
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" + localUrl + "}";
	}
}
