/*
 * A row for a relationship-change message (SRQMsg) with accept and reject actions. bindData stores
 * the message and fills the avatar, name, counts and content. A flag of "1" or "2" replaces both
 * buttons with a result label, and any other flag shows the buttons. Each button sends an
 * "SMsgDeal" request carrying the message ID and a flag, "1" for tongyi and "0" for jujie, both
 * passed through CommonTools.string2DesWithUrlCode. On a non-null response, the handler locates
 * the list fragment, sets the local flag to "1" or "2", and puts the message back at its old index
 * so that the row rebinds into its result state. The host must be a BaseAct FragmentActivity whose
 * intent carries "srq_xiaoxi".
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.ResultMessageSRQ;
import com.cytabex.yuanpuapp.entity.SRQMsg;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 变更刷人关系
 * 
 */
public class ItemBGSRGX extends LinearLayout {
	private RoundImageView touxiang;
	private TextView mingzi;
	private TextView shu;
	private TextView mai;
	private TextView neirong;
	private TextView jujie;
	private TextView tongyi;
	private TextView jieguo;
	private SRQMsg mData;

	public ItemBGSRGX(Context context) {
		this(context, null);
	}

	public ItemBGSRGX(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.item_xx_bgsrgx, this);
		touxiang = (RoundImageView) findViewById(R.id.item_xx_bgsrgx_touxiang);
		mingzi = (TextView) findViewById(R.id.item_xx_bgsrgx_mingzi);
		shu = (TextView) findViewById(R.id.item_xx_bgsrgx_shu);
		mai = (TextView) findViewById(R.id.item_xx_bgsrgx_mai);
		neirong = (TextView) findViewById(R.id.item_xx_bgsrgx_neirong);
		tongyi = (TextView) findViewById(R.id.item_xx_bgsrgx_tongyi);
		jujie = (TextView) findViewById(R.id.item_xx_bgsrgx_jujie);
		jieguo = (TextView) findViewById(R.id.item_xx_bgsrgx_jieguo);

