package com.easemob.chat;

import java.io.File;

/**
 * Stand-in for the IM SDK: the body of an image message; the image file stays where it is on
 * this device.
 */
public class ImageMessageBody extends FileMessageBody {
	public ImageMessageBody(File imageFile) {
		super(imageFile);
	}
}
