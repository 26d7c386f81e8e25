/*
 * Lets the user pick one paid search condition fetched from the XPAYSORT command, then either
 * opens LoveListAct with that condition's key or takes payment first. initViews wires the list and
 * the commit button and starts the fetch. The adapter, the row click handler and refreshTips share
 * data, selectedSort and the two city flags. Row 0 is usable only when the xianju city is legal
 * and row 1 only when jiguan is, and both the click handler and getView apply this rule. Payment
 * runs through ActGuide, which reports back via onActivityResultListener; a "success" result opens
 * the list.
 */
package com.cytabex.yuanpuapp.love;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.LoveSortCondition;
import com.cytabex.yuanpuapp.entity.LoveSortList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.zhifu.FragZhifu;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;
import java.util.List;

public class SortConditionFrag extends BaseFrag implements BaseAct.IActivityResultListener{

	/**
	 * Starts empty and is replaced wholesale by the server list; the adapter reads this field on
	 * every call instead of holding its own copy.
	 */
	private List<LoveSortCondition> data;
	private ListView lv;
	private TextView tipsTV;
	boolean hasImproveJiguan = false , hasImproveXianju = false; //籍贯、现居信息是否完善过
	private TextView commitTV;
	private LoveSortConditionAdapter adapter;
	/**
	 * The row last chosen in resetSelectedItem, or null when none is chosen; the commit handler,
	 * goPay and goLoveList all read it.
	 */
	private LoveSortCondition selectedSort;
	private LinearLayout parent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasTitleView = false;
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_sortcondition_love, null);
		initViews(view);
		return view;
	}

	@Override
	protected void setTitleView(TitleView titleview) {
	}

	private void initViews(View view) {
		parent = (LinearLayout) view.findViewById(R.id.parent);
		// All content stays hidden until getData receives a non-empty list.
		parent.setVisibility(View.GONE);
		lv = (ListView) view.findViewById(R.id.conditionListView);
		tipsTV = (TextView) view.findViewById(R.id.tipsTV);
		commitTV = (TextView) view.findViewById(R.id.commitBtn);

		data = new ArrayList<LoveSortCondition>();
		adapter = new LoveSortConditionAdapter();
		lv.setAdapter(adapter);
		// No redraw is needed yet because the list is empty, but the flags are computed before
		// getData so the first rendered rows already respect them.
		refreshTips(false);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				resetSelectedItem(position);
			}
		});

		commitTV.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Key, flag and price must all be non-empty. A paid condition opens the list at
				// once, an unpaid one with a positive price starts payment, and an unpaid one with
				// a non-positive price produces no action.
				if(selectedSort != null && !TextUtils.isEmpty(selectedSort.key) 
						&& !TextUtils.isEmpty(selectedSort.flag) && !TextUtils.isEmpty(selectedSort.price) ) {
					if(selectedSort.hasPay()) {
						goLoveList();
					}else {
						if(selectedSort.getPrice() > 0) {
							goPay();
						}
					}
				}
			}
		});

		getData();
	}

	/**
	 * Recomputes both city flags from UserManager and shows the tip when either is missing. Pass
	 * notify as true to redraw rows 0 and 1 under the new flags, as LoveSortConditionAct does
	 * after a city edit.
	 */
	public void refreshTips(boolean notify) {
		hasImproveJiguan = CommonTools.isCityLegal(UserManager.getJiguan());
		hasImproveXianju = CommonTools.isCityLegal(UserManager.getXianju());
		tipsTV.setVisibility(hasImproveJiguan && hasImproveXianju ? View.GONE : View.VISIBLE);
		if(tipsTV != null) tipsTV.setVisibility(!hasImproveJiguan || !hasImproveXianju ? View.VISIBLE : View.GONE);
		if(adapter != null && notify) adapter.notifyDataSetChanged();
	}

	private void goLoveList() {
		Intent intent = new Intent(getActivity(), LoveListAct.class);
		intent.putExtra("para_key", selectedSort.key);
		getActivity().startActivity(intent);
		// The chooser finishes itself, so going back from the list does not return here.
		getActivity().finish();
	}

	private void goPay() {
		int payType = -1;
		// Types 1 to 5 each map to one FragZhifu.PaySort value; any other type leaves payType at
		// -1, which is logged, and nothing is launched.
		switch (selectedSort.getType()) {
		case 1:
			payType = FragZhifu.PaySort.XUNZHAOAIQING_TC.getValue();
			break;

		case 2:
			payType = FragZhifu.PaySort.XUNZHAOAIQING_TX.getValue();
			break;

		case 3:
			payType = FragZhifu.PaySort.XUNZHAOAIQING_QG.getValue();
			break;

		case 4:
			payType = FragZhifu.PaySort.XUNZHAOAIQING_QYZ.getValue();
			break;

		case 5:
			payType = FragZhifu.PaySort.XUNZHAOAIQING_QQ.getValue();
			break;

		default:
			break;
		}

		if(payType == -1) {
			Logg.e("寻找爱情,goPay,参数错误");
			return;
		}
		// This static value and the result listener are both set on ActGuide before goByIntent
		// starts it.
		ActGuide.mFragValue = 14;
		Intent intent = new Intent(getActivity(), ActGuide.class);
		// The amount is the raw getPrice value, the same unit that getView divides by 100 for
		// display.
		intent.putExtra("amount", selectedSort.getPrice());
		intent.putExtra("paysort", payType);
		intent.putExtra("ext", "");
		ActGuide.addOnActivityResultListener(this);
		ActGuide.goByIntent(getActivity(), intent);
	}

	private void resetSelectedItem(int position) {
		// Out-of-range positions and taps on a gated row return early and keep the current
		// selection.
		if (data == null || data.isEmpty() || position < 0 || position >= data.size()) {
			return;
		}
		if(position == 0 && !hasImproveXianju || position == 1 && !hasImproveJiguan ) return;
		int index = -1;
		// The selection is rebuilt from scratch. The tapped row is marked and every other non-null
		// row is cleared, so tapping position 2 of four rows leaves only index 2 selected. If the
		// tapped item is null, selectedSort stays null.
		selectedSort = null;
		for (LoveSortCondition info : data) {
			index++;
			if (info == null) {
				continue;
			}
			if (index == position) {
				if(index == 0 && !hasImproveXianju || index == 1 && !hasImproveJiguan ) return;
				info.isSelected = true;
				selectedSort = info;
			} else {
				info.isSelected = false;
			}
		}

		// The commit button is enabled on the first accepted tap and is never disabled again in
		// this class.
		if(!commitTV.isEnabled()) {
			commitTV.setEnabled(true);
		}

		adapter.notifyDataSetChanged();
	}

	private void getData() {
		GetDataManager.get(Urls.CmdGet.XPAYSORT, null, new IVolleyResponse<LoveSortList>() {

			@Override
			public void onResponse(LoveSortList response) {
				// Only a non-empty list replaces data and reveals the content. An empty list, a
				// null response and a network error all end in the same toast and leave the
				// content hidden.
				if(response != null && response.list != null && !response.list.isEmpty()) {
					parent.setVisibility(View.VISIBLE);
					data = response.list;
					adapter.notifyDataSetChanged();
				}else {
					showError();
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				showError();
			}
		}, LoveSortList.class, "");
	}

	private void showError() {
		Toaster.show("请求失败");
	}

	@Override
	public void onActivityResultListener(int requestCode, int resultCode, Intent data) {
		String str;
		// Only request code 1 is handled. With RESULT_OK, only "success" leads onward, reusing
		// goLoveList with the still-selected condition, while "invalid" hands off to
		// UPPayAssistEx.installUPPayPlugin.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				String result = data.getExtras().getString("pay_result");
				/*
				 * 处理返回值 
				 * "success" - 支付成功 
				 * "fail" - 支付失败 
				 * "cancel" - 取消支付 
				 * "invalid" - 渠道不支持支付
				 */
				if ("success".equals(result)) {
					goLoveList();
				} else if ("fail".equals(result)) {
					Toaster.show("支付失败");
				} else if ("cancel".equals(result)) {
					Toaster.show("支付已取消");
				} else if ("invalid".equals(result)) {
					UPPayAssistEx.installUPPayPlugin(getActivity());	
				}
				str = data.getExtras().getString("error_msg");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				str = "User canceled";
				Toaster.show(str);
			} else if (resultCode == 2) {
				str = "An invalid Credential was submitted.";
				Toaster.show(str);
			}
		}
	}

	private class LoveSortConditionAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data == null ? 0 : data.size();
		}

		@Override
		public Object getItem(int position) {
			return data == null ? null : data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_love_sort_condition, null);
				holder = new ViewHolder();
				holder.ll_parent = (LinearLayout) convertView.findViewById(R.id.ll_parent);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv);
				holder.tv = (TextView) convertView.findViewById(R.id.tv_title);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			LoveSortCondition info = data.get(position);
			boolean canClick = true;
			// Row 0 is gated on xianju and row 1 on jiguan, matching resetSelectedItem; later rows
			// are always clickable. The gate changes only the icon, since both branches set the
			// same background.
			if(position == 0) canClick = hasImproveXianju;
			else if(position == 1) canClick = hasImproveJiguan;
			
			if (info != null) {
				if(canClick ) {
					holder.iv.setImageResource(R.drawable.x_btn_select_sort);
					holder.ll_parent.setBackgroundResource(R.color.baise);
				}else {
					holder.iv.setImageResource(R.drawable.ql_01_btn_xuanze_zhihui);
					holder.ll_parent.setBackgroundResource(R.color.baise);
				}
				// Selection comes from the model flag, so a recycled view shows its current row's
				// state.
				holder.ll_parent.setSelected(info.isSelected);

				// Integer division by 100 drops the remainder: 1999 shows as 19, and any value
				// below 100 shows the free text.
				int price = info.getPrice() / 100;
				String priceStr = price > 0 ? getString(R.string.x_yuan, "" + price) : getString(R.string.free);
				String titleText = CommonTools.getString(info.title) + getString(R.string.x_price, priceStr);
				SpannableString sb = new SpannableString(titleText);
				// Only the title part is enlarged 1.3 times and the price suffix keeps its normal
				// size; CommonTools.getString is applied both to the text and to the span length,
				// so the two agree.
				sb.setSpan(new RelativeSizeSpan((float) 1.3), 0, CommonTools.getString(info.title).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				holder.tv.setText(sb); 
			}
			return convertView;
		}
	}

	/**
	 * Caches the three row views on the convertView tag so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		public ImageView iv;
		private LinearLayout ll_parent;
		public TextView tv;
	}
}
