package com.cytabex.yuanpuapp;

import android.app.Activity;
import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.ui.sfgx.ArrowProgress;
import com.cytabex.yuanpuapp.ui.sfgx.HorizontalProgressBar;
import com.cytabex.yuanpuapp.ui.sfgx.SFGanjueView;
import com.cytabex.yuanpuapp.ui.sfgx.SFYuanFenView;
import com.cytabex.yuanpuapp.ui.sfgx.SfgjBean;

import java.util.ArrayList;

public class TestActivity extends Activity{
	ArrowProgress arrowProgressRight;
	ArrowProgress arrowProgressLeft;
	private HorizontalProgressBar mProgressHorizontal;
	private SFYuanFenView mSFYuanFenView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the relation layout with fixed sample values only.
		setContentView(R.layout.frag_relation);
		
		// The casts assume each id holds this view type; any other type throws ClassCastException
		// in onCreate.
		arrowProgressRight=(ArrowProgress)findViewById(R.id.arrowProgressRight);
		arrowProgressRight.setProgress(80);
		arrowProgressLeft=(ArrowProgress)findViewById(R.id.arrowProgressLeft);
		arrowProgressLeft.setProgress(60);
		
		mProgressHorizontal=(HorizontalProgressBar)findViewById(R.id.mProgressHorizontal);
		mProgressHorizontal.setProgressData(85);
		
		mSFYuanFenView=(SFYuanFenView)findViewById(R.id.mSFYuanFenView);
		// Seven fixed sample values.
		mSFYuanFenView.setData(new int[]{800,800,800,700,750,800,750});
		
		SFGanjueView mSFGanjueView=(SFGanjueView)findViewById(R.id.mSFGanjueView);
		
		ArrayList<SfgjBean> dataList = new ArrayList<SfgjBean>();
		// Five fixed sample pairs; each SfgjBean takes two ints.
		dataList.add(new SfgjBean(100, 90));
		dataList.add(new SfgjBean(80, 70));
		dataList.add(new SfgjBean(20, 40));
		dataList.add(new SfgjBean(30, 70));
		dataList.add(new SfgjBean(75, 50));
		
		mSFGanjueView.setData(dataList);
	}
}
