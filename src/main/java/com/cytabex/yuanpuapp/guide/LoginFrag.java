/*
 * Login form fragment: a number field, a password field and a clickable country label feed the
 * ILoginListener given to the constructor. ontextChanged keeps the login button enabled only while
 * both fields and the country code are filled. onClick repeats those checks before calling
 * onLogin, and a tap on the country label calls the listener's onCountryCodeChanged.
 * refreshCountryCode changes the selected code and handles calls made both before and after the
 * view exists.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.entity.CountryCode;
import com.cytabex.yuanpuapp.ui.UnderLineEditText;
import com.cytabex.yuanpuapp.ui.UnderLineText;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 登陆页面
 */
public class LoginFrag extends BaseFrag implements View.OnClickListener, UnderLineEditText.ITextWatcher,
        UnderLineText.IOnTextClickListener {
	private TextView LoginBtn;
	private CountryCode countryCode;
    private UnderLineEditText mobileNumET;
    private UnderLineEditText pswET;
    private UnderLineText countryCodeTV;

	/**
	 * Stays null when the no-argument constructor is used, and then login clicks and country taps
	 * do nothing.
	 */
	private ILoginListener listener = null;

	public LoginFrag(ILoginListener listener) {
		this.listener = listener;
	}

	public LoginFrag() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Together with createTitleView returning null, this leaves the fragment without a title
		// view.
		hasTitleView = false;
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_login, container, false);
		initView(view);
		return view;
	}

    private void initView(View v) {
        mobileNumET = (UnderLineEditText) v.findViewById(R.id.numEdittext);
        pswET = (UnderLineEditText) v.findViewById(R.id.pswEdittext);
        countryCodeTV = (UnderLineText) v.findViewById(R.id.countryCodeTV);
        LoginBtn = (TextView) v.findViewById(R.id.loginBtn);
        // 设置监听器
        LoginBtn.setOnClickListener(this);

        mobileNumET.addTextWatcher(this);
        pswET.addTextWatcher(this);
        countryCodeTV.setOnTextClickListener(this);

        // 设置Text
        mobileNumET.setTextHint(getResources().getString(R.string.mobile_number));
        pswET.setTextHint(getResources().getString(R.string.password));
        pswET.setInpuutTypePsw();
        // 默认设置中国区号
        if (countryCode == null) {
            countryCode = new CountryCode();
            countryCode.countryNameCN = getResources().getString(R.string.china);
            countryCode.code = "CN";
            countryCode.DialingCode = "86";
            countryCode.NumberCode = "156";
        }
        refreshCountryCode(countryCode);
    }

    /**
     * 刷新countryCode
     * 
     * @param code
     *            如果传入的code为空，则不会更新当前的输入的内容
     */
    public void refreshCountryCode(CountryCode code) {
        // A code missing its dialing code or Chinese name is ignored entirely and the previous
        // selection is kept; if the label is not inflated yet, only the field changes and initView
        // shows it later.
        if (code != null && !TextUtils.isEmpty(code.DialingCode)
                && !TextUtils.isEmpty(code.countryNameCN)) {
            countryCode = code;
            if (countryCodeTV != null) {
                // The label is the name, four spaces, then + and the dialing code; the default
                // shows the R.string.china text followed by "    +86".
                countryCodeTV.setText(countryCode.countryNameCN + "    +"
                        + countryCode.DialingCode);
            }
        }

    }

	@Override
	protected void setTitleView(TitleView titleview) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.loginBtn:
		    String phone = CommonTools.getReplacedBackSpaceString(mobileNumET.getText());
		    String psw = pswET.getText();
                // Checked again here so that an empty number or password never reaches onLogin,
                // whatever the button's enabled state.
                if (listener != null && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(psw)) {

                    listener.onLogin(phone, psw, countryCode);
                }
			break;
		}
	}

	public interface ILoginListener {
	    public void onLogin(String mobile,String psw,CountryCode code);
        public void onCountryCodeChanged(CountryCode oldCode);
	}

    @Override
    public void ontextChanged(String result) {
        String phone = CommonTools.getReplacedBackSpaceString(mobileNumET.getText());
        String psw = pswET.getText();
        // Runs for edits in either field; the button is enabled only when the number (after
        // getReplacedBackSpaceString), the password, the country name and the dialing code are all
        // non-empty, and its state is set only when it would change.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(psw) || countryCode == null
                || TextUtils.isEmpty(countryCode.countryNameCN)
                || TextUtils.isEmpty(countryCode.DialingCode)) {
            if (LoginBtn.isEnabled()) {
                LoginBtn.setEnabled(false);
            }

        } else {
            if (!LoginBtn.isEnabled()) {
                LoginBtn.setEnabled(true);
            }

        }

    }

    @Override
    public void onTextClicked(String result) {
        // Passes the current selection, which refreshCountryCode never sets to null, so the
        // listener learns what was chosen before.
        if (listener != null) {
            listener.onCountryCodeChanged(countryCode);
        }
    }

}
