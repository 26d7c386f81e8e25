/*
 * Shows another user's home page. onCreate reads that user's id, name, icon, price and a love flag
 * from the hosting activity's intent, and getData, started from initContainerView, fetches the
 * relation data and fills a scroll view with a header, footer and body. The fetched flag picks
 * both the footer layout and popFlag, and popFlag decides which title-bar menu entries act and
 * what they do. Menu and footer taps lead to chat, the acquaintance screen, lock or unlock,
 * relation editing, or a pay flow. Pay and relation-edit results return through
 * onActivityResultListener, where a successful payment runs doYinjin and then a refetch.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.DuifangZhuyeRelation;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ql.ChatActivity;
import com.cytabex.yuanpuapp.shurenquan.GuanXiYuShuXiDuFrag;
import com.cytabex.yuanpuapp.shurenquan.ShuRenZhanTingActivity;
import com.cytabex.yuanpuapp.ui.HeadPageInfoView;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.y.TestResultScrollView;
import com.cytabex.yuanpuapp.zhifu.FragZhifu;
import com.unionpay.UPPayAssistEx;

import java.text.DecimalFormat;

public class DuifangZhuyeFrag extends BaseFrag implements
		DuifangzhuyePopWindow.IOnMenuSelectedListener, DuifangzhuyeFooterView.IOnFooterClickListener,BaseAct.IActivityResultListener{
	private RelativeLayout parentView;
	private TitleViewChat titleView;
	private TestResultScrollView resultView;
	private HeadPageInfoView headerView;
	private DuifangzhuyeFooterView footerView;

	private String id;
	private String name;
	private String price;
	private String icon;
	private DuifangZhuyeRelation info;
	/**
	 * Stays -1 until data arrives. initPopFlag maps server flag -1 to 1, flag 2 to 2, and flag 1
	 * to 3 when locked or 4 when unlocked. showPop and the menu callbacks act only on 1 to 4, and
	 * a successful lock or unlock switches between 3 and 4.
	 */
	private int popFlag=-1;
	/**
	 * Parsed in initPopFlag together with shuxi, and both are passed on to ModifyRelationAct.
	 */
	private int friendSort=-1;
	private int shuxi = 0;
	/**
	 * When true, price keeps the intent value instead of the server's. goYinjin then shows a
	 * single-button dialog and takes the love pay path.
	 */
	private boolean isFromLove = false;
	/**
	 * Overwritten from the fetched data in initHeaderFooter and passed to DuifangInfoAct when the
	 * header is tapped.
	 */
	private boolean canJiucuo = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getActivity().getIntent();
		if (intent != null) {
			id = intent.getStringExtra("para_key");
			name = intent.getStringExtra("para_key2");
			icon = intent.getStringExtra("para_key3");
			price=intent.getStringExtra("para_key5");
			isFromLove= intent.getBooleanExtra("para_key6", false);
		}
	}
	/**
	 * Matched in onActivityResultListener to pick out ModifyRelationAct results.
	 */
	private int requestCode_modifyrelation=222;
	@Override
	protected TitleView createTitleView() {
		titleView = new TitleViewChat(getActivity());
		titleView.setTitle("对方主页");
		titleView.setRightIVSrc(R.drawable.ql_btn_more);
		titleView
				.setListener(new TitleViewChat.ITitleViewListener() {
					
					@Override
					public void onZuobianClicked(View v) {
						getActivity().finish();
					}
					
					@Override
					public void onYoubianTextViewClicked(View v) {
						
					}
					
					@Override
					public void onYoubianImageVivewClicked(View v) {
						showPop();
					}
				});

		return titleView;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// The page is hidden until a non-null response makes it visible, so a failed or skipped
		// fetch never shows empty content.
		View view = inflater.inflate(R.layout.frag_testresult, null);
		parentView = (RelativeLayout) view.findViewById(R.id.parent);
		parentView.setVisibility(View.GONE);
		resultView = (TestResultScrollView) view.findViewById(R.id.resultScrollView);
		footerView=(DuifangzhuyeFooterView)view.findViewById(R.id.footerview);
		getData();
		return view;
	}
	
	@Override
	protected void setTitleView(TitleView titleview) {
		
	}
	
	public void setCanJiucuo(boolean canJiucuo) {
		this.canJiucuo = canJiucuo;
	}
	
	

	private void getData() {
		// With an empty id no request is sent and the page stays hidden.
		if (!TextUtils.isEmpty(id)) {
			JsonObject jsonP=new JsonObject();
			// Each request here sends the id encoded through string2DesWithUrlCode rather than as
			// plain text.
			jsonP.addProperty("pid", CommonTools.string2DesWithUrlCode(id));
			CommonTools.setLoadingVisible(getActivity(), true);
			GetDataManager.get("THomePage/",
					jsonP,
					new IVolleyResponse<DuifangZhuyeRelation>() {

						@Override
						public void onResponse(DuifangZhuyeRelation result) {
							CommonTools.setLoadingVisible(getActivity(), false);
							if (result != null) {
								info=result;
								// The name and icon from the intent replace the response's values,
								// so the header shows what the caller passed.
								info.name=name;
								info.icon=icon;
								if (!isFromLove) {
									price=result.price;
								}
								
								parentView.setVisibility(View.VISIBLE);
								initHeaderFooter(result);
								resultView.setData(info);
								// This runs last, so the menu stays inert (popFlag -1) until the
								// data is in.
								initPopFlag(result);
							} else {
								Toaster.show("onResponse--error");
							}
						}

						@Override
						public void onErrorListener(VolleyError error) {
							CommonTools.setLoadingVisible(getActivity(), false);
							Toaster.show("onErrorListener");
						}

					}, DuifangZhuyeRelation.class, "");
		}
	}
	private void initHeaderFooter(DuifangZhuyeRelation info){
		if (info==null||resultView==null) {
			return;
		}
			headerView=new HeadPageInfoView(getActivity());
			headerView.setData(info.icon, info.name,false);
			
			int flag=info.getFlag();
			// This is called after headerView exists, so refreshHeaderLock's null check passes.
			// Only flag 1 with a lock shows the lock icon.
			refreshHeaderLock(flag == 1 && info.isLock()?true:false);

			// For example, flag -1 gives the stranger footer with its yinjin entry, while flag 1
			// or 2 gives the chat and acquaintance entries.
			footerView.setConnectionType(flag==1||flag==2?DuifangzhuyeFooterView.TYPE_CONNECTION:DuifangzhuyeFooterView.TYPE_STRANGER);
			footerView.setListener(this);
			canJiucuo=info.canJiucuo();
			headerView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent=new Intent(getActivity(),DuifangInfoAct.class);
					intent.putExtra("para_key", id);
					intent.putExtra("para_key2", canJiucuo);
					getActivity().startActivityForResult(intent, Constant.REQUEST_CODE);
				}
			});
			resultView.addHeaderView(headerView);
			resultView.addFooterView(null);
	}
	/**
	 * Flags other than -1, 1 and 2 leave popFlag unchanged, so on the first fetch it stays -1 and
	 * no menu opens.
	 */
	private void initPopFlag(DuifangZhuyeRelation info){
		if (info==null) {
			popFlag=-1;
		}else {
			friendSort=CommonTools.string2int(info.friendsort);
			shuxi=CommonTools.string2int(info.shuxi);
			int flag=info.getFlag();
			switch (flag) {
			case -1:
				popFlag=1;
				break;
			case 1:
				popFlag=info.isLock()?3:4;
				break;
			case 2:
				popFlag=2;
				break;
			
			}
		}
	}
	/**
	 * 根据条件刷新lock标志
	 */
	public void refreshHeaderLock(boolean lock){
		// A null drawable clears the icon, which is how an unlock removes it.
		Drawable drawableRight = null;
    	if(lock){
			drawableRight=getResources().getDrawable(R.drawable.tr05_icon_suo);
		}
    	if(headerView!=null)
    	headerView.setNameTextDrawable(null, null, drawableRight, null);
	}
	private void showPop(){
		if (popFlag==2
				||popFlag==3
				||popFlag==4
				||popFlag==1) {
			Rect rectFrame=new Rect();
			// The menu's y offset is the status bar height plus the title height. For example, a
			// frame top of 50 px and a title height of 96 px place it at 146.
			getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectFrame);
			int statusBarHeight=rectFrame.top;
			int contenttop=(int)getResources().getDimension(R.dimen.title_height);
			DuifangzhuyePopWindow pop=new DuifangzhuyePopWindow(getActivity(), this, popFlag);
			pop.showPopupWindow(titleView, statusBarHeight+contenttop);
		}
	}
	private void showLockUnlockDialog(final int flag){
		// Flag 3 (locked) shows the unlock title and sends 0, and any other flag shows the lock
		// title and sends 1.
		String title=getString(flag==3?R.string.tr_ublock:R.string.tr_lock);
		String left=getString(R.string.back);
		String right=getString(R.string.ok);
		DialogUtil.showDoubleTitleDialog(getActivity(), title, left, right, null, new DialogBean.OnDialogClickListener() {
			
			@Override
			public boolean onClick(View v) {
				lockOrUnlockFriend(flag==3?0:1);
				return false;
			}
		});
	}
	private void lockOrUnlockFriend(final int flag){
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("pid", CommonTools.string2DesWithUrlCode(id));
		jsonObject.addProperty("flag", CommonTools.string2DesWithUrlCode(String.valueOf(flag)));
		GetDataManager.get(Urls.CmdGet.SFRIENDLOCK,
				jsonObject,
				new IVolleyResponse<ResultMessage>() {
					
					@Override
					public void onErrorListener(VolleyError error) {
						Toaster.show("操作失败");
					}
					
					@Override
					public void onResponse(ResultMessage result) {
						// On success the state is updated locally without a refetch: sent flag 1
						// means locked, so popFlag becomes 3.
						if(result!=null&&result.getCode()==Constant.NET_SUCCESS){
							if (flag==1) {
								popFlag=3;
								refreshHeaderLock(true);
							}else {
								popFlag=4;
								refreshHeaderLock(false);
							}
						}else {
							Toaster.show("操作失败");
						}
					}
				}, ResultMessage.class,
				"");
	}
	private void goChat(){
		Intent intent = new Intent(getActivity(), ChatActivity.class);
		intent.putExtra("userId", id);
		intent.putExtra("username", name);
		startActivity(intent);
	}
	private void goSRQ(){
		if(info!=null&&info.hasFriends()){
			Intent intent = new Intent(getActivity(), ShuRenZhanTingActivity.class);
			intent.putExtra("para_key", id);
			intent.putExtra("para_key2", name);
			getActivity().startActivity(intent);
		}else {
			Toaster.show("熟人数为0");
		}
		
	}
	private void goYinjin(){
		if(isFromLove){
			String title=getString(R.string.x_yinjin_tishi);
			DialogUtil.showSingleNoneTitleTextDialog(getActivity(), title,getString(R.string.queding), new DialogBean.OnDialogClickListener() {
				
				@Override
				public boolean onClick(View v) {
					// The love path shows no price and pays the intent price as given.
					goPay(CommonTools.string2int(price), id, FragZhifu.PaySort.YINJINRENMAI.getValue(),true);
					return false;
				}
			});
		}else {
			DecimalFormat decimalFormat=new DecimalFormat("0.00");
			// The figure shown is price divided by 100 with two decimals, so "1250" displays as
			// 12.50. goPay still gets the undivided integer.
			String title=getString(R.string.o_yinjin_tishi,decimalFormat.format(CommonTools.string2double(price)/100));
			DialogUtil.showDoubleNoneTitleTextDialog(getActivity(), title, getString(R.string.cancel), getString(R.string.queding), null, new DialogBean.OnDialogClickListener() {
				
				@Override
				public boolean onClick(View v) {
					goPay(CommonTools.string2int(price), id, FragZhifu.PaySort.YINJINRENMAI.getValue(),false);
					return false;
				}
			});
		}
	}
	private void doYinjin(){
		// On success the loading indicator stays on, and the refetch in getData turns it off when
		// its response comes back.
		CommonTools.setLoadingVisible(getActivity(), true);
		JsonObject jsonObject=new JsonObject();
		jsonObject.addProperty("pid", CommonTools.string2DesWithUrlCode(id));
		GetDataManager.get(Urls.CmdGet.TADDPERSON,
				jsonObject,
				new IVolleyResponse<ResultMessage>() {
					
					@Override
					public void onErrorListener(VolleyError error) {
						CommonTools.setLoadingVisible(getActivity(), false);
						Toaster.show("引进失败");
					}
					
					@Override
					public void onResponse(ResultMessage result) {
						if(result!=null&&result.getCode()==Constant.NET_SUCCESS){
							Toaster.show("引进成功");
							getData();
						}else {
							CommonTools.setLoadingVisible(getActivity(), false);
							Toaster.show("引进失败");
						}
					}
				}, ResultMessage.class,
				"");
	}
	private void goPay(int amount,String duifangId,int paysort,boolean isLove){
		// This static value is set before ActGuide starts: 18 for the love path and 14 otherwise.
		ActGuide.mFragValue = isLove?18:14;
		Intent intent = new Intent(getActivity(), ActGuide.class);
		intent.putExtra("amount", amount);
		intent.putExtra("paysort", paysort);
		intent.putExtra("ext", duifangId);
		if (isLove) {
			intent.putExtra("para_key", icon);
		}
		// This registration makes the pay result come back through onActivityResultListener below.
		ActGuide.addOnActivityResultListener(this);
		ActGuide.goByIntent(getActivity(), intent);
	}
	@Override
	public void onFirstMenuSelected() {
		// popFlag 1 (a stranger) leads to yinjin, and 2 to 4 lead to chat. -1 does nothing.
		switch (popFlag) {
		case 2:
		case 3:
		case 4:
			goChat();
			break;
		case 1:
			goYinjin();	
			break;
		}
	}
	@Override
	public void onSecondMenuSelected() {
		if (popFlag==2
				||popFlag==3||popFlag==4) {
			goSRQ();
		}
	}
	@Override
	public void onThirdMenuSelected() {
		// Lock and unlock, like relation editing below, exist only for flag-1 connections (popFlag
		// 3 or 4).
		if (popFlag==3||popFlag==4) {
			showLockUnlockDialog(popFlag);
		}
	}
	@Override
	public void onFourthMenuSelected() {
		if (popFlag==3||popFlag==4) {
			Intent intent=new Intent(getActivity(),ModifyRelationAct.class);
			intent.putExtra("para_key", true);
			intent.putExtra("type",GuanXiYuShuXiDuFrag.TYPE_CHANGE);
			intent.putExtra("srfl",friendSort);
			intent.putExtra("sxd",shuxi);
			intent.putExtra("userid", id);
			ActGuide.addOnActivityResultListener(this);
			getActivity().startActivityForResult(intent, requestCode_modifyrelation);
		}
	}
	@Override
	public void onChatClicked() {
		goChat();
	}
	@Override
	public void onShurenquanClicked() {
		goSRQ();
	}
	@Override
	public void onYinjinClicked() {
		goYinjin();
	}
	@Override
	public void onActivityResultListener(int requestCode, int resultCode,
			Intent data) {
		// Request code 1 carries the payment result. "success" runs doYinjin, and "invalid" starts
		// the payment plugin install.
		if(requestCode==1){
			if (resultCode==Activity.RESULT_OK) {
				String str = data.getExtras().getString("pay_result");
				if ("success".equals(str)) {
					doYinjin();
				} else if ("fail".equals(str)) {
					Toaster.show( "支付失败");
				} else if ("cancel".equals(str)) {
					Toaster.show("支付已取消");
				} else if ("invalid".equals(str)) {
					UPPayAssistEx.installUPPayPlugin(getActivity());
				}
				String msg = data.getExtras().getString("error_msg");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				Toaster.show("User canceled");
			} else if (resultCode == 2) {
				Toaster.show("An invalid Credential was submitted.");
			}
			
		}else if(requestCode==requestCode_modifyrelation){
			// The returned sort and shuxi strings are passed to refreshModifyRelation with shuxi
			// first.
			if (resultCode==Activity.RESULT_OK&&data!=null) {
				String sort=data.getStringExtra("para_key");
				String shuxi=data.getStringExtra("para_key2");
				if (resultView!=null) {
					resultView.refreshModifyRelation(shuxi, sort);
				}
			}
		}
	}
}
