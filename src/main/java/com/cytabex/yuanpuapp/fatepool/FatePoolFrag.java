/*
 * Shows four category tiles and checks, when one is tapped, that the user's profile holds the
 * field that category depends on. With the field present, the tile's view type is saved under
 * "fatepooltype" and passed as para_key to FatePoolListAct. Without it, the user is sent to the
 * profile editor or to the school or company search, mostly after a confirmation dialog. The tiles
 * are found in initViews on the inflated layout, which happens before any click can arrive.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.mycenter.CompanySearchAct;
import com.cytabex.yuanpuapp.mycenter.EditMineAct;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class FatePoolFrag extends BaseFrag implements View.OnClickListener {
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared after the base onCreate and before any view is built, in step with
		// createTitleView returning null.
		hasTitleView = false;
	}
	

	/**
	 * Each tile's view type comes from its layout attributes and decides which list the tap opens.
	 */
	FatePoolItemView tongxiangView;
	FatePoolItemView tongxueView;
	FatePoolItemView tongzongView;
	FatePoolItemView tongshiView;
	
	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the root's layout parameters in frag_fatepool are not
		// resolved against container.
		View view = inflater.inflate(R.layout.frag_fatepool, null);
		initViews(view);
		return  view;
	}

	@Override
	protected void setTitleView(TitleView titleview) {
		
	}



	private void initViews(View view) {
		if (view != null) {
            // The casts assume each id exists in frag_fatepool as a FatePoolItemView; a missing
            // one leaves the field null and setOnClickListener below throws.
            tongxiangView = (FatePoolItemView) view.findViewById(R.id.tongxiangView);
            tongxueView = (FatePoolItemView) view.findViewById(R.id.tongxueView);
            tongzongView = (FatePoolItemView) view.findViewById(R.id.tongzongView);
            tongshiView = (FatePoolItemView) view.findViewById(R.id.tongshiView);

            tongxiangView.setOnClickListener(this);
            tongxueView.setOnClickListener(this);
            tongzongView.setOnClickListener(this);
            tongshiView.setOnClickListener(this);
        }	
	}



	@Override
	public void onClick(View v) {
		// Each branch checks one profile field and either opens the list or sends the user to fill
		// that field in.
		switch (v.getId()) {
		case R.id.tongxueView:
			// Spaces are stripped from the wrapped value, so a college made only of spaces counts
			// as empty and shows dialog type 2.
			String college = CommonTools.getString(UserManager.getCollege()).replaceAll(" ", "").trim();
			if (!TextUtils.isEmpty(college)) {
				goFatePoolListAct(tongxueView.getViewtype());
			} else {
				showEditDialog(2);
			}
			break;
		case R.id.tongxiangView:
			String city = UserManager.getJiguan();
			Logg.e("jiguan--" + city);			
			// The hometown must pass CommonTools.isCityLegal, not merely be non-empty; otherwise
			// dialog type 1 is shown.
			if (CommonTools.isCityLegal(city)) {
				goFatePoolListAct(tongxiangView.getViewtype());	
			} else {
				showEditDialog(1);
			}	
			break;
		case R.id.tongzongView:
			String firstname = UserManager.getFirstName();
			if (!TextUtils.isEmpty(firstname)) {
				goFatePoolListAct(tongzongView.getViewtype());	
			} else {
				// A missing surname goes straight to the profile editor with no confirmation
				// dialog.
				goPersonalInfo();
			}		
			break;
		case R.id.tongshiView:
			// Same space-stripping as the college check, so a blank company shows dialog type 3.
			String company = CommonTools.getString(UserManager.getCompany()).replaceAll(" ", "").trim();
			if (!TextUtils.isEmpty(company)) {
				goFatePoolListAct(tongshiView.getViewtype());
			} else {
				showEditDialog(3);
			}
			break;
		default:
			break;
		}
	}
	//1: 同乡;2：同学;3：同事
	private void showEditDialog(final int type){
		String cancel = getString(R.string.cancel);					
		String ok = getString(R.string.ok);
		String content = "";
		if (type == 1) {
			content = getString(R.string.yp_info_edit_tongxiang);
		} else if (type == 2) {
			content = getString(R.string.yp_info_edit_tongxue);
		} else if (type == 3) {
			content = getString(R.string.yp_info_edit_tongshi);
		} else {
			return;
		}
		DialogUtil.showDoubleNoneTitleTextDialog(getActivity(), content, cancel, ok, null, new DialogBean.OnDialogClickListener() {		
			@Override
			public boolean onClick(View v) {
				//去个人信息页面
				if (type == 1) {
					goPersonalInfo();
				} else if (type == 2) {
					goCompanyadd("2");
				} else if (type == 3) {
					goCompanyadd("1");
				}
				return false;
			}
		});
	}
	
	
	private void goPersonalInfo(){
		Intent intent = new Intent(getActivity(), EditMineAct.class);
		// Marks the launch with fromPage 2 for EditMineAct to read.
		intent.putExtra("fromPage", 2);
		getActivity().startActivity(intent);		
	}
	
	
	private void goCompanyadd(String para){
		Intent intent = new Intent(getActivity(), CompanySearchAct.class);
		// para_key carries the search kind, "2" from the school dialog and "1" from the company
		// dialog, and para_key2 is always true.
		intent.putExtra("para_key", para);
		intent.putExtra("para_key2", true);
		getActivity().startActivity(intent);		
	}
	
	/**
	 * Types outside 1 to 4 are ignored, such as the 0 a tile keeps when its layout sets no type.
	 * The saved value is what the list pages later read back as their request type, so it is
	 * written before the list opens.
	 */
	private void goFatePoolListAct(int type){
		//只有有效的类型才进列表
		if (type > 0 && type < 5) {
			//记录选择的页面类型
			SharePreferUtil.putInt("fatepooltype", type);
            Intent intent = new Intent(getActivity(), FatePoolListAct.class);
            intent.putExtra("para_key", type);
            getActivity().startActivity(intent);
        }	
	}

	
	
}
