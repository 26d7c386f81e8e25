package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;

/*
 * Stand-in for the speech SDK's dictation engine (com.iflytek.cloud.SpeechRecognizer). There is
 * no microphone or speech server: what the user "says" in a session is the text of the Java
 * system property yuanpu.speech.text, read when listening starts. All callbacks come on the main
 * thread (a Handler on the main Looper).
 * - startListening: onBeginOfSpeech. With no text set and a "vad_bos" parameter, the session ends
 *   after vad_bos milliseconds with onError (no speech).
 * - stopListening: onEndOfSpeech, then the last result (isLast true) in the form
 *   {"sn":1,"ls":true,"ws":[{"cw":[{"w":"<text>"}]}]}; with no text set "ws" is empty.
 * - cancel ends the session with no callback; destroy also drops the listener.
 */
public class SpeechRecognizer {

	/** 服务未初始化（没有调用 SpeechUtility.createUtility） */
	private static final int ERROR_NOT_INIT = 1;
	/** 正在识别，不能再开始 */
	private static final int ERROR_BUSY = 2;
	/** 没有检测到说话 */
	private static final int ERROR_NO_SPEECH = 3;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final HashMap<String, String> mParams = new HashMap<String, String>();
	private RecognizerListener mListener;
	private boolean mListening;
	/** 本次会话听到的文字 */
	private String mText;

	private SpeechRecognizer() {
	}

	public static SpeechRecognizer createRecognizer(Context context, final InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			final int code = SpeechUtility.sUtility != null ? 0 : ERROR_NOT_INIT;
			recognizer.mHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.onInit(code);
				}
			});
		}
		return recognizer;
	}

	/**
	 * "params" 为 null 时清空所有参数；value 为 null 时去掉该参数
	 */
	public void setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			mParams.clear();
		} else if (value == null) {
			mParams.remove(key);
		} else {
			mParams.put(key, value);
		}
	}

	public boolean isListening() {
		return mListening;
	}

	public int startListening(final RecognizerListener listener) {
		if (SpeechUtility.sUtility == null) {
			return ERROR_NOT_INIT;
		}
		if (mListening) {
			return ERROR_BUSY;
		}
		mListening = true;
		mListener = listener;
		mText = System.getProperty("yuanpu.speech.text", "");
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onBeginOfSpeech();
			}
		});
		String vadBos = mParams.get("vad_bos");
		if (mText.length() == 0 && vadBos != null) {
			mHandler.postDelayed(mNoSpeechTask, Integer.parseInt(vadBos));
		}
		return 0;
	}

	public void stopListening() {
		if (!mListening) {
			return;
		}
		mListening = false;
		mHandler.removeCallbacks(mNoSpeechTask);
		final RecognizerListener listener = mListener;
		final RecognizerResult result = new RecognizerResult(toResultJson(mText));
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onEndOfSpeech();
				listener.onResult(result, true);
			}
		});
	}

	public void cancel() {
		mListening = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	public boolean destroy() {
		cancel();
		mListener = null;
		return true;
	}

	/** 前端点超时：没有说话 */
	private final Runnable mNoSpeechTask = new Runnable() {
		@Override
		public void run() {
			mListening = false;
			mListener.onError(new SpeechError(ERROR_NO_SPEECH, "没有检测到说话"));
		}
	};

	/**
	 * {"sn":1,"ls":true,"ws":[{"cw":[{"w":"<text>"}]}]}
	 */
	private static String toResultJson(String text) {
		JsonArray ws = new JsonArray();
		if (text.length() > 0) {
			JsonObject w = new JsonObject();
			w.addProperty("w", text);
			JsonArray cw = new JsonArray();
			cw.add(w);
			JsonObject word = new JsonObject();
			word.add("cw", cw);
			ws.add(word);
		}
		JsonObject json = new JsonObject();
		json.addProperty("sn", 1);
		json.addProperty("ls", true);
		json.add("ws", ws);
		return json.toString();
	}
}
