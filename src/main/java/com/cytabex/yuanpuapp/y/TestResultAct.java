/*
 * Hosts TestResultFrag in the container view. On the first onResume of each instance, it hands the
 * fragment the six values the caller put in the launching Intent, so the fragment can request the
 * evaluation result. The title bar's left button goes back, and its right-side callbacks do
 * nothing.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

/**
 * 评测结果Activity
 */
public class TestResultAct extends LoadingAct{
	private TitleViewChat titleView;
	private TestResultFrag resultFrag;
	/**
	 * Cleared on the first onResume so that coming back to the screen does not send the request
	 * again.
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
		if(firstIn){
			firstIn = false;
			if(resultFrag != null){
				Intent intent = getIntent();
				if(intent != null){
					String xing = intent.getStringExtra("para_key");//姓
					String ming = intent.getStringExtra("para_key2");//名
					String sex = intent.getStringExtra("para_key3");
					String birthday = intent.getStringExtra("para_key4");
					String familiarity = intent.getStringExtra("para_key5");
					String relation = intent.getStringExtra("para_key6");
					// All six extras must be non-empty; if any is missing, the fragment never gets
					// data and stays blank.
					if(!TextUtils.isEmpty(xing) && !TextUtils.isEmpty(ming) && !TextUtils.isEmpty(sex) && !TextUtils.isEmpty(birthday) && !TextUtils.isEmpty(familiarity) && !TextUtils.isEmpty(relation)){
						// Arguments follow initInfo's parameter order, not the order of the extra
						// keys: birthday comes before sex, the "para_key6" value goes into
						// friendSort and the "para_key5" value into familiarity.
						resultFrag.initInfo(xing, ming,birthday, sex, relation, familiarity);
					}
				}
			}

		}	
	}
	
	private void initViews(Bundle savedInstanceState) {
		titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
		titleView.setTitle("\u6d4b\u8bc4\u7ed3\u679c");
		titleView.setListener(new TitleViewChat.ITitleViewListener() {
			
			@Override
			public void onZuobianClicked(View v) {
				onBackPressed();
			}
			
			@Override
			public void onYoubianTextViewClicked(View v) {
				
			}
			
			@Override
			public void onYoubianImageVivewClicked(View v) {
				
			}
		});

		
		if (findViewById(R.id.container) != null) {
			// The fragment is only created and added on a fresh start. After recreation the restored
			// fragment is looked up, so onResume can still send the request.
			if (savedInstanceState == null) {

				if(resultFrag == null){
					resultFrag =  new TestResultFrag();
				}
				getSupportFragmentManager()
						.beginTransaction()
						.add(R.id.container,resultFrag)
						.commit();
			} else {
				resultFrag = (TestResultFrag) getSupportFragmentManager().findFragmentById(R.id.container);
			}
		}
	}

}
