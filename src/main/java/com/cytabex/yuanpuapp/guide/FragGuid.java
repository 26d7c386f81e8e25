/*
 * Entry screen with no title bar and two buttons, login and register. Each button stores its
 * target fragment constant in ActGuide.mFragValue and then calls ActGuide.go, which is why the
 * value is set first.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ViewTitle;

public class FragGuid extends FragBase {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared in onCreate, so FragBase draws no title bar here; this is also why setTitleView
		// is empty.
		mHasTitleView = false;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_guid_new, null);
		view.findViewById(R.id.frag_guid_dl_tv).setOnClickListener(dlOnClickListener);
		view.findViewById(R.id.frag_guid_zc_tv).setOnClickListener(zcOnClickListener);
		return view;
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {

	}

	private View.OnClickListener dlOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ActGuide.mFragValue = ActGuide.FRAG_DENGLU;
			ActGuide.go(getActivity());
		}
	};

	private View.OnClickListener zcOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ActGuide.mFragValue = ActGuide.FRAG_ZHUCE;
			ActGuide.go(getActivity());
		}
	};

}
