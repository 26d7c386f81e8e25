/*
 * Runs the phone-and-password login screen and keeps a history of the phone numbers used. onCreate
 * loads the history from ConfigPreferences into two parallel collections: a JSONArray that gets
 * saved and a List that feeds the drop-down and the duplicate checks. initContainerView fills in
 * the most recent number, and it shows the drop-down icon only when there is history. Pressing
 * login checks the fields, appends a new number to both collections and sends the login request.
 * onPause writes the array back. Selecting or deleting an entry in the popup reads and changes the
 * same shared collections.
 */
package com.cytabex.yuanpuapp.guide;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.utils.ConfigPreferences;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.DLoginInfo;
import com.cytabex.yuanpuapp.main.MainAct;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.MD5;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class FragDenglu extends FragBase {

	/**
	 * Preference key for the phone-number history, stored as a JSON array string; initSjhListData
	 * reads it and onPause writes it.
	 */
	private static final String SHOUJIHAO_JILU = "shoujihaojilu";

	/**
	 * Kept in step with mSjhArrayData: the login click appends to both, and removeSjh rebuilds the
	 * array from this list, so index positions match. Both stay null when nothing was stored,
	 * until the first login attempt.
	 */
	private List<String> mSjhListData;
	private JSONArray mSjhArrayData;
	private AdatperShoujihaojilu mAdapter;
	/**
	 * Created on the first tap of the drop-down icon, then reused for every later tap.
	 */
	private PopupWindow mPopupWindow;

	private ViewKaiGuan kaiguanView;

	private EditText mSjhEd;
	private EditText mMmEd;
	private TextView mDengluTv;
	private ImageView mSjhImg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Loaded here, before initContainerView runs, so initEdData and initSjhImg already see the
		// history.
		initSjhListData();
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.frag_denglu, null);

		mSjhEd = (EditText) view.findViewById(R.id.frag_dl_sjh_ed);
		mSjhEd.addTextChangedListener(sjhTextChangedListener);

		mMmEd = (EditText) view.findViewById(R.id.frag_dl_mm_ed);
		mMmEd.addTextChangedListener(mmTextChangedListener);

		mDengluTv = (TextView) view.findViewById(R.id.frag_txyzm_dl_tv);

		view.findViewById(R.id.frag_dl_wjmm_tv).setOnClickListener(mWjmmOnClickListener);
		mDengluTv.setOnClickListener(mLoginOnClickListener);

		kaiguanView = (ViewKaiGuan) view.findViewById(R.id.frag_dl_kaiguan);
		initSjhImg(view);

		// Any touch on the root hides the keyboard; returning false lets the touch continue to
		// normal handling.
		view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInputFromWindow();
				return false;
			}
		});
		// Runs after the text watchers are attached, so prefilling the phone field also updates
		// the login button's selected state.
		initEdData();
		return view;
	}

	/**
	 * New numbers are appended at the end, so the last element is the most recent one; for
	 * example, history ["a","b"] prefills "b".
	 */
	private void initEdData() {
		if (mSjhListData != null && !mSjhListData.isEmpty()) {
			int size = mSjhListData.size();
			mSjhEd.setText(mSjhListData.get(size - 1));
		}
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.denglu);
		titleView.setZuobianOnclickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				back();
			}
		});
	}

	/**
	 * Shared by the title-bar button and the hardware back key: it resets ActGuide to the default
	 * fragment, clears its activities and starts it again.
	 */
	private void back() {
		ActGuide.mFragValue = ActGuide.FRAG_DEFAULT;
		ActGuide.clearAllActivity();
		ActGuide.go(getActivity());
	}

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
		// Returning true marks the back key as handled, so the default back behaviour does not
		// also run.
		case KeyEvent.KEYCODE_BACK:
			back();
			result = true;
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	@Override
	public void onPause() {
		super.onPause();
		// The array is null only when no history was loaded and no login was attempted; then the
		// stored preference is left unchanged.
		if (mSjhArrayData != null) {
			ConfigPreferences.putString(SHOUJIHAO_JILU, mSjhArrayData.toString());
		}
	}

	private void initSjhListData() {
		String sjhjlStr = ConfigPreferences.getString(SHOUJIHAO_JILU, "");
		try {
			// When the stored string is malformed, the JSONArray constructor throws before either
			// field is set, so the screen behaves as if there were no history.
			if (!TextUtils.isEmpty(sjhjlStr)) {
				mSjhArrayData = new JSONArray(sjhjlStr);
				mSjhListData = new ArrayList<String>();
				int length = mSjhArrayData.length();
				for (int i = 0; i < length; i++) {
					mSjhListData.add(mSjhArrayData.getString(i));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void initSjhImg(View view) {
		// The icon is wired only when there is history; otherwise mSjhImg stays null.
		if (mSjhListData != null && mSjhListData.size() > 0) {
			mSjhImg = (ImageView) view.findViewById(R.id.frag_dl_sjh_img);
			mSjhImg.setVisibility(View.VISIBLE);
			mSjhImg.setOnClickListener(mSjhImgOnClickListener);
			mSjhImg.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftInputFromWindow();
					return false;
				}
			});
			// The selected state marks the popup as open: the icon click sets it to true and the
			// popup's dismiss listener clears it.
			mSjhImg.setSelected(false);
		}
	}

	private void requestDengluData() {
		showDialog();
		JsonObject jsonObject = new JsonObject();
		String phone = mSjhEd.getText().toString();
		String psw = mMmEd.getText().toString();
		// The phone number and the password each get UserManager.getUserKey() appended, go through
		// MD5.getMD5 and then CommonTools.string2DesWithUrlCode. The remaining fields only go
		// through string2DesWithUrlCode.
		jsonObject.addProperty("mobile", CommonTools.string2DesWithUrlCode(MD5.getMD5(phone + UserManager.getUserKey())));
		jsonObject.addProperty("pwd", CommonTools.string2DesWithUrlCode(MD5.getMD5(psw + UserManager.getUserKey())));
		jsonObject.addProperty("token", CommonTools.string2DesWithUrlCode(""));
		jsonObject.addProperty("imac", CommonTools.string2DesWithUrlCode(CommonTools.getUUID()));
		jsonObject.addProperty("os", CommonTools.string2DesWithUrlCode("1"));
		GetDataManager.get(Urls.CmdGet.DLOGIN, jsonObject, new IVolleyResponse<DLoginInfo>() {

			@Override
			public void onResponse(DLoginInfo response) {
				// getActivity() is null when the fragment was detached before the response
				// arrived; then nothing runs here, not even dismissDialog.
				if (getActivity() != null) {
					dismissDialog();
					if (response != null) {
						UserManager.saveLoginInfo(response);
						YPApplication.setPin(response.pin);
						// The state of the kaiguanView switch is saved under "kaiguan" only after
						// a non-null login response.
						SharePreferUtil.putBoolean("kaiguan", kaiguanView.isOpen());
						// The shared blackList is created the first time and cleared on later
						// logins, so it ends up holding only this response's silence entries.
						if (YPApplication.blackList == null) {
							YPApplication.blackList = new ArrayList<String>();
						} else {
							YPApplication.blackList.clear();
						}
						YPApplication.blackList.addAll(CommonTools.getHeaderImages(response.silence));
						// MainAct is started before ActGuide.clearAllActivity runs, so the new
						// screen is already on its way when the guide activities are cleared.
						Intent intent = new Intent(getActivity(), MainAct.class);
						getActivity().startActivity(intent);
						ActGuide.clearAllActivity();
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				// On failure only the dialog closes; the number the login click already added to
				// the history stays there.
				dismissDialog();
			}
		}, DLoginInfo.class, "");
	}

	/**
	 * Sets the login button's selected state to whether both fields pass checkEdIsNotNull. It runs
	 * on every text change and again when login is pressed.
	 */
	private boolean checkAllValid() {
		boolean isValidate = FragZhuce.checkEdIsNotNull(mSjhEd) && FragZhuce.checkEdIsNotNull(mMmEd);
		if (isValidate) {
			mDengluTv.setSelected(true);
		} else {
			mDengluTv.setSelected(false);
		}
		return isValidate;
	}


	private View.OnClickListener mWjmmOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			hideSoftInputFromWindow();
			// Goes to the FRAG_ZHAOHUIMIMA fragment without clearing the guide activities, unlike
			// back().
			ActGuide.mFragValue = ActGuide.FRAG_ZHAOHUIMIMA;
			ActGuide.go(getActivity());
		}
	};

	private TextWatcher sjhTextChangedListener = new TextWatcher() {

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

	private TextWatcher mmTextChangedListener = new TextWatcher() {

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

	private View.OnClickListener mSjhImgOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Marks the icon as selected while the popup is open.
			v.setSelected(true);
			if (mPopupWindow == null) {
				initPopWindow(v);
			} else {
				mPopupWindow.showAsDropDown(mSjhEd);
			}
		}

		private void initPopWindow(View v) {
			ListView listView = new ListView(getActivity());
			listView.setDivider(null);
			// The popup's width matches the phone field, and its height is 150 dp converted to
			// pixels; at density 2.0 that is 300 px.
			mPopupWindow = new PopupWindow(listView, mSjhEd.getWidth(), (int) (150 * getResources().getDisplayMetrics().density), true);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(android.R.color.transparent));
			mPopupWindow.setFocusable(true);
			// A touch outside the popup dismisses it, which fires the dismiss listener below and
			// clears the icon's selected state.
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.showAsDropDown(mSjhEd);

			mAdapter = new AdatperShoujihaojilu(getActivity());
			listView.setAdapter(mAdapter);
			// The adapter gets the same list object, and removeSjh later passes that list to
			// updateData again.
			if (mSjhListData != null) {
				mAdapter.updateData(mSjhListData);
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position indexes mSjhListData directly, which is valid because the
					// adapter was filled from that list in the same order.
					mSjhEd.setText(mSjhListData.get(position));
					mPopupWindow.dismiss();
				}
			});
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mSjhImg.setSelected(false);
				}
			});
		}
	};

	private View.OnClickListener mLoginOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideSoftInputFromWindow();
			if (checkAllValid()) {
				// Checks run in order: both fields non-empty, then checkShoujihao, then
				// checkMiMaLength. The first check that fails shows its dialog and stops the
				// login.
				boolean sjhB = FragZhuce.checkShoujihao(mSjhEd);
				if (!sjhB) {
					FragZhuce.showSJHDialog(getActivity());
				} else {
					boolean mmB = FragZhuce.checkMiMaLength(mMmEd);
					if (!mmB) {
						FragZhuce.showMMDialog(getActivity());
					} else {
						// The number is recorded before the request is sent, so it is kept even if
						// the login fails. A number already in the list is skipped: with history
						// ["x"], entering "x" again leaves both collections unchanged.
						if (mSjhArrayData == null) {
							mSjhArrayData = new JSONArray();
						}
						String sjhText = mSjhEd.getText().toString();
						if (mSjhListData == null || (!mSjhListData.contains(sjhText))) {
							mSjhArrayData.put(sjhText);
							if (mSjhListData == null) {
								mSjhListData = new ArrayList<String>();
							}
							mSjhListData.add(sjhText);
						}
						requestDengluData();
					}
				}
			}
		}
	};

	/**
	 * One row of the history popup: it shows a number and a delete icon that asks for confirmation
	 * before removing the entry.
	 */
	private class ItemShoujihaojilu extends LinearLayout {

		private ImageView sjhRemoveImg;
		private TextView sjhTv;
		/**
		 * The number most recently passed to bindData; removeSjh uses it to find the entry to
		 * remove.
		 */
		private String mData;

		public ItemShoujihaojilu(Context context) {
			this(context, null);
		}

		public ItemShoujihaojilu(Context context, AttributeSet attrs) {
			super(context, attrs);
			initView();
		}

		@TargetApi(11)
		public ItemShoujihaojilu(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle);
			initView();
		}

		private void initView() {
			inflate(getActivity(), R.layout.item_sjhjl, this);
			sjhTv = (TextView) findViewById(R.id.item_sjhjl_tv);
			sjhRemoveImg = (ImageView) findViewById(R.id.item_sjhjl_img);
			sjhRemoveImg.setOnClickListener(sjhRemoveOnClickListener);
		}

		public void bindData(String data) {
			mData = data;
			sjhTv.setText(data);
		}

		private OnClickListener sjhRemoveOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				Resources rs = getResources();
				// The row's number is formatted into the message. The first listener does nothing;
				// the second calls removeSjh.
				DialogUtil.showDoubleTitleTextDialog(getActivity(), rs.getString(R.string.sczh), rs.getString(R.string.nqdscypzh_s, sjhTv.getText()), rs.getString(R.string.cancel),
						rs.getString(R.string.ok), new DialogBean.OnDialogClickListener() {

							@Override
							public boolean onClick(View v) {
								return false;
							}
						}, new DialogBean.OnDialogClickListener() {

							@Override
							public boolean onClick(View v) {
								removeSjh();
								return false;
							}
						});
			}

			private void removeSjh() {
				// Acts only while the popup is showing and the list exists. It removes the first
				// matching entry, rebuilds the saved array from the list so both keep the same
				// order, and refreshes the adapter.
				if (mPopupWindow != null && mPopupWindow.isShowing() && mSjhListData != null) {
					mSjhListData.remove(mSjhListData.indexOf(mData));
					mSjhArrayData = new JSONArray(mSjhListData);
					mAdapter.updateData(mSjhListData);
				}
			}
		};
	}

	/**
	 * Popup adapter: newView builds an ItemShoujihaojilu, and bindView passes the row's string to
	 * its bindData.
	 */
	private class AdatperShoujihaojilu extends ArrayAdapter<String> {
		public AdatperShoujihaojilu(Context context) {
			super(context);
		}

		@Override
		public View newView(Context context, String data, ViewGroup parent, int type) {
			return new ItemShoujihaojilu(context);
		}

		@Override
		public void bindView(View view, int position, String data) {
			((ItemShoujihaojilu) view).bindData(data);
		}
	}
}
