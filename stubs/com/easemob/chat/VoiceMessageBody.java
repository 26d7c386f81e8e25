package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the IM SDK: the body of a voice message, its file and its length in seconds.
 */
public class VoiceMessageBody extends FileMessageBody {
	private final int length;

	public VoiceMessageBody(File voiceFile, int length) {
		super(voiceFile);
		this.length = length;
	}

	public int getLength() {
		return length;
	}
}
