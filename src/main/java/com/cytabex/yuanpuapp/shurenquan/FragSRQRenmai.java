/*
 * Hosts six bottom tabs, one per relationship category, and picks the tab to open from a first
 * friend-list request made in onCreate. Its response fills mBundleList with the total count, which
 * every tab shares. It then calls setCurrentTabByIndex with the first entry's fatesort. If the
 * intent carries srq_duifang_id, that request goes to SFFriendList/ for that person instead.
 * Unless mIsDuifangRenmai is set, each onResume asks SAddNum/ for a count that shows or hides the
 * red dot on the title's add button, which opens the add-contacts page.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.FragBaseTabsBottom;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.SRQList;
import com.cytabex.yuanpuapp.entity.ShurenInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 数人圈
 * 
 */
public class FragSRQRenmai extends FragBaseTabsBottom {

	private View mAddView;
	/**
	 * One Bundle per tab, null until the first response parses sum.
	 */
	private List<Bundle> mBundleList;
	/**
	 * When true, onResume skips the new-count request, so the red dot is not updated.
	 */
	protected boolean mIsDuifangRenmai = false;// 是否是通过点击对方的人脉 进入的

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays true until the first response clears it just before a tab is chosen.
		mIsInitTabs = true;
		requestData();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (!mIsDuifangRenmai) {
			requestAddNumData();
		}
	}

	@Override
	protected List<Bundle> getBundles() {
		return mBundleList;
	}

	@Override
	protected List<Class<?>> getFragClasses() {
		// The order must match getIndicatorViews and the SRGX constants 0 to 5, because the
		// fatesort index picks a tab by position.
		List<Class<?>> fragClasses = new ArrayList<Class<?>>(6);
		fragClasses.add(FragSRQTongwo.class);
		fragClasses.add(FragSRQQinyou.class);
		fragClasses.add(FragSRQWanyou.class);
		fragClasses.add(FragSRQKezhi.class);
		fragClasses.add(FragSRQQianyou.class);
		fragClasses.add(FragSRQZhanyou.class);
		return fragClasses;
	}

	@Override
	protected List<View> getIndicatorViews() {
		List<View> viewList = new ArrayList<View>(6);
		ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.tab_views_shurenquan, null);
		View tongwo = view.findViewById(R.id.tab_views_srq_tw);
		View qinyou = view.findViewById(R.id.tab_views_srq_qiny);// 亲友
		View wanyou = view.findViewById(R.id.tab_views_srq_wy);// 玩友
		View kezhi = view.findViewById(R.id.tab_views_srq_kz);// 可知
		View qianyou = view.findViewById(R.id.tab_views_srq_qiany);// 潜在
		View zhanyou = view.findViewById(R.id.tab_views_srq_zy);// 仇人

		viewList.add(tongwo);
		viewList.add(qinyou);
		viewList.add(wanyou);
		viewList.add(kezhi);
		viewList.add(qianyou);
		viewList.add(zhanyou);
		// Detaches the indicators from the inflated parent; Android throws IllegalStateException
		// when a view that still has a parent is added to another one.
		view.removeAllViews();// 删除所有的子view
		return viewList;
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {

		// 添加view(右边)
		// 点击跳转到添加人脉界面
		mAddView = LayoutInflater.from(getActivity()).inflate(R.layout.titleview_jia_hongdian, null);
		ImageView youbianAddImg = ((ImageView) mAddView.findViewById(R.id.titleview_jia));
		youbianAddImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The static field is set before go so the guide activity opens the add-contacts
				// page.
				ActGuide.mFragValue = ActGuide.FRAG_TJSR;
				ActGuide.go(getActivity());
			}
		});
		titleView.addYouBianView(mAddView);
	}

	protected void requestData() {
		showDialog();
		String cmd = "SFriendList/";
		JsonObject jsonP = new JsonObject();
		// A missing or empty extra means the user's own circle is loaded.
		String duifangId = getActivity().getIntent().getStringExtra("srq_duifang_id");
		if (!TextUtils.isEmpty(duifangId)) {// 访问对方的数人圈
			cmd = "SFFriendList/";
			jsonP.addProperty("pid", CommonTools.string2DesWithUrlCode(duifangId));
		}
		jsonP.addProperty("pageCount", CommonTools.string2DesWithUrlCode("20"));
		jsonP.addProperty("pageNum", CommonTools.string2DesWithUrlCode("1"));
		jsonP.addProperty("sort", CommonTools.string2DesWithUrlCode("-1"));
		// A missing or empty TYPE extra is sent as -1.
		String type = getActivity().getIntent().getStringExtra("TYPE");
		if (TextUtils.isEmpty(type)) {
			type = "-1";
		}
		jsonP.addProperty("type", CommonTools.string2DesWithUrlCode(type));

		GetDataManager.get(cmd, jsonP, new IVolleyResponse<SRQList>() {

			@Override
			public void onResponse(SRQList response) {
				// Skips the work if the fragment is no longer attached when the response arrives.
				if (getActivity() != null) {
					int index = 0;// 第一个展示的Frag，默认是第一页
					dismissDialog();
					if (response != null) {
						List<ShurenInfo> shurenList = response.shurenList;
						if (shurenList != null && !shurenList.isEmpty()) {
							try {
								// For example, fatesort "2" opens the third tab. A value of 6 or
								// more falls back to 0, and a non-numeric value leaves 0.
								index = Integer.parseInt(shurenList.get(0).fatesort);
								if (index >= 6) {
									index = 0;
								}
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
						}

						try {
							// The same Bundle is added six times, so all tabs read one total. If
							// sum is not numeric, mBundleList stays an empty list.
							mBundleList = new ArrayList<Bundle>(6);
							Bundle bundle = new Bundle(1);
							bundle.putInt("srq_zongrenshu", Integer.parseInt(response.sum));// 总人数
							mBundleList.add(bundle);
							mBundleList.add(bundle);
							mBundleList.add(bundle);
							mBundleList.add(bundle);
							mBundleList.add(bundle);
							mBundleList.add(bundle);
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

					}
					// Runs even for a null response or an empty list, opening the first tab.
					mIsInitTabs = false;
					setCurrentTabByIndex(index);
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				dismissDialog();
			}
		}, SRQList.class, null);
	}

	private void requestAddNumData() {
		GetDataManager.get("SAddNum/", null, new IVolleyResponse<SAddNum>() {

			@Override
			public void onResponse(SAddNum response) {
				if (getActivity() != null) {
					if (response != null) {
						// mAddView is created in setTitleView and must exist before this response
						// arrives.
						if (response.regNum > 0) {
							mAddView.findViewById(R.id.titleview_hongdian).setVisibility(View.VISIBLE);
						} else {
							mAddView.findViewById(R.id.titleview_hongdian).setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
			}
		}, SAddNum.class, null);
	}

	/**
	 * Response body for SAddNum/. Only regNum is read here, to drive the red dot.
	 */
	class SAddNum extends ResultMessage {
		private static final long serialVersionUID = 1L;
		private int regNum;
		private int msgNum;

		public int getRegNum() {
			return regNum;
		}

		public void setRegNum(int regNum) {
			this.regNum = regNum;
		}

		public int getMsgNum() {
			return msgNum;
		}

		public void setMsgNum(int msgNum) {
			this.msgNum = msgNum;
		}

	}

}
