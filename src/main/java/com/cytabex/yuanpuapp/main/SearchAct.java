/*
 * A search screen with a title, a text field and a cancel link. The keyboard search action with
 * non-blank text opens the results screen with the query and closes this one.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.search.SearchResultAct;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

/**
 * 搜索
 */
public class SearchAct extends BaseAct implements View.OnClickListener {

	private EditText searchEd;
	private TextView cancelTv;
	private TitleViewChat titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_search);
		init();
	}

	private void init() {
		  titleView =  (TitleViewChat) findViewById(R.id.searchTitleView);
		  titleView.setTitle(R.string.sousuo);

		searchEd = (EditText) findViewById(R.id.search_ed);
		cancelTv = (TextView) findViewById(R.id.cancelsearchTV);
		cancelTv.setOnClickListener(this);
		searchEd.setOnEditorActionListener(actionListener);
	}

	private TextView.OnEditorActionListener actionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			switch (v.getId()) {
			case R.id.search_ed:

				// Trimmed first, so text of only spaces counts as empty.
				searchPerson = searchEd.getText().toString().trim();

				// Checked for every editor action, so the prompt toast can also appear on actions
				// other than search.
				if (TextUtils.isEmpty(searchPerson)) {
					Toaster.show("请输入搜索关键词");
				} else {
					if (actionId == EditorInfo.IME_ACTION_SEARCH) {
						Intent intent = new Intent(SearchAct.this, SearchResultAct.class);
						// "1" marks a typed search; the voice screen sends "2" under the same
						// keys.
						intent.putExtra("para_key", "1");
						intent.putExtra("para_key2", searchPerson + "");
						startActivity(intent);
						// Finishing here means going back from the results does not return to this
						// screen.
						finish();
					}
				}
				break;

			default:
				break;
			}

			// Returning false leaves the action unconsumed, so the keyboard's default handling
			// still runs.
			return false;
		}
	};
	private String searchPerson;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancelsearchTV:
			finish();
			break;
		}
	}
}
