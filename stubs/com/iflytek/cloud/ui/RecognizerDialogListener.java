package com.iflytek.cloud.ui;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;

/*
 * Stand-in for the speech SDK's dictation dialog callback
 * (com.iflytek.cloud.ui.RecognizerDialogListener). The stand-in has no dialog, so nothing calls it.
 */
public interface RecognizerDialogListener {

	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);
}
