/*
 * Sets a new password for the phone number passed in the hosting activity's intent. Two password
 * fields are checked when confirm is pressed: not empty, length, DataValidator format, and that
 * they match. Only then is the DResetPwd request sent. Any successful response returns to the
 * login fragment with the guide activities cleared. The title-bar back button asks for
 * confirmation and then finishes the activity.
 */
package com.cytabex.yuanpuapp.guide;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class FragShezhixinmima extends FragBase {

	private EditText mXmmEd;
	private EditText mMmqrEd;
	private TextView mQrTv;
	private String mSjhStr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from the hosting activity's intent under "shoujihao"; getStringExtra returns null
		// if the launcher did not put it there.
		mSjhStr = getActivity().getIntent().getStringExtra("shoujihao");
	}
	
	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View mContainerView = inflater.inflate(R.layout.frag_shezhixinmima, null);
		mXmmEd = (EditText) mContainerView.findViewById(R.id.frag_szxmm_xmm_ed);
		mXmmEd.addTextChangedListener(xmmTextWatcher);

		mMmqrEd = (EditText) mContainerView.findViewById(R.id.frag_szxmm_mmqr_ed);
		mMmqrEd.addTextChangedListener(mmqrTextWatcher);

		mQrTv = (TextView) mContainerView.findViewById(R.id.frag_szxmm_qr_tv);
		mQrTv.setOnClickListener(qrOnClickListener);

		return mContainerView;
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		// Only the left title view's click is replaced, so leaving this screen always goes through
		// the confirmation dialog.
		titleView.getZuobianView().setOnClickListener(backOnClickListener);
		titleView.setZhongJianText(R.string.shezhixinmima);
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			showBackQRDialog();
		}
	};

	private void showBackQRDialog() {
		Resources rs = getResources();
		DialogUtil.showDoubleNoneTitleTextDialog(getActivity(), rs.getString(R.string.fhsyjymhxdmmjbbbcnsfyjx), rs.getString(R.string.cancel), rs.getString(R.string.ok),
				new DialogBean.OnDialogClickListener() {

					@Override
					public boolean onClick(View v) {
						return false;
					}
				}, new DialogBean.OnDialogClickListener() {

					@Override
					public boolean onClick(View v) {
						// Confirming finishes the whole hosting activity rather than switching to
						// another guide fragment.
						getActivity().finish();
						return false;
					}
				});
	}

	private TextWatcher xmmTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			checkAllValid();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private TextWatcher mmqrTextWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			checkAllValid();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	private View.OnClickListener qrOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Checks in order: both non-empty, both pass checkMiMaLength, both pass
			// DataValidator.checkPassword, then checkMimaSame. Length and format failures show the
			// same showMMDialog.
			if (checkAllValid()) {
				boolean mmB = FragZhuce.checkMiMaLength(mXmmEd) && FragZhuce.checkMiMaLength(mMmqrEd);
				if (!mmB) {
					FragZhuce.showMMDialog(getActivity());
				} else {
					boolean correctPsw = DataValidator.checkPassword(mXmmEd.getText().toString());
					if (correctPsw && DataValidator.checkPassword(mMmqrEd.getText().toString())) {
						boolean sameB = FragZhuce.checkMimaSame(mXmmEd, mMmqrEd);
						if (!sameB) {
							FragZhuce.showNotSameDialog(getActivity());
						} else {
							requestChongzhimima();
						}
					} else {
						FragZhuce.showMMDialog(getActivity());
					}
				}
			}
		}
	};

	/**
	 * Sets the confirm button's selected state to whether both fields are non-empty; it runs on
	 * every text change and again on click.
	 */
	private boolean checkAllValid() {
		boolean isValidate = FragZhuce.checkEdIsNotNull(mXmmEd) && FragZhuce.checkEdIsNotNull(mMmqrEd);
		if (isValidate) {
			mQrTv.setSelected(true);
		} else {
			mQrTv.setSelected(false);
		}
		return isValidate;
	}

	private void requestChongzhimima() {
		showDialog();
		JsonObject jsonP = new JsonObject();
		// Only the phone number and the new password are sent, each through string2DesWithUrlCode
		// alone, without the MD5 step that the login request applies.
		jsonP.addProperty("mobile", CommonTools.string2DesWithUrlCode(mSjhStr));
		jsonP.addProperty("pwd", CommonTools.string2DesWithUrlCode(mXmmEd.getText().toString()));
		GetDataManager.get("DResetPwd", jsonP, new IVolleyResponse<ResultMessage>() {

			@Override
			public void onResponse(ResultMessage response) {
				dismissDialog();
				// The response is not inspected; any successful reply goes to login. The dialog is
				// dismissed before the getActivity check, so it closes even when the fragment is
				// detached.
				if (getActivity() != null) {
					ActGuide.mFragValue = ActGuide.FRAG_DENGLU;
					ActGuide.clearAllActivity();
					ActGuide.go(getActivity());
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				dismissDialog();
			}
		}, ResultMessage.class, null);
	}
}
