/*
 * Hosts the nearby-people screen: a TestFrag in the container under a title bar whose title and
 * subtitle the fragment can change through onTitleChanged. The right title image opens a
 * GruopAddPopWindow placed just below the title bar. Its three menu items open group-chat
 * creation, or InfoSquareAct in square mode or own-messages mode through the "para_key" extra that
 * InfoSquareAct reads.
 */
package com.cytabex.yuanpuapp.oy;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.oy.listbase.TestFrag;
import com.cytabex.yuanpuapp.ql.CreateGroupChatAct;
import com.cytabex.yuanpuapp.ql.GruopAddPopWindow;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

/**
 * 附近的人
 */
public class NearByAct extends LoadingAct implements
		GruopAddPopWindow.IOnMenuSelectedListener, ITitleChangeListener {
	private TitleViewChat titleView;
	private TestFrag frag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ceping);
		init();
		initFrags(savedInstanceState);
	}

	private void init() {
		titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
		titleView.setTitle(R.string.o_ouyu_zhiyin);
		titleView.setRightIVSrc(R.drawable.ql_btn_more);
		titleView
				.setZhongJianXiaoBiaoTiVisible(View.VISIBLE);
		titleView.setListener(new TitleViewChat.ITitleViewListener() {

			@Override
			public void onZuobianClicked(View view) {
				finish();
			}

			@Override
			public void onYoubianTextViewClicked(View view) {

			}

			@Override
			public void onYoubianImageVivewClicked(View view) {
				showPop();
			}
		});
	}

	private void initFrags(Bundle savedInstanceState) {
		if (findViewById(R.id.container) != null) {
			if (savedInstanceState != null) {
				// On recreation the fragment in the container is reused and re-registered with
				// this activity as its listener only if it is a TestFrag; no new fragment is
				// added.
				Object restored = getSupportFragmentManager().findFragmentById(R.id.container);
				if (restored instanceof TestFrag) {
					frag = (TestFrag) restored;
					frag.setListener(this);
				}
				return;
			}
			if (frag == null) {
				frag = new TestFrag();
			}
			frag.setListener(this);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.container, frag).commit();
		}
	}

	private void showPop() {
		Rect frame = new Rect();  
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);  
		// The top of the visible display frame gives the status bar height, and adding the title
		// height puts the popup's y offset under the title bar, e.g. 50 + 48 = 98 pixels.
		int statusBarHeight = frame.top;  
		int titleH = (int) getResources().getDimension(R.dimen.title_height);
		GruopAddPopWindow addPopWindow = new GruopAddPopWindow(this, this,
				0);
		addPopWindow.showPopupWindow(titleView, statusBarHeight + titleH);
	}

	/**
	 * 创建群聊
	 */
	@Override
	public void onFirstMenuSelected() {
		Intent intent = new Intent(this, CreateGroupChatAct.class);
		// Passes an int under "para_key", unlike the boolean that the two InfoSquareAct menu items
		// pass under the same key.
		intent.putExtra("para_key", 1);
		startActivity(intent);
	}

	/**
	 * 查看广场信息
	 */
	@Override
	public void onSecondMenuSelected() {
		Intent intent = new Intent(this, InfoSquareAct.class);
		intent.putExtra("para_key", false);
		startActivity(intent);
	}

	/**
	 * 查看我的信息
	 */
	@Override
	public void onThirdMenuSelected() {
		Intent intent = new Intent(this, InfoSquareAct.class);
		intent.putExtra("para_key", true);
		startActivity(intent);
	}

	@Override
	public void onTitleChanged(CharSequence title, CharSequence subHead) {
		// Ignored if called before init has found the title view.
		if (titleView != null) {
			titleView.setTitle(title);
			titleView.setZhongJianXiaoBiaoTiText(subHead);
		}
	}
}
