/*
 * Shows another person's stranger circle. It reuses FragSRQRenmai with mIsDuifangRenmai set,
 * titles the screen by formatting R.string.duifangsrqname with the srq_duifang_renmailist intent
 * extra, and adds a home button that returns to MainAct.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.main.MainAct;

public class FragSRQDuiFangRenmai extends FragSRQRenmai {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The flag is set after super.onCreate, so everything the parent's onCreate does runs
		// before it is true.
		mIsDuifangRenmai = true;
	}
	
	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.duifangsrqname,getActivity().getIntent().getStringExtra("srq_duifang_renmailist"));
		ImageView shouye = new ImageView(getActivity());
		shouye.setBackgroundResource(R.drawable.drawable_shouye);
		shouye.setOnClickListener(shouyeOnClickListener);
		titleView.addYouBianView(shouye);
	}

	private View.OnClickListener shouyeOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			FragmentActivity act = getActivity();
			Intent intent = new Intent(act,MainAct.class);
			// FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing MainAct in the task.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			act.startActivity(intent);
		}
	};
	
}
