/*
 * A payment screen that reads the amount, a pay category and optional extra data from the
 * launching intent, and lets the user choose one of two channels. A tap on a channel calls
 * PayCharge/ to get a charge. The charge is passed to a payment activity in this app's package,
 * and a successful result is reported to PayResponse before the activity finishes. The intent
 * values and the chosen channel are held in static fields, so all instances and the subclass share
 * them.
 */
package com.cytabex.yuanpuapp.zhifu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.Zhifu;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class FragZhifu extends FragBase implements BaseAct.IActivityResultListener
{
	public static final int REQUEST_CODE_PAYMENT = 1;

	/**
	 * Each channel pairs the numeric code sent as "type" with the string sent as "channel".
	 */
	public enum ZhifuFangshi
	{
		ZHIFUBAO(1, "alipay"), WEIXIN(2, "wx");

		private int mType;

		private String mChannel;

		private ZhifuFangshi(int type, String channel)
		{
			mType = type;
			mChannel = channel;
		}

		public int getType()
		{
			return mType;
		}

		public String getChannel()
		{
			return mChannel;
		}
	}

	/**
	 * Static, so the value is shared by every instance. The click listeners set it, and
	 * requestData reads it.
	 */
	private static ZhifuFangshi INTENT_ZHIFU_FANGSHI = null;

	/**
	 * -1 marks a missing amount, which checkIntentValue rejects. The subclass reads this field to
	 * show the fee.
	 */
	protected static int INTENT_ZHIFU_AMOUNT = -1;// 单位分

	private static int INTENT_ZHIFU_PAYSORT_VALUE = -1;

	private static String INTENT_ZHIFU_EXT = "";// 扩展信息

	/**
	 * Fixed integer codes 1 to 7, read through getValue.
	 */
	public enum PaySort
	{
		ZHIFUSHURENQUANMENPIAO(1), YINJINRENMAI(2), XUNZHAOAIQING_TC(3), XUNZHAOAIQING_TX(4), XUNZHAOAIQING_QG(5), XUNZHAOAIQING_QYZ(6), XUNZHAOAIQING_QQ(
				7);

		private int mValue;

		private PaySort(int value)
		{
			mValue = value;
		}

		public int getValue()
		{
			return mValue;
		}

	}

	private View.OnClickListener zfbOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			// The channel must be set before requestData, which reads it with no null check.
			INTENT_ZHIFU_FANGSHI = ZhifuFangshi.ZHIFUBAO;
			requestData();
		}
	};

	private View.OnClickListener wxOnClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			INTENT_ZHIFU_FANGSHI = ZhifuFangshi.WEIXIN;
			requestData();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		checkIntentValue();
	}

	/**
	 * The launching intent must carry the int extras "amount" and "paysort". Because -1 is the
	 * default, a missing extra and a real -1 both throw. "ext" may be absent, and requestData
	 * skips it when empty.
	 */
	private void checkIntentValue()
	{
		Intent intent = getActivity().getIntent();
		INTENT_ZHIFU_AMOUNT = intent.getIntExtra("amount", -1);
		INTENT_ZHIFU_PAYSORT_VALUE = intent.getIntExtra("paysort", -1);
		INTENT_ZHIFU_EXT = intent.getStringExtra("ext");
		if (INTENT_ZHIFU_AMOUNT == -1 || INTENT_ZHIFU_PAYSORT_VALUE == -1)
		{
			throw new IllegalArgumentException();
		}
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.frag_zhifu, null);
		view.findViewById(R.id.frag_zhifu_zhifubao).setOnClickListener(zfbOnClickListener);
		view.findViewById(R.id.frag_zhifu_weixin).setOnClickListener(wxOnClickListener);
		return view;
	}

	@Override
	protected void setTitleView(ViewTitle titleView)
	{
		titleView.setZhongJianText(R.string.zhifu);
	}

	private void requestData()
	{
		JsonObject jsonP = new JsonObject();
		// Each value is turned into a string and passed through CommonTools.string2DesWithUrlCode.
		// For example, WEIXIN with amount 990 sends "2", "wx" and "990" before encoding.
		jsonP.addProperty("type", CommonTools.string2DesWithUrlCode(INTENT_ZHIFU_FANGSHI.getType() + ""));
		jsonP.addProperty("channel", CommonTools.string2DesWithUrlCode(INTENT_ZHIFU_FANGSHI.getChannel()));
		jsonP.addProperty("amount", CommonTools.string2DesWithUrlCode(INTENT_ZHIFU_AMOUNT + ""));
		jsonP.addProperty("paySort", CommonTools.string2DesWithUrlCode(INTENT_ZHIFU_PAYSORT_VALUE + ""));
		if (!TextUtils.isEmpty(INTENT_ZHIFU_EXT))
		{
			jsonP.addProperty("ext", CommonTools.string2DesWithUrlCode(INTENT_ZHIFU_EXT));
		}
		GetDataManager.get("PayCharge/", jsonP, new IVolleyResponse<Zhifu>()
		{

			@Override
			public void onResponse(Zhifu response)
			{
				// The order number is stored before the activity check so the result handler can
				// report it later.
				mOrderNo = response.getOrder_no();
				// If the fragment has no activity when the response arrives, nothing is launched.
				if (getActivity() != null)
				{
					Intent intent = new Intent();
					FragmentActivity act = getActivity();
					String packageName = act.getPackageName();
					// The target class name is built from this app's own package name, so that
					// activity must exist under the package's wxapi subpackage.
					ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
					intent.setComponent(componentName);
					intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", response.getCharge());
					act.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
					// Registers for the result so that onActivityResultListener receives it.
					ActGuide.addOnActivityResultListener(FragZhifu.this);
				}
			}

			@Override
			public void onErrorListener(VolleyError error)
			{
			}
		}, Zhifu.class, null);

	}

	/**
	 * Set from the charge response and sent back with PayResponse. It is null until a charge
	 * request has succeeded.
	 */
	private String mOrderNo;

	@Override
	public void onActivityResultListener(int requestCode, int resultCode, Intent data)
	{
		// 支付页面返回处理
		switch (requestCode)
		{
		case REQUEST_CODE_PAYMENT:
			// Only RESULT_OK with "pay_result" equal to "success" sends the report and closes the
			// screen. Any other result leaves the screen open.
			if (resultCode == Activity.RESULT_OK)
			{
				String result = data.getExtras().getString("pay_result");
				data.getExtras().getString("error_msg");
				if ("success".equals(result))
				{
					// The report is sent before finish(), and its response is never used.
					requestPayResponseData(result);
					getActivity().finish();
				}
			}
			break;
		}
	}

	/**
	 * Sends the order number and the result string, each encoded like the charge request. Both the
	 * reply and any error are ignored.
	 */
	private void requestPayResponseData(String result)
	{
		JsonObject jsonP = new JsonObject();
		jsonP.addProperty("order_no", CommonTools.string2DesWithUrlCode(mOrderNo));
		jsonP.addProperty("result", CommonTools.string2DesWithUrlCode(result));
		GetDataManager.get("PayResponse", jsonP, new IVolleyResponse<ResultMessage>()
		{

			@Override
			public void onResponse(ResultMessage response)
			{
			}

			@Override
			public void onErrorListener(VolleyError error)
			{
			}
		}, ResultMessage.class, null);
	}

}
