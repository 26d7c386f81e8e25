/*
 * Hosts the sort-condition chooser. When the user's jiguan or xianju city is not a legal city, it
 * stacks an ImproveCityFrag above the chooser so those details are filled in first. When that
 * fragment reports a change through onCityChange, the activity pops it and asks the chooser to
 * recheck its city-based tips.
 */
package com.cytabex.yuanpuapp.love;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class LoveSortConditionAct extends LoadingAct implements ImproveCityFrag.IXEditCityListener{

	private TitleViewChat titleView;
	private SortConditionFrag sortFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ceping);
		initFrags(savedInstanceState);
	}

	private void initFrags(Bundle savedInstanceState) {
		titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
		titleView.setTitle(R.string.looking_love);
		// Fragments are added only on first creation, because after a restore the fragment manager
		// re-adds them itself; in that case sortFrag stays null and onCityChange skips its
		// refresh.
		if (findViewById(R.id.container) != null) {
			if (savedInstanceState == null) {
				if(sortFrag == null) sortFrag = new SortConditionFrag();
				getSupportFragmentManager().beginTransaction()
				.add(R.id.container, sortFrag)
				.commit();
				String jiguan = UserManager.getJiguan() ; //籍贯
				String xianju = UserManager.getXianju() ; //现居
				if(!CommonTools.isCityLegal(xianju) || !CommonTools.isCityLegal(jiguan)) { 
					ImproveCityFrag aCity = new ImproveCityFrag();
					aCity.setListener(this);
					// This transaction goes on the back stack so that onBackPressed in
					// onCityChange removes just this fragment and reveals the chooser beneath it.
					getSupportFragmentManager().beginTransaction()
					.add(R.id.container, aCity)
					.addToBackStack(null)
					.commit();
				}
			}
		}
	}

	@Override
	public void onCityChange(boolean hasJiguan, boolean hasXianju) {
		onBackPressed();
		if(sortFrag != null) sortFrag.refreshTips(true);
	}

}
