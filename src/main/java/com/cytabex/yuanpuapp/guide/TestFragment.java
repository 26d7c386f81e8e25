/*
 * Shows one image inside the guide_2 layout. newInstance stores the resource id under "para_key",
 * and onCreateView reads it back, using defaultResId only when no arguments exist. Arguments that
 * lack the key yield 0 from Bundle.getInt.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;

/**
 * 引导页中显示一张图片的Fragment.
 * 
 */
public class TestFragment extends Fragment {
	// 显示图片的资源
	private int defaultResId = R.color.transparent;

	static TestFragment newInstance(int resId) {
		TestFragment newFragment = new TestFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("para_key", resId);
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) { // 获得传递过来的数据
		Bundle args = getArguments();
		int resId = args != null ? args.getInt("para_key") : defaultResId;
		View view = inflater.inflate(R.layout.guide_2, container, false);
		// 找到显示图片的控件
		ImageView imageView = (ImageView) view.findViewById(R.id.tv);
		imageView.setImageResource(resId);
		return view;
	}
}
