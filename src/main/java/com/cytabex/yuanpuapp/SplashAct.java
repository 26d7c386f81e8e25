package com.cytabex.yuanpuapp;

import android.os.Bundle;
import android.os.Handler;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.guide.LeadAct;
import com.cytabex.yuanpuapp.main.MainAct;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.UserManager;

public class SplashAct extends LoadingAct {
	
	/** 延迟 */
	private final int SPLASH_DISPLAY_LENGHT = 2000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_splash);

		checkUserState();
	}

	private void checkUserState() {
		// The Handler is created on the main thread in onCreate and runs the check after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 判断是否第一次使用应用程序
				boolean first = SharePreferUtil
						.getBoolean("first", true);
				// 第一引导页
				if (first) {
					goActivity(LeadAct.class);
				} else {
					boolean kaiguan = SharePreferUtil
							.getBoolean("kaiguan", false);
					// A missing kaiguan flag counts as off and always routes to ActGuide, whatever
					// the login state.
					if (kaiguan) {
						boolean isLogin=UserManager.isLogin();
						goActivity(isLogin?MainAct.class:ActGuide.class);
					} else {
						goActivity(ActGuide.class);
					}
				}
				// The splash finishes after it picks the next screen.
				finish();
			}
		}, SPLASH_DISPLAY_LENGHT);
	}
}
