/*
 * First-run activity that pages through two image pages made by TestFragment.newInstance and a
 * final FourthFragment, with a CirclePageIndicator tracking the ViewPager. The final page reports
 * back through onGuideListener, which records that the guide has been seen and hands over to
 * ActGuide.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 
 * 程序启动首次安装第一次执行
 * 
 * 
 */
public class LeadAct extends BaseAct implements FourthFragment.IGuiDeListener {
	private ViewPager mPager;
	private CirclePageIndicator mIndicator;
	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_lead);
		InitViewPager();
	}

	/**
	 * 初始化viewpager
	 */
	public void InitViewPager() {
		mPager = (ViewPager) findViewById(R.id.lead_viewpager);
		fragmentList = new ArrayList<Fragment>();
		Fragment secondFragment = TestFragment.newInstance(R.drawable.d02_icon_ditu);
		Fragment thirdFragment = TestFragment.newInstance(R.drawable.d03_icon_ditu);
		// FourthFragment receives this activity as its IGuiDeListener, which is how
		// onGuideListener gets reached.
		Fragment fourthFragment = new FourthFragment(this);
		fragmentList.add(secondFragment);
		fragmentList.add(thirdFragment);
		fragmentList.add(fourthFragment);
		mPager.setAdapter(new FragPagerAdapter(getSupportFragmentManager(), fragmentList));
		mIndicator = (CirclePageIndicator) findViewById(R.id.lead_indicator);
		mIndicator.setViewPager(mPager);
		mPager.setCurrentItem(0);
	}

	@Override
	public void onGuideListener() {
		// The "first" flag is cleared before leaving, and finish removes this activity so Back
		// from ActGuide does not return to the guide.
		SharePreferUtil.putBoolean("first", false);
		goActivity(ActGuide.class);
		finish();
	}

}
