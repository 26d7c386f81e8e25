package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;

import java.io.File;

/**
 * Stand-in for the IM SDK's chat folders: image, video and voice files of the chat live under
 * the app's external files folder (its private files folder when there is none), in "chat/".
 */
public class PathUtil {
	private static final PathUtil instance = new PathUtil();

	public static PathUtil getInstance() {
		return instance;
	}

	private File dir(String name) {
		Context context = EMChat.getInstance().getAppContext();
		File base = context.getExternalFilesDir(null);
		if (base == null) {
			base = context.getFilesDir();
		}
		File dir = new File(new File(base, "chat"), name);
		dir.mkdirs();
		return dir;
	}

	public File getImagePath() {
		return dir("image");
	}

	public File getVideoPath() {
		return dir("video");
	}

	public File getVoicePath() {
		return dir("voice");
	}
}
