/*
 * Hosts DetermineResultFrag under a title bar whose left button goes back. initViews adds the
 * fragment on a fresh start or looks up the restored one. The first onResume then passes the six
 * intent extras to the fragment's initInfo, which starts the request. That call is skipped if any
 * extra is empty, and later resumes do nothing.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

public class DetermineResuleAct extends LoadingAct {

	private TitleViewChat titleView;
	private DetermineResultFrag resultFrag;
	/**
	 * Limits reading the intent to the first resume of this instance; a recreated activity starts
	 * true again and requests once more.
	 */
	private boolean firstIn = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ceping);

		initViews(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (firstIn) {
			firstIn = false;
			if (resultFrag != null) {
				Intent intent = getIntent();
				if (intent != null) {
					String xing = intent.getStringExtra("para_key");
					String ming = intent.getStringExtra("para_key2");
					String sex = intent.getStringExtra("para_key3");
					String birthday = intent.getStringExtra("para_key4");
					String familiarity = intent.getStringExtra("para_key5");
					String relation = intent.getStringExtra("para_key6");
					if (!TextUtils.isEmpty(xing) && !TextUtils.isEmpty(ming)
							&& !TextUtils.isEmpty(sex)
							&& !TextUtils.isEmpty(birthday)
							&& !TextUtils.isEmpty(familiarity)
							&& !TextUtils.isEmpty(relation)) {
						// The argument order differs from the key order: birthday comes before
						// sex, and relation before familiarity, matching initInfo's signature.
						resultFrag.initInfo(xing, ming, birthday, sex,
								relation, familiarity);
					}
				}
			}
		}
	}

	private void initViews(Bundle savedInstanceState) {
		titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
		titleView.setTitle("测评结果");

		titleView.setListener(new TitleViewChat.ITitleViewListener() {
			@Override
			public void onYoubianTextViewClicked(View v) {

			}

			@Override
			public void onZuobianClicked(View v) {

				onBackPressed();
			}

			@Override
			public void onYoubianImageVivewClicked(View v) {

			}
		});

		if (findViewById(R.id.container) != null) {
			// The fragment is added only on a fresh start. After recreation the fragment manager
			// restores its own fragment, and resultFrag refers to that restored fragment.
			if (savedInstanceState == null) {
				if (resultFrag == null) {
					resultFrag = new DetermineResultFrag();
				}

				// 开启一个Fragment事务
				getSupportFragmentManager().beginTransaction()
						.add(R.id.container, resultFrag).commit();
			} else {
				// After recreation the fragment is looked up by container id, so onResume still
				// has a target for initInfo.
				resultFrag = (DetermineResultFrag) getSupportFragmentManager()
						.findFragmentById(R.id.container);
			}
		}
	}

}
