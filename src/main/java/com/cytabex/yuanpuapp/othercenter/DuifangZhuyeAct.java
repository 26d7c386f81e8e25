/*
 * Hosts DuifangZhuyeFrag in R.id.container. The fragment is added only on a fresh start. After
 * recreation the fragment manager has already restored it, so it is looked up rather than added a
 * second time. A REQUEST_CODE result with RESULT_OK turns off correction in the fragment.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.content.Intent;
import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;

public class DuifangZhuyeAct extends LoadingAct {

	private DuifangZhuyeFrag zhuyeFrag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_mainui);
		initViews(savedInstanceState);
	}

	private void initViews(Bundle savedInstanceState) {
		// If the layout lacks R.id.container, nothing is added and zhuyeFrag stays null, which the
		// null check in onActivityResult allows for.
		if (findViewById(R.id.container) != null) {
			if (savedInstanceState == null) {
				if (zhuyeFrag == null) {
					zhuyeFrag = new DuifangZhuyeFrag();
				}
				getSupportFragmentManager().beginTransaction().add(R.id.container, zhuyeFrag).commit();
			} else {
				zhuyeFrag = (DuifangZhuyeFrag) getSupportFragmentManager().findFragmentById(R.id.container);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Constant.REQUEST_CODE && resultCode == RESULT_OK) {
			if (zhuyeFrag != null) {
				zhuyeFrag.setCanJiucuo(false);
			}
		}
	}

}