		tongyi.setOnClickListener(tongyiOnClickListener);
		jujie.setOnClickListener(jujieOnClickListener);
	}

	/**
	 * data is dereferenced without a check, so it must not be null. The stored mData is what both
	 * click handlers later send and re-flag.
	 */
	public void bindData(SRQMsg data) {
		mData = data;
		String icon = data.getIcon();
		// A null or empty icon skips the load and leaves the image view as it is.
		if (!TextUtils.isEmpty(icon)) {
			((BaseAct) getContext()).getImageFetcher().loadImage(icon,
					touxiang);
		}

		setMingzi(data);
		shu.setText(data.getFriend_num());
		mai.setText(data.getRel_num());
		neirong.setText(data.getContent());

		// Flag "1" shows the yitongyi label, and flag "2" shows yijujue. Any other value,
		// including null, shows both action buttons.
		if ("1".equals(data.getFlag())) {
			tongyi.setVisibility(View.INVISIBLE);
			jujie.setVisibility(View.INVISIBLE);
			jieguo.setVisibility(View.VISIBLE);
			jieguo.setText(R.string.yitongyi);

		} else if ("2".equals(data.getFlag())) {
			tongyi.setVisibility(View.INVISIBLE);
			jujie.setVisibility(View.INVISIBLE);
			jieguo.setVisibility(View.VISIBLE);
			jieguo.setText(R.string.yijujue);
		} else {
			tongyi.setVisibility(View.VISIBLE);
			jujie.setVisibility(View.VISIBLE);
			jieguo.setVisibility(View.INVISIBLE);
		}
	}
	
	private OnClickListener jujieOnClickListener =  new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The row's position comes from the list in the activity's "srq_xiaoxi" intent extra,
			// found by indexOf through SRQMsg equality. It is captured before the request so the
			// callback reuses that position.
			ResultMessageSRQ	response = (ResultMessageSRQ) ((Activity) ItemBGSRGX.this
							.getContext()).getIntent().getSerializableExtra("srq_xiaoxi");
			List<SRQMsg> bgsrList = response.getList1();
			final int indexOf =  bgsrList.indexOf(mData);
			
			JsonObject pJ2 = new JsonObject();
			pJ2.addProperty("ID",
					CommonTools.string2DesWithUrlCode(mData.getID()));
			pJ2.addProperty("flag",
					CommonTools.string2DesWithUrlCode("0"));
			// The response arrives through the callback, after onClick has already returned.
			GetDataManager.get("SMsgDeal", pJ2,
					new IVolleyResponse<ResultMessage>() {

						@Override
						public void onResponse(ResultMessage response) {
							if (response != null) {
								String message = response.getMessage();
								if (!TextUtils.isEmpty(message)) {
									Toaster.show(message);
								}
								// The outer fragment is found by the class's getName(). The inner
								// tag uses the class's toString(), which starts with "class ", so
								// it matches only a fragment added under that exact string. If no
								// inner fragment is found, the list is not updated.
								FragSRQXXBGSRGX fragbgsrgx =(FragSRQXXBGSRGX) ((FragmentActivity) ItemBGSRGX.this
										.getContext()).getSupportFragmentManager().findFragmentByTag(
																						FragXiaoXiSRQ.class
															.getName())
															.getChildFragmentManager()
															.findFragmentByTag(FragSRQXXBGSRGX.class.toString());
								if(null!=fragbgsrgx){
									ArrayList<SRQMsg> data =fragbgsrgx.getData();
									// Removing and re-adding at the same index replaces the entry
									// in place and keeps the list order. The adapter is then given
									// the whole list.
									data.remove(indexOf);
									// A rejection is sent as "0" but stored locally as "2", which
									// is the value bindData treats as rejected.
									mData.setFlag("2");
	
									data.add(indexOf, mData);
									
									fragbgsrgx.getAdapter().updateData(data);
								}
							}
						}

						// On a failed request, no toast appears and the list is left untouched, so
						// both buttons stay visible.
						@Override
						public void onErrorListener(VolleyError error) {
						}

					}, ResultMessage.class, null);
			
		}
	};
	
	private OnClickListener tongyiOnClickListener =  new OnClickListener() {

		@Override
		public void onClick(View v) {
			ResultMessageSRQ response = (ResultMessageSRQ) ((Activity) ItemBGSRGX.this
					.getContext()).getIntent().getSerializableExtra(
					"srq_xiaoxi");
			List<SRQMsg> bgsrList = response.getList1();
			final int indexOf = bgsrList.indexOf(mData);
			
			JsonObject pJ2 = new JsonObject();
			pJ2.addProperty("ID",
					CommonTools.string2DesWithUrlCode(mData.getID()));
			pJ2.addProperty("flag",
					CommonTools.string2DesWithUrlCode("1"));
			GetDataManager.get("SMsgDeal", pJ2,
					new IVolleyResponse<ResultMessage>() {

						@Override
						public void onResponse(ResultMessage response) {
							if (response != null) {
								String message = response.getMessage();
								if (!TextUtils.isEmpty(message)) {
									Toaster.show(message);
								}
								FragSRQXXBGSRGX fragbgsrgx =(FragSRQXXBGSRGX) ((FragmentActivity) ItemBGSRGX.this
												.getContext()).getSupportFragmentManager()
																.findFragmentByTag(FragXiaoXiSRQ.class.getName())
																.getChildFragmentManager().findFragmentByTag(FragSRQXXBGSRGX.class.toString());
								if(null!=fragbgsrgx){
									ArrayList<SRQMsg> data =fragbgsrgx.getData();
									data.remove(indexOf);
									// "1" matches both the value sent and the value that bindData
									// treats as accepted.
									mData.setFlag("1");
	
									data.add(indexOf, mData);
									
									fragbgsrgx.getAdapter().updateData(data);
								}
							}
						}

						@Override
						public void onErrorListener(VolleyError error) {
						}

					}, ResultMessage.class, null);
		}
	};

	/**
	 * Only sex "1" gets the s12_icon_nan drawable. Every other value, including null, gets
	 * s12_icon_nv, placed to the right of the name.
	 */
	private void setMingzi(SRQMsg data) {
		mingzi.setText(data.getName());
		if ("1".equals(data.getSex())) {
			mingzi.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.s12_icon_nan, 0);
		} else {
			mingzi.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.s12_icon_nv, 0);
		}
	}
}
