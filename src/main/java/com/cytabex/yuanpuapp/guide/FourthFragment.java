/*
 * Shows the fourth guide page and reports a tap on its fourthtv text to the IGuiDeListener given
 * at construction.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 引导页第四页
 */
public class FourthFragment extends Fragment implements View.OnClickListener {
	private TextView fourthtv;
	/**
	 * 回调函数
	 */
	private IGuiDeListener listener;

	/**
	 * The framework recreates fragments with this no-argument constructor, so a restored page has
	 * no listener and its taps do nothing.
	 */
	public FourthFragment() {

	}

	public FourthFragment(IGuiDeListener listener) {
		this();
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View fourthfragment = inflater.inflate(R.layout.fourthfragment,
				container, false);
		initViews(fourthfragment);
		return fourthfragment;
	}

	private void initViews(View view) {
		if (view != null) {
			// Binding is skipped when the inflated view is null.
			fourthtv = (TextView) view.findViewById(R.id.fourthtv);
			fourthtv.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fourthtv:
			// Without a listener, the tap is dropped.
			if (listener != null) {
				listener.onGuideListener();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 回调函数
	 */
	public interface IGuiDeListener {
		/**
		 * 开启软件
		 */
		void onGuideListener();
	}
}
