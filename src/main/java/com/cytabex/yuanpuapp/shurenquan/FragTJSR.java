/*
 * Builds the add-contacts screen: a search box above a child FragTJSRList. The child receives the
 * box, the list empty view and the search-empty view before its transaction is committed. After
 * every edit, the full box text is passed to the child's searchText.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ViewTitle;

public class FragTJSR extends FragBase {

	private EditText sousuoEd;
	private FragTJSRList mFrag;

	private TextWatcher sousuoTextChangedListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Sends the whole current text, not the changed range, so each edit runs a fresh
			// search.
			mFrag.searchText(s.toString());
		}
	};

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_tianjiashuren, null);

		sousuoEd = (EditText) view.findViewById(R.id.frag_tjsr_sousuo_ed);
		sousuoEd.addTextChangedListener(sousuoTextChangedListener);

		FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
		mFrag = new FragTJSRList();
		transaction.add(R.id.frag_tjsr_container, mFrag, FragTJSRList.class.getName());
		// These views are handed over before commit; the commit only schedules the transaction, so
		// the child has them by the time its own lifecycle runs.
		mFrag.setSousuoEdView(sousuoEd);
		mFrag.setListEmptyView(view.findViewById(R.id.frag_tjsr_empty));
		mFrag.setListSouSuoEmptyView(view.findViewById(R.id.frag_tjsr_sousuo_empty));
		transaction.commit();
		return view;
	}

	@Override
	protected void setTitleView(ViewTitle titleView) {
		titleView.setZhongJianText(R.string.tianjiashuren);
	}
}
