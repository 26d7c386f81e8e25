package com.iflytek.cloud;

/*
 * Stand-in for the speech SDK's dictation result (com.iflytek.cloud.RecognizerResult): the JSON
 * text {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]}]} that the app's JsonParser reads.
 */
public class RecognizerResult {

	private final String mResultString;

	RecognizerResult(String resultString) {
		mResultString = resultString;
	}

	public String getResultString() {
		return mResultString;
	}
}
