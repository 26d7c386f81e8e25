/*
 * Collects a surname, given name, sex, birthday and relationship, then opens a test result screen
 * with them. Each text watcher and each sex click updates a flag and calls changeSubmitBtn, so the
 * results button is enabled only while every input is filled. The birthday arrives from
 * SettingDatePopwindow through OnDateSure and the relationship from ModifyRelationAct through
 * onActivityResult; both write into text views whose watchers set their flags. Pressing results
 * runs checkName, which checks the names locally and then asks the server about the surname, and
 * only a successful reply reaches sendResult.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.othercenter.ModifyRelationAct;
import com.cytabex.yuanpuapp.shurenquan.GuanXiYuShuXiDuFrag;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class MeasurementAct extends LoadingAct implements View.OnClickListener, SettingDatePopwindow.IOnDateSureListener {
	private ImageView user_Image;
	private EditText xing_Edittext, ming_Edittext;
	private TextView boy, girl, brtTv, relationTv, results, guanxiTV;
	private TitleViewChat titleView;
	private String xing, ming, bir;
	private Drawable img, imgnull;
	/**
	 * Stays -1 until boy or girl is clicked; hasInputAll treats -1 as not chosen.
	 */
	private int sex = -1;// 1 男 2 为女
	/**
	 * One flag per input, kept in step by the text watchers and read together in hasInputAll.
	 */
	private boolean xingFlag = false;
	private boolean mingFlag = false;
	private boolean shengriFlag = false;
	private boolean relationFlag = false;
	private boolean baijiaxingFlag = true;
	/**
	 * Both come back from ModifyRelationAct; friendSort only counts as chosen within 1 to 8, see
	 * isSortLegal.
	 */
	private int friendSort;// 关系类型
	private int shuxidu;// 熟悉度

	private String lastStr;// 上次校验通过的姓氏

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_measurement);
		init();
	}

	private void init() {
		titleView = (TitleViewChat) findViewById(R.id.measurementTitleView);
		titleView.setZhongJianDaBiaoTiText(R.string.yuanpuceping);

		user_Image = (ImageView) findViewById(R.id.user_Image);

		xing_Edittext = (EditText) findViewById(R.id.xing_Edittext);
		xing_Edittext.addTextChangedListener(new OnTextChangedListener() {

			@Override
			public void afterTextChanged(Editable editable) {
				// Any non-empty text counts as filled; clearing the field disables the button
				// again.
				if (editable.length() > 0) {
					xingFlag = true;
				} else {
					xingFlag = false;
				}
				changeSubmitBtn();
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		xing_Edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning false leaves the keyboard action to the field's default handling.
				return false;
			}
		});
		setHintSize(getResources().getString(R.string.inputsurmane), xing_Edittext);
		ming_Edittext = (EditText) findViewById(R.id.ming_Edittext);
		ming_Edittext.addTextChangedListener(new OnTextChangedListener() {

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() > 0) {
					mingFlag = true;
				} else {
					mingFlag = false;
				}
				changeSubmitBtn();
			}
		});
		setHintSize(getResources().getString(R.string.inputnames), ming_Edittext);

		boy = (TextView) findViewById(R.id.boy);
		girl = (TextView) findViewById(R.id.girl);
		brtTv = (TextView) findViewById(R.id.brtTv);
		brtTv.addTextChangedListener(new OnTextChangedListener() {

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() > 0) {
					shengriFlag = true;
				} else {
					shengriFlag = false;
				}
				changeSubmitBtn();
			}
		});
		guanxiTV = (TextView) findViewById(R.id.guanxiTV);
		relationTv = (TextView) findViewById(R.id.relationTv);
		relationTv.addTextChangedListener(new OnTextChangedListener() {

			@Override
			public void afterTextChanged(Editable editable) {
				if (editable.length() > 0) {
					relationFlag = true;
				} else {
					relationFlag = false;
				}
				changeSubmitBtn();
			}
		});

		// The relation hint is shown at 16 dip, larger than the 14 dip used for the name hints.
		SpannableString ss = new SpannableString("选择你们的关系，如发小闺蜜");// 定义hint的值
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(16, true);
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		relationTv.setHint(new SpannedString(ss));
		results = (TextView) findViewById(R.id.results);
		results.setEnabled(false);
		getImageFetcher();
		// Shows the user's first header image cropped to a circle, with a default icon while it
		// loads.
		mImageFetcher.setLoadingImage(R.drawable.yp01_icon_moren);
		mImageFetcher.setIsCircleBitmap(true);
		mImageFetcher.loadImage(CommonTools.getFirstHeaderImage(UserManager.getUserHeadImg()), user_Image);
		// Prepares the two check drawables once so onClick can swap them on each press.
		setCompoundDrawablesWithIntrinsicBounds();
		setListeners();
	}

	private void setListeners() {
		boy.setOnClickListener(this);
		girl.setOnClickListener(this);
		brtTv.setOnClickListener(this);
		relationTv.setOnClickListener(this);
		results.setOnClickListener(this);
		// Touching these areas hides the soft keyboard; the listener returns false so the touch is
		// not consumed.
		findViewById(R.id.tipsTV).setOnTouchListener(hideSoftWindowTouchListenr);
		findViewById(R.id.xiangcepingTV).setOnTouchListener(hideSoftWindowTouchListenr);
		findViewById(R.id.imageLayout).setOnTouchListener(hideSoftWindowTouchListenr);
		findViewById(R.id.sexLayout).setOnTouchListener(hideSoftWindowTouchListenr);
		findViewById(R.id.birthLayout).setOnTouchListener(hideSoftWindowTouchListenr);
		findViewById(R.id.relatonLayout).setOnTouchListener(hideSoftWindowTouchListenr);
	}

	private boolean hasInputAll() {
		// True only when all four text flags are set, baijiaxingFlag is true and a sex has been
		// picked.
		return xingFlag & mingFlag & shengriFlag & relationFlag & baijiaxingFlag && sex != -1;
	}

	/**
	 * Called after every input change so the results button follows hasInputAll.
	 */
	private void changeSubmitBtn() {
		if (hasInputAll()) {
			results.setEnabled(true);
		} else {
			results.setEnabled(false);
		}
	}

	private void setHintSize(String text, EditText data) {
		SpannableString ss = new SpannableString(text);// 定义hint的值
		// The second argument makes the size 14 dip rather than pixels, so hints scale with screen
		// density.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(14, true);
		ss.setSpan(ass, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		data.setHint(new SpannedString(ss));
	}

	private void setCompoundDrawablesWithIntrinsicBounds() {
		img = getResources().getDrawable(R.drawable.checknull);
		img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());

		imgnull = getResources().getDrawable(R.drawable.check);
		imgnull.setBounds(0, 0, imgnull.getMinimumWidth(), imgnull.getMinimumHeight());
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.boy:
			// The picked option gets img and the other imgnull, so only one looks selected;
			// picking a sex can complete the form, hence changeSubmitBtn.
			boy.setCompoundDrawables(img, null, null, null);
			girl.setCompoundDrawables(imgnull, null, null, null);
			sex = Constant.SEX_MALE;
			changeSubmitBtn();
			break;
		case R.id.girl:
			girl.setCompoundDrawables(img, null, null, null);
			boy.setCompoundDrawables(imgnull, null, null, null);
			sex = Constant.SEX_FEMALE;
			changeSubmitBtn();
			break;
		case R.id.brtTv:
			// The popup starts from the current birthday text and reports the choice back through
			// OnDateSure.
			SettingDatePopwindow popwindow = new SettingDatePopwindow(context, this, brtTv.getText().toString());
			popwindow.showAtLocation(titleView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.relationTv:
			Intent intent = new Intent(this, ModifyRelationAct.class);
			intent.putExtra("para_key", false);
			// A relation already held is passed with its familiarity so the picker opens with them
			// preselected; otherwise it opens as a plain selection.
			if (isSortLegal()) {
				intent.putExtra("srfl", friendSort);
				intent.putExtra("sxd", shuxidu);
				intent.putExtra("type", GuanXiYuShuXiDuFrag.TYPE_SELECT_HAS_DEFAULT);
			} else {
				intent.putExtra("type", GuanXiYuShuXiDuFrag.TYPE_SELECT);
			}
			// Request code 0; the reply is read in onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.results:
			checkName();
			break;
		default:
			break;
		}
	}

	private void sendResult() {
		String xingStr = xing_Edittext.getText().toString();
		String mingStr = ming_Edittext.getText().toString();
		bir = brtTv.getText().toString();
		// Everything is checked again because this runs after the network reply, and the fields
		// may have changed while the request was in flight.
		if (TextUtils.isEmpty(xingStr) || TextUtils.isEmpty(mingStr) || TextUtils.isEmpty(bir) || TextUtils.isEmpty(relationTv.getText().toString()) || !isSortLegal() || sex == -1) {
			return;
		}
		Intent it = new Intent(this, TestResultAct.class);
		it.putExtra("para_key", xingStr);
		it.putExtra("para_key2", mingStr);
		// Sex, familiarity and relation type are all converted to strings before going into the
		// intent.
		it.putExtra("para_key3", String.valueOf(sex));
		it.putExtra("para_key4", bir);
		it.putExtra("para_key5", "" + shuxidu);
		it.putExtra("para_key6", "" + friendSort);
		startActivity(it);
	}

	private void checkName() {
		final String xingStr = xing_Edittext.getText().toString();
		final String mingStr = ming_Edittext.getText().toString();
		if (TextUtils.isEmpty(xingStr) || TextUtils.isEmpty(xingStr)) {
			return;
		}
		// Both parts must pass DataValidator.checkChineselText before any request is sent.
		if (!DataValidator.checkChineselText(xingStr) || !DataValidator.checkChineselText(mingStr)) {
			Toaster.show("姓、名仅支持中文");
			return;
		}
		if (!TextUtils.isEmpty(xingStr)) {
			JsonObject jsonP = new JsonObject();
			// The loading indicator is hidden again in both callbacks, whether the request
			// succeeds or fails.
			CommonTools.setLoadingVisible(this, true);
			// The surname is sent encoded by CommonTools.string2DesWithUrlCode, not as typed.
			jsonP.addProperty("surname", CommonTools.string2DesWithUrlCode(xingStr));
			GetDataManager.get(Urls.CmdGet.GCHECKNAME, jsonP, new IVolleyResponse<ResultMessage>() {

				@Override
				public void onResponse(ResultMessage response) {
					CommonTools.setLoadingVisible(MeasurementAct.this, false);
					// Only a non-null reply with code NET_SUCCESS goes on to sendResult; any other
					// reply shows that the surname is not recorded.
					if (response != null && response.getCode() == Constant.NET_SUCCESS) {
						lastStr = xingStr;
						sendResult();
					} else {
						Toaster.show("您所填写的姓氏暂未收录");
					}
					// Re-evaluates the button after every reply, successful or not.
					changeSubmitBtn();
				}

				@Override
				public void onErrorListener(VolleyError error) {
					// Network errors only hide the loading indicator; no message is shown and
					// nothing is sent.
					CommonTools.setLoadingVisible(MeasurementAct.this, false);
				}
			}, ResultMessage.class, null);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// Missing extras default to 0, which isSortLegal rejects.
			friendSort = data.getIntExtra("para_key", 0);
			shuxidu = data.getIntExtra("para_key2", 0);
			if (isSortLegal()) {
				guanxiTV.setVisibility(View.VISIBLE);
				String relation = getString(CommonTools.getRelationDesId(friendSort));
				// Setting this text fires the relationTv watcher, which sets relationFlag and
				// updates the button.
				relationTv.setText(getString(R.string.y_relation_des, relation, "" + shuxidu));
			} else {
				guanxiTV.setText("");
			}
		}
	}

	private boolean isSortLegal() {
		// Relation types 1 through 8 are accepted; 0, the default when nothing was picked, is not.
		return friendSort > 0 && friendSort < 9;
	}

	private View.OnTouchListener hideSoftWindowTouchListenr = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideSoftInputFromWindow();
			return false;
		}
	};

	@Override
	public void OnDateSure(String date) {
		// Setting the text fires the brtTv watcher, which sets shengriFlag and refreshes the
		// button.
		brtTv.setText(CommonTools.getString(date));
	}
}
