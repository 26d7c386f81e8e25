/*
 * Hosts the grid fragment in R.id.container. After the fragment has deleted images, the back key
 * is routed to that fragment so the remaining list is returned as the result.
 */
package com.cytabex.yuanpuapp.ql;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

public class ChatScanImageListAct extends LoadingAct {
	private ChatScanImageListFrag frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mainui);
		initFrags(savedInstanceState);
	}

	private void initFrags(Bundle savedInstanceState) {
		if (findViewById(R.id.container) != null) {
			// The fragment is added only on first creation, because on recreation the fragment
			// manager restores it itself.
			if (savedInstanceState == null) {
				if (frag == null) {
					frag = new ChatScanImageListFrag();
				}
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, frag).commit();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// After deletions, frag.back() sets RESULT_OK with the remaining images before finishing,
		// rather than finishing with no result.
		if (frag != null && frag.hasModify()) {
			frag.back();
		} else {
			super.onBackPressed();
		}
	}

}
