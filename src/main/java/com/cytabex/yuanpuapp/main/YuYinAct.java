/*
 * Voice search screen: on creation it builds an iFlytek recognizer, applies settings from shared
 * preferences and starts listening at once. Each recognised fragment has characters stripped and
 * is appended to one buffer. When a session's last result arrives, listening restarts unless the
 * user tapped the finish text; that tap stops listening and lets the last result submit the buffer
 * as a search. Errors also restart listening. Cancel stops listening and closes the screen, and
 * onDestroy releases the recognizer.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.search.SearchResultAct;

/**
 * 语音搜索
 */
public class YuYinAct extends BaseAct implements View.OnClickListener {

	private static String TAG = "IatDemo";
	// 语音听写对象
	private SpeechRecognizer mIat;
	/**
	 * Set by the finish tap and read on the session's last result, which it turns into a
	 * submission instead of a restart.
	 */
	private boolean hasCommint = false;
	private YuYinView yuYinView;
	private int[] micImagesId;
	private ImageView yuyinImg;

	/**
	 * Collects text from every session on this screen, so fragments from restarted sessions join
	 * into one query.
	 */
	private StringBuffer name = new StringBuffer();
	private TextView dissTV, allTV;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_yuyin);
		init();
		mIat = SpeechRecognizer.createRecognizer(this, mInitListener);
		// Must come before setParam, which reads these preferences.
		mSharedPreferences = getSharedPreferences("com.iflytek.setting", MODE_PRIVATE);
		setParam();
		startListening();

	}

	private void init() {
		yuyinImg = (ImageView) findViewById(R.id.yuyinImg);
		dissTV = (TextView) findViewById(R.id.dissTV);
		allTV = (TextView) findViewById(R.id.shuowanTV);
		yuYinView = (YuYinView) findViewById(R.id.yuyinview);
		dissTV.setOnClickListener(this);
		allTV.setOnClickListener(this);

		micImagesId = new int[] { R.drawable.gr_17_yinlv_01, R.drawable.gr_17_yinlv_02, R.drawable.gr_17_yinlv_03, R.drawable.gr_17_yinlv_04,
				R.drawable.gr_17_yinlv_05, R.drawable.gr_17_yinlv_06, R.drawable.gr_17_yinlv_07, R.drawable.gr_17_yinlv_08 };

	}

	public void setParam() {
		// 清空参数
		mIat.setParameter("params", null);

		// Any value other than "en_us" is sent as the accent under Chinese.
		String lag = mSharedPreferences.getString("iat_language_preference", "mandarin");
		if (lag.equals("en_us")) {
			// 设置语言
			mIat.setParameter("language", "en_us");
		} else {
			// 设置语言
			mIat.setParameter("language", "zh_cn");
			// 设置语言区域
			mIat.setParameter("accent", lag);
		}
		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		mIat.setParameter("vad_bos", mSharedPreferences.getString("iat_vadbos_preference", "4000"));

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		mIat.setParameter("vad_eos", mSharedPreferences.getString("iat_vadeos_preference", "1000"));

		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt", mSharedPreferences.getString("iat_punc_preference", "1"));

		// 设置音频保存路径
		mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/iflytek/wavaudio.pcm");
	}

	/**
	 * 0 means the session started; any other value is logged as an error code.
	 */
	int ret = 0;

	/**
	 * 开始识别
	 */
	private void startListening() {
		// The isListening check stops the restarts from onError, onResult and ISendingListener
		// from opening a second session.
		if (mIat != null && !mIat.isListening()) {
			ret = mIat.startListening(recognizerListener);
			if (ret != 0) {
				Logg.e("", "听写失败,错误码：" + ret);
			} else {
				Logg.e("", getString(R.string.text_begin));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dissTV:
			mIat.stopListening();
			onBackPressed();
			break;

		case R.id.shuowanTV:
			// The flag is set before stopping, so the last result produced by the stop counts as a
			// submission.
			hasCommint = true;
			mIat.stopListening();
			break;
		}
	}

	
	// 语音标识符转为String
		private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
			// 返回结果
			@Override
			public void onResult(RecognizerResult results, boolean isLast) {
				String text = JsonParser.parseIatResult(results.getResultString());
				startListening();
				Logg.e( "", "recognizerDialogListener-" + text);
				
			}

			/**
			 * 识别回调错误.
			 */
			@Override
			public void onError(SpeechError error) {
			}

		};

	
	private InitListener mInitListener = new InitListener() {

		@Override
		public void onInit(int code) {

			Logg.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != 0) {
				Logg.e("", "初始化失败,错误码：" + code);
			}

		}
	};

	/**
	 * 听写监听器
	 */
	private RecognizerListener recognizerListener = new RecognizerListener() {

		@Override
		public void onBeginOfSpeech() {
			Logg.e("", "开始说话");
		}

		@Override
		public void onError(SpeechError error) {
			Logg.e("", "-onError--" + error.getPlainDescription(true));
			// Any recognition error restarts listening, so an error does not end the listening
			// loop.
			startListening();
		}

		@Override
		public void onEndOfSpeech() {
			Logg.e("", "结束说话");
		}

		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			String text = JsonParser.parseIatResult(results.getResultString());
			// Removes every character in the class, mostly ASCII and full-width punctuation,
			// before appending.
			name.append(text.replaceAll("[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……& amp;*（）——+|{}【】‘；：”“’。，、？|-]", ""));
			Logg.e( "-onResult--" + name.toString());
			// A last result with the flag set submits, and a last result without it starts a new
			// session; partial results only append.
			if (hasCommint && isLast) {
				hasCommint = false;
				Logg.e( "--语音结果--" + String.valueOf(name));
				ISendingListener();
			} else if (isLast) {
				startListening();
			}

		}

		/**
		 * 音量变化
		 */
		@Override
		public void onVolumeChanged(int volume) {

			// Eight images in volume steps of 4: volume 13 gives index 3, the fourth image, and 28
			// or more gives the last.
			yuyinImg.setImageResource(micImagesId[Math.min(volume / 4, 7)]);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	private SharedPreferences mSharedPreferences;

	public void ISendingListener() {
		// Empty after stripping means nothing usable was heard, so it prompts and listens again.
		if (TextUtils.isEmpty(name)) {
			Toaster.show("您好像没有说话，请重新说话");
			startListening();
		}else{
			Intent intent = new Intent(this, SearchResultAct.class);
			// "2" marks a voice search; SearchAct sends "1" under the same keys.
			intent.putExtra("para_key", "2");
			intent.putExtra("para_key2", name.toString());
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onBackPressed() {

		finish();
	}

	@Override
	protected void onDestroy() {
		if (mIat != null) {
			// cancel ends any session in progress before destroy frees the recognizer.
			mIat.cancel();
			mIat.destroy();
		}
		super.onDestroy();
	}

}
