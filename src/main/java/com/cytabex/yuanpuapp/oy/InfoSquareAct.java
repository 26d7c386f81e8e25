/*
 * Hosts the message-square list screen, showing either the public square or the user's own
 * messages as chosen by the boolean "para_key" intent extra. onCreate reads that flag, sets up the
 * title bar, then places an InfoSquareFrag in the container and hands it the same flag. The right
 * title text starts the create screen for a result, and a successful result makes the fragment
 * reload from page one.
 */
package com.cytabex.yuanpuapp.oy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

/**
 * 信息广场
 * 包括查看广场信息和查看我的信息
 */
public class InfoSquareAct extends LoadingAct {
	private InfoSquareFrag infoFrag;
	private TitleViewChat titleView;
	private boolean isMySquare = false;// true：查看我的信息。false:查看信息广场

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ceping);
		// Defaults to false, so a launch without the extra shows the public square.
		isMySquare = getIntent().getBooleanExtra("para_key", false);
		init();
		initFrags(savedInstanceState);
	}

	private void init() {
		titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
		titleView.setListener(new TitleViewChat.ITitleViewListener() {

			@Override
			public void onZuobianClicked(View view) {
				finish();
			}

			@Override
			public void onYoubianTextViewClicked(View view) {
				// The request code must match the check in onActivityResult, which reloads the
				// list after a create succeeds.
				goActivityForResult(CreateNearByInfoAct.class, Constant.REQUEST_CODE);
			}

			@Override
			public void onYoubianImageVivewClicked(View view) {

			}
		});
		titleView.setTitle(isMySquare ? "我的信息" : "信息广场");
		titleView.setRightText("创建");
	}

	private void initFrags(Bundle savedInstanceState) {
		if (findViewById(R.id.container) != null) {
			if (savedInstanceState != null) {
				// After recreation the fragment already in the container is reused rather than
				// adding a second one; its flag is set again because it is a plain field and the
				// recreated fragment starts without it.
				infoFrag = (InfoSquareFrag) getSupportFragmentManager().findFragmentById(R.id.container);
				if (infoFrag != null) {
					infoFrag.setMySquare(isMySquare);
				}
				return;
			}
			if (infoFrag == null) {
				infoFrag = new InfoSquareFrag();
			}
			infoFrag.setMySquare(isMySquare);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, infoFrag).commit();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == Constant.REQUEST_CODE && infoFrag != null) {
			// 创建成功后刷新
			infoFrag.getData(true);
		}
	}
}
