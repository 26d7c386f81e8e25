/*
 * Collects a country and a phone number for password recovery and hands them to an
 * IFindPswListener. The next-step button starts disabled, and ontextChanged enables it only while
 * the phone text is non-empty and the current country has both a Chinese name and a dialing code.
 * Tapping the country text asks the listener for a new country, which is applied through
 * refreshCountryCode. Tapping the button passes the phone number to onFindPswCommit.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.NoTitleViewBaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.entity.CountryCode;
import com.cytabex.yuanpuapp.ui.UnderLineEditText;
import com.cytabex.yuanpuapp.ui.UnderLineText;

/**
 * 找回密码。
 * 
 * 
 */
public class FindPswFrag extends NoTitleViewBaseFrag implements
		UnderLineText.IOnTextClickListener, UnderLineEditText.ITextWatcher {
	private UnderLineText countryCodeTV;
	/**
	 * 手机号
	 */
	private UnderLineEditText phoneNumET;
	/**
	 * 下一步
	 */
	private TextView commitTV;

	IFindPswListener listener;

	private CountryCode countryCode;

	/**
	 * 
	 * @param title
	 *            需替换为的标题
	 * @param listener
	 *            按钮事件回调
	 * @param titleListener
	 *            更改标题事件回调
	 */
	public FindPswFrag(String title, IFindPswListener listener,
			IResetTitleListener titleListener) {
		this.listener = listener;
		this.titleListener = titleListener;
		titleStr = title;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasTitleView = false;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_findpsw, container, false);
		initViews(view);
		return view;
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	private void initViews(View v) {
		countryCodeTV = (UnderLineText) v.findViewById(R.id.countryCodeTV);

		phoneNumET = (UnderLineEditText) v.findViewById(R.id.phoneNumEdit);
		phoneNumET.setTextHint(getResources().getString(R.string.input_model_number));
		commitTV = (TextView) v.findViewById(R.id.commitFindbtn);
		commitTV.setEnabled(false); // 初始化为置灰 不可点击状态

		phoneNumET.addTextWatcher(this);
		countryCodeTV.setOnTextClickListener(this);

		commitTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// The click re-checks the same conditions as ontextChanged, so a missing phone
					// number or an incomplete country sends nothing even if the button is enabled.
					if (!TextUtils.isEmpty(phoneNumET.getText())
							&& countryCode != null
							&& !TextUtils.isEmpty(countryCode.countryNameCN)
							&& !TextUtils.isEmpty(countryCode.DialingCode)) {
						
						listener.onFindPswCommit(phoneNumET.getText());
						
					}
				}
			}
		});

		// A country set through refreshCountryCode before the view existed is kept; only when none
		// was set does the page default to China with dialing code 86.
		if (countryCode == null) {
			countryCode = new CountryCode();
			countryCode.countryNameCN = getActivity().getResources().getString(R.string.china);
			countryCode.code = "CN";
			countryCode.DialingCode = "86";
			countryCode.NumberCode = "156";
		}

		refreshCountryCode(countryCode);
	}

	public void refreshCountryCode(CountryCode code) {
		// Codes missing a dialing code or a Chinese name are ignored, and the previous country
		// stays.
		if (code != null && !TextUtils.isEmpty(code.DialingCode)
				&& !TextUtils.isEmpty(code.countryNameCN)) {
			countryCode = code;
			// Before the view is built, only the field is updated, and initViews displays it
			// later. The label is the name, four spaces, a plus and the dialing code: name X with
			// code 86 gives "X    +86".
			if (countryCodeTV != null) {
				countryCodeTV.setText(new StringBuilder(
						countryCode.countryNameCN).append("    +")
						.append(countryCode.DialingCode).toString());

			}
		}
	}

	@Override
	protected void setTitleView(TitleView titleview) {
	}

	@Override
	public void ontextChanged(String result) {
		// 文本框输入后 检测按钮可用状态
		if (!TextUtils.isEmpty(result) && countryCode != null
				&& !TextUtils.isEmpty(countryCode.countryNameCN)
				&& !TextUtils.isEmpty(countryCode.DialingCode)) {
			// The button state is changed only when it differs from the wanted one.
			if (!commitTV.isEnabled()) {
				commitTV.setEnabled(true);
			}
		} else {
			if (commitTV.isEnabled()) {
				commitTV.setEnabled(false);
			}
		}
	}

	@Override
	public void onTextClicked(String result) {
		// 发送更改国家码事件回调为函数
		if (listener != null) {
			// The stored current country is passed on, not the clicked text.
			listener.onCountryCodeChanged(countryCode);
		}
	}

	/**
	 * 初始化一些按键 回调
	 */
	public interface IFindPswListener {
		/**
		 * 下一步 点击事件回调
		 */
		void onFindPswCommit(String phoneNum);

		/**
		 * 更改国家码 文本框 点击事件回调
		 */
		void onCountryCodeChanged(CountryCode code);
	}
}
