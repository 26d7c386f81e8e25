/*
 * About screen that shows the app version and opens CallCenterAct when the call-center row is
 * tapped.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.ql.CallCenterAct;
import com.cytabex.yuanpuapp.tools.AppUtil;

/** 
* @ClassName: AboutUsAct 
* @Description: 关于我们 
 */
public class AboutUsAct extends LoadingAct {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_about);
		initTitleBar();
		findViewById(R.id.callcenterLayout).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goCallCenter();
			}
		});
		TextView tv=(TextView)findViewById(R.id.versionTextview);
		// The label is the version name from AppUtil with a "v" prefix.
		tv.setText("v"+AppUtil.getVersionName(context));
		
		
	}

	private void goCallCenter() {
		// Delegates to LoadingAct's goActivity to start the call-center screen.
		goActivity(CallCenterAct.class);
		
	}

}
