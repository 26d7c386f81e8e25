/*
 * Adapts the shared list of CompanyInfo entries to an expandable list. Each entry is a group
 * showing its title, a default tag and an arrow, and it expands to one child holding a set-default
 * button and a quit button. The buttons do no work themselves: they report through
 * OnButtonClickListener. The quit button first asks for confirmation and computes an ext code.
 * Drawing a default group also writes its title into UserManager.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.tools.UserManager;

import java.util.List;

public class CompanyShowAdapter extends BaseExpandableListAdapter {
	private Context context;
	private OnButtonClickListener listener;

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	public interface OnButtonClickListener {
		void onQuit(CompanyInfo companyInfo,String conpanyId);

		void onDefault(CompanyInfo companyInfo);
	}

	/**
	 * The same list object the owning screen refills; counts and lookups read it live.
	 */
	private List<CompanyInfo> comList;
	/**
	 * "1" selects company wording for the quit button and dialog; any other value selects school
	 * wording.
	 */
	private String type;

	public CompanyShowAdapter(Context context, List<CompanyInfo> comList, String type) {
		this.context = context;
		this.comList = comList;
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		return comList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child: the row with the two buttons.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return comList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

		// A new view is inflated on each call; convertView is not reused.
		View view = View.inflate(context, R.layout.item_mine_show_company_group, null);
		final CompanyInfo company = comList.get(groupPosition);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_default = (TextView) view.findViewById(R.id.tv_default);
		tv_title.setText(company.title);
		// Drawing the default entry stores its title as the user's company or college, so the
		// stored name follows whichever entry the list marks as default.
		if("1".equals(company.isDefault)){
			if("1".equals(type)){
				UserManager.setCompany(company.title);
			}else{
				UserManager.setCollege(company.title);
			}
			tv_default.setVisibility(View.VISIBLE);
		}else{
			tv_default.setVisibility(View.GONE);
		}
		
		ImageView iv_jiantou = (ImageView) view.findViewById(R.id.iv_jiantou);
		if (isExpanded) {
			iv_jiantou.setImageResource(R.drawable.ge28_icon_jiantou_xia);
		} else {
			iv_jiantou.setImageResource(R.drawable.ge28_icon_jiantou_you);
		}

		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		View childView = View.inflate(context, R.layout.item_mine_show_company_child, null);
		Button bt_default = (Button) childView.findViewById(R.id.bt_default);
		Button bt_out = (Button) childView.findViewById(R.id.bt_out);
		bt_out.setText("1".equals(type) ? "退出该公司" : "退出该学校");
		final CompanyInfo companyInfo = comList.get(groupPosition);
		// The set-default button is hidden on the entry that is already the default.
		if("1".equals(companyInfo.isDefault)){
			bt_default.setVisibility(View.GONE);
		}else{
			bt_default.setVisibility(View.VISIBLE);
		}
		bt_default.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no listener set, taps on either button do nothing.
				if (listener != null) {
					listener.onDefault(companyInfo);
				}
			}
		});
		bt_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The cancel button gets no handler; only confirm leads to onQuit.
				DialogUtil.showConfirmDialog(context, "", "1".equals(type) ? "确认退出该公司？" : "确认退出该学校？", "返回",
						"确认", null, new DialogBean.OnDialogClickListener() {

							@Override
							public boolean onClick(View v) {
								if (listener != null) {
									// ext is "-1" for a non-default entry. For the default entry
									// it is "-2" when it is the only entry, otherwise the id at
									// index 1. For example, quitting the default from a list of
									// three sends the second entry's id.
									String ext = "";
									if(!"1".equals(companyInfo.isDefault)){
										ext = "-1";
									}else{
										if(comList.size() == 1){
											ext = "-2";
										}else{
											ext = comList.get(1).id;
										}
									}
									listener.onQuit(companyInfo,ext);
								}
								return false;
							}
						});
			}
		});
		return childView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

}
