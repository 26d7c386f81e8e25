package com.iflytek.cloud;

/*
 * Stand-in for the speech SDK's error (com.iflytek.cloud.SpeechError): a code and a description.
 */
public class SpeechError {

	private final int mErrorCode;
	private final String mDescription;

	SpeechError(int errorCode, String description) {
		mErrorCode = errorCode;
		mDescription = description;
	}

	/**
	 * @param withCode 为true时带上错误码
	 */
	public String getPlainDescription(boolean withCode) {
		if (withCode) {
			return mDescription + "（错误码：" + mErrorCode + "）";
		}
		return mDescription;
	}
}
