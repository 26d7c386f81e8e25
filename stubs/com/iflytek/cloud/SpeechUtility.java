package com.iflytek.cloud;

import android.content.Context;

/*
 * Stand-in for the speech service's SDK setup (com.iflytek.cloud.SpeechUtility). No speech
 * server is reached; creating the utility only marks the SDK as set up, which
 * SpeechRecognizer reports to its InitListener.
 */
public class SpeechUtility {

	/** createUtility 之后不为空 */
	static SpeechUtility sUtility;

	private SpeechUtility() {
	}

	/**
	 * @param params 形如 "appid=xxx"
	 */
	public static SpeechUtility createUtility(Context context, String params) {
		sUtility = new SpeechUtility();
		return sUtility;
	}
}
