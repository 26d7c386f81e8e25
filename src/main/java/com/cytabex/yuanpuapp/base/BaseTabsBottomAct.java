/*
 * Gives a tabbed activity the layout tabhost_bottom, which places the tabs at the bottom.
 */
package com.cytabex.yuanpuapp.base;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;

public abstract class BaseTabsBottomAct extends BaseTabsAct {

	@Override
	protected void setTabsView(Bundle savedInstanceState) {
		setContentView(R.layout.tabhost_bottom);
	}

}
