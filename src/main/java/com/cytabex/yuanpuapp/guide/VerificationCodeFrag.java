/*
 * Shows a verification-code entry screen: it displays the target phone number, asks the listener
 * to send a code as soon as its views are built, and runs a 90-second countdown on the resend
 * label. Typed input is normalised by trimming it and removing spaces. That form decides whether
 * the commit button is enabled and is compared against the code stored by setVerifyCode. A match
 * passes the normalised code to onCommit, and a mismatch shows an error dialog. Tapping the resend
 * label opens a dialog whose listener requests again and restarts the countdown, whose state lives
 * in the time field and in Handler messages tagged TIMER_START.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.NoTitleViewBaseFrag;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;

public class VerificationCodeFrag extends NoTitleViewBaseFrag implements
		View.OnClickListener {

	private boolean hastitle = false;
	private IVerificationCodeOperationListener listener;
	private String phoneNumber;
	private TextView sendMsgPhoneTV;
	private TextView commitBtn;
	private EditText codeET;
	private TextView resetTimeTV;
	/**
	 * Expected code, empty until setVerifyCode is called, so any non-empty input fails checkCode
	 * before then. It must not be null, because checkCode calls equals on it.
	 */
	private String verifyCode = "";
	private ImageView clearCodeIV;
	/**
	 * Message what code used both to post and to remove countdown ticks.
	 */
	private int TIMER_START = 0;
	/**
	 * Seconds left on the resend countdown; startTimer resets it to 90 each time.
	 */
	private int time = 90;

	public VerificationCodeFrag(boolean hastitle, String phone) {
		this(hastitle, phone, null);
	}

	/**
	 * 倒计时90秒，一次1秒
	 */
	private Handler timerHandler = new Handler() {
		// Each tick lowers time by one and reposts itself after 1000 ms, so starting from 90 the
		// label reads 89, 88 and on down to 0. The tick after the one that shows 0 finds time <=
		// 0, re-enables the label and stops. A value above 90 is pulled back to 90 without posting
		// another tick.
		@Override
		public void handleMessage(Message msg) {
			Logg.e("", "---time--" + time);

			if (time > 90) {
				time = 90;

			} else if (time <= 0) {
				resetTimeTV.setEnabled(true);
				resetTimeTV.setText(R.string.again_send);
				timerHandler.removeMessages(TIMER_START);
			} else {
				time--;
				if (resetTimeTV.isEnabled()) {
					resetTimeTV.setEnabled(false);
				}
				resetTimeTV.setText(getResources().getString(
						R.string.again_send_time, time));
				timerHandler.sendEmptyMessageDelayed(TIMER_START, 1000);
			}
			super.handleMessage(msg);

		}

	};

	public VerificationCodeFrag(boolean hastitle, String phone,
			IVerificationCodeOperationListener listener) {
		this(hastitle, phone, listener, null, null);

	}

	public VerificationCodeFrag(boolean hastitle, String phone,
			IVerificationCodeOperationListener listener,
			IResetTitleListener titleListener, String title) {
		super();
		this.hastitle = hastitle;
		this.phoneNumber = phone;
		this.listener = listener;
		this.titleListener = titleListener;
		this.titleStr = title;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		hasTitleView = hastitle;
		super.onCreate(savedInstanceState);

	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.frag_verification_code,
				container, false);
		// initViews also fires the first code request and starts the countdown, so both happen
		// every time this view is created.
		initViews(rootview);
		return rootview;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	/**
	 * 请求到验证码之后调用该方法为当前页面设置手机号
	 * 
	 * @param phoneNumber
	 */
	public void setPhoneNumber(String phoneNumber) {
		// The number is read only when the views are built, so a call made afterwards does not
		// change the phone text already shown.
		this.phoneNumber = phoneNumber;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	/**
	 * 请求到验证码之后调用该方法为当前页面设置请求到的验证码
	 * 
	 * @param verifyCode
	 */
	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	/**
	 * 设置点击确定操作的监听器
	 * 
	 * @param listener
	 */
	public void setListener(IVerificationCodeOperationListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化
	 * 
	 * @param v
	 */
	private void initViews(View v) {
		if (v != null) {
			sendMsgPhoneTV = (TextView) v.findViewById(R.id.sendMsgPhoneTV);
			commitBtn = (TextView) v.findViewById(R.id.commitBtn);
			codeET = (EditText) v.findViewById(R.id.codeEdittext);
			resetTimeTV = (TextView) v.findViewById(R.id.resetTextview);
			clearCodeIV = (ImageView) v.findViewById(R.id.clearCodeIV);
			clearCodeIV.setVisibility(View.GONE);
			clearCodeIV.setOnClickListener(this);
			commitBtn.setOnClickListener(this);
			resetTimeTV.setOnClickListener(this);
			codeET.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				// The clear icon follows the raw text, while the commit button follows the text
				// with spaces removed. For example, typing two spaces shows the clear icon but
				// leaves commit disabled.
				@Override
				public void afterTextChanged(Editable s) {
					String ss = codeET.getText().toString();
					if (TextUtils.isEmpty(ss)) {
						if (clearCodeIV.getVisibility() == View.VISIBLE) {
							clearCodeIV.setVisibility(View.GONE);
						}
					} else {
						if (clearCodeIV.getVisibility() == View.GONE) {
							clearCodeIV.setVisibility(View.VISIBLE);
						}

					}
					if (TextUtils.isEmpty(ss.trim().replaceAll(" ", ""))) {
						if (commitBtn.isEnabled()) {
							commitBtn.setEnabled(false);
						}
					} else {
						if (!commitBtn.isEnabled()) {
							commitBtn.setEnabled(true);
						}
					}
				}
			});
			// Shows nothing when no phone number was given; otherwise shows the
			// send_verification_code_model string followed by the number.
			sendMsgPhoneTV
					.setText(TextUtils.isEmpty(phoneNumber) ? ""
							: new StringBuilder(
									getResources().getString(
											R.string.send_verification_code_model))
									.append(phoneNumber).toString());
			doRequest();

		}

	}

	private void checkCode() {
		// Both sides use the same trim-and-strip-spaces form, so input " 12 34 " matches a stored
		// "1234".
		if (verifyCode.equals(codeET.getText().toString().trim()
				.replaceAll(" ", ""))) {
			if (listener != null) {
				listener.onCommit(codeET.getText().toString().trim()
						.replaceAll(" ", ""));
			}
		} else {
			showErrorDialog();
		}

	}

	@Override
	protected void setTitleView(TitleView titleview) {
	}

	private void showErrorDialog() {
		DialogUtil.showSingleTitleDialog(getActivity(), getResources()
				.getString(R.string.captcha_error_please_input), getResources()
				.getString(R.string.ok), null);
	}

	/**
	 * Runs at view creation and from the resend dialog; the countdown restarts whether or not a
	 * listener is set.
	 */
	public void doRequest() {
		if (listener != null) {
			listener.onRequestNet();
		}
		startTimer();
	}

	/**
	 * 开启倒计时 倒计时90s
	 */
	private void startTimer() {
		// The label stays disabled for the whole countdown, so a resend cannot be requested until
		// the timer reaches zero.
		resetTimeTV.setEnabled(false);
		time = 90;
		// The first tick is posted without delay, so the label shows 89 straight away.
		timerHandler.sendEmptyMessage(TIMER_START);
	}

	/**
	 * 页面各种接口回调
	 */
	public interface IVerificationCodeOperationListener {
		/**
		 * 重新请求验证码
		 */
		public void onRequestNet();

		/**
		 * 点击提交动作的监听
		 */
		public void onCommit(String code);

	}

	/**
	 * Clearing the field through clearCodeIV fires the text watcher, which hides the icon and
	 * disables commit.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.commitBtn:
			checkCode();

			break;
		case R.id.clearCodeIV:
			codeET.setText("");

			break;
		case R.id.resetTextview:
			showReSendDialog();
			break;
		default:
			break;
		}

	}

	private void showReSendDialog() {
		String s = getResources().getString(R.string.chit_delay);
		DialogUtil.showDoubleTitleDialog(getActivity(), s, getResources()
				.getString(R.string.wait), getResources()
				.getString(R.string.back), null,
				new DialogBean.OnDialogClickListener() {

					@Override
					public boolean onClick(View v) {
						// Requests a new code and restarts the countdown from 90.
						doRequest();
						return false;
					}
				});
	}

	/**
	 * Removes pending ticks only: time keeps its value and the resend label stays disabled until
	 * startTimer runs again.
	 */
	public void clearTimer() {
		if (timerHandler != null)
			timerHandler.removeMessages(TIMER_START);
	}

}
