/*
 * Hosts one fragment in R.id.container. The boolean "para_key" extra chooses ModifyRelationFrag
 * when true or absent and SelectedRelationFrag when false, and the intent's extras become the
 * fragment's arguments.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.content.Intent;
import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.shurenquan.GuanXiYuShuXiDuFrag;
import com.cytabex.yuanpuapp.y.SelectedRelationFrag;

/**
 * 修改与熟悉度关系的Activity
 */
public class ModifyRelationAct extends LoadingAct {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mainui);
		initFrags(savedInstanceState);
	}

	private void initFrags(Bundle savedInstanceState) {
		if (findViewById(R.id.container) != null) {
			// After recreation the fragment manager restores the earlier fragment, so returning
			// here avoids adding a second copy on top of it.
			if (savedInstanceState != null) {
				return;
			}
			GuanXiYuShuXiDuFrag fragment = null;
			Intent intent = getIntent();
			boolean flag = intent.getBooleanExtra("para_key", true);
			if (flag) {
				fragment = new ModifyRelationFrag();
			} else {
				fragment = new SelectedRelationFrag();
			}
			if (intent != null) {
				fragment.setArguments(intent.getExtras());
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment).commit();
		}
	}
}
