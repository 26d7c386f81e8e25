/*
 * Shows the recommended-contacts list with a name search. Data from the "SRegList" request goes to
 * a background HandlerThread, created on first use, where SortHandler filters and sorts it. The
 * result is posted back to the UI thread into mData (the full list) or mSearchData (the search
 * hits) and pushed into AdapterTJSR. The host must hand over the empty views and the search
 * EditText through the setters before the first response arrives, because the callbacks touch
 * them. Results returned from GuanXiYuShuXiDuFrag patch both lists.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.base.FragBaseRefreshList;
import com.cytabex.yuanpuapp.common.HandlerWeak;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.SReg;
import com.cytabex.yuanpuapp.entity.SRegList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推荐识人 列表
 */
public class FragTJSRList extends FragBaseRefreshList<SReg> implements
		BaseAct.IActivityResultListener {

	private AdapterTJSR mAdapter;
	/**
	 * Full sorted list; created on the first non-null response and then refilled in place rather
	 * than replaced.
	 */
	private List<SReg> mData;
	/**
	 * Current search hits; its contents are swapped only on the UI thread, while the background
	 * thread sorts copies.
	 */
	private List<SReg> mSearchData;

	/**
	 * Handler on the background sorting thread; stays null until the first non-empty response, and
	 * searchText does nothing while it is null.
	 */
	private Handler mPXHandler;

	private View mEmptyView;
	private View mSouSuoEmptyView;

	private EditText mSousuoEd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHasTitleView = false;
		// The fetch starts in onCreate, so the list, empty views and search box must be in place
		// by the time the response lands.
		requestData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPXHandler != null) {
			// Quitting the looper ends the sorting thread, and any sort messages still queued are
			// dropped.
			mPXHandler.getLooper().quit();
		}
	}

	@Override
	protected void onRefreshMore() {
		requestData();
	}

	@Override
	protected void setAdapter(LayoutInflater inflater, ListView listView,
			ViewGroup container) {
		mAdapter = new AdapterTJSR(getActivity(), this);
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void requestData() {
		// When data arrives the dialog stays up and is dismissed only after the background sort
		// posts its result back.
		showDialog();
		GetDataManager.get("SRegList", null,
				new IVolleyResponse<SRegList>() {

					@Override
					public void onResponse(SRegList resp) {
						onRefreshComplete();
						if (resp != null) {
							if (mData == null) {
								mData = new ArrayList<>();
							}
							List<SReg> data = resp.getList();
							if (data == null || data.isEmpty()) {
								dismissDialog();

								// With nothing to show, the search box is hidden until a later
								// sort completes and shows it again.
								mSousuoEd.setVisibility(View.GONE);
								mListView.setEmptyView(mEmptyView);
							} else {
								shouZimuPaixu(data);
							}
						}
					}

					@Override
					public void onErrorListener(VolleyError err) {
						onRefreshComplete();
						dismissDialog();
						// A failed refresh keeps any list already shown; the empty view is used
						// only when nothing was loaded.
						if (mData == null || mData.isEmpty()) {
							mListView.setEmptyView(mEmptyView);
						}
					}
				}, SRegList.class, null);
	}

	@Override
	protected void setTitleView(ViewTitle v) {

	}

	public void setListEmptyView(final View v) {
		this.mEmptyView = v;
	}

	public void setListSouSuoEmptyView(View v) {
		this.mSouSuoEmptyView = v;
	}

	public void setSousuoEdView(EditText mSousuoEd) {
		this.mSousuoEd = mSousuoEd;
	}

	/**
	 * 首字母排序，在后台线程中进行
	 * 
	 * @param data
	 */
	private void shouZimuPaixu(List<SReg> data) {
		// The thread and handler are created once and reused for every later refresh and search.
		if (mPXHandler == null) {
			HandlerThread ht = new HandlerThread("shouZimuPaixu");
			ht.start();
			mPXHandler = new SortHandler(getActivity(), ht.getLooper());
		}
		Message msg = Message.obtain();
		msg.obj = data;
		msg.what = 0;
		mPXHandler.sendMessage(msg);
	}

	private final class SortHandler extends HandlerWeak {

		public SortHandler(Activity act, Looper mainLooper) {
			super(act, mainLooper);
		}

		@Override
		public void handleMessage(Message msg) {
			// what 0 carries a freshly fetched full list; what 1 carries search hits, with the
			// query stored under "key" in the Bundle.
			if (msg.what == 0) {
				onHandleIntent((List) msg.obj);
			} else if (msg.what == 1) {
				onHandleIntent((List) msg.obj, msg.getData().getString("key"));
			}
		}
	}

	public void searchText(String text) {
		if (!TextUtils.isEmpty(text)) {
			// Before the first non-empty load there is nothing to search and no thread to sort on.
			if (mData == null || mPXHandler == null) {
				return;
			}
			if (mSearchData == null) {
				mSearchData = new ArrayList<SReg>();
			}
			mSearchData.clear();

			// This is a case-sensitive substring match on the name, so "Li" matches "Li Wei" but
			// not "li wei".
			for (SReg user : mData) {
				if (user.getName().contains(text)) {
					user.setKey(text);
					mSearchData.add(user);
				}
			}

			Message msg = Message.obtain();
			// A copy is sent so that the background sort never reorders mSearchData while the UI
			// may still be reading it.
			msg.obj = new ArrayList<SReg>(mSearchData);
			msg.what = 1;
			Bundle bundle = new Bundle();
			bundle.putString("key", text);
			msg.setData(bundle);
			mPXHandler.sendMessage(msg);
		} else {
			// 取消
			mAdapter.setKey(null);

			// Emptied text cancels the search: the key is cleared and the full list is shown
			// again.
			if (mSearchData != null) {
				mSearchData.clear();
			}

			mAdapter.updateData(mData);

			mSousuoEd.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Runs on the sorting thread after a fetch. If a search is active (the adapter key is
	 * non-empty), the new data is filtered by that key first, so the visible hits follow the
	 * refresh.
	 */
	public void onHandleIntent(List<SReg> list) {
		final String key = mAdapter.getKey();
		final List<SReg> sorted = new ArrayList<SReg>();
		if (!TextUtils.isEmpty(key)) {
			for (SReg d : list) {
				if (d.getName().contains(key)) {
					d.setKey(key);
					sorted.add(d);
				}
			}
		} else {
			sorted.addAll(list);
		}
		// Uses the ordering SReg itself defines, which the class comment describes as by initial
		// letter.
		Collections.sort(sorted);

		// The list fields and the adapter are changed only inside this runnable, on the UI thread.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissDialog();
				// While a search is active the refreshed data replaces only the hits, and mData
				// keeps its earlier contents.
				if (!TextUtils.isEmpty(key)) {
					if (mSearchData != null) {
						mSearchData.clear();
						mSearchData.addAll(sorted);
					}
				} else {
					if (mData != null) {
						mData.clear();
					}
					mData.addAll(sorted);
				}
				if (!TextUtils.isEmpty(mAdapter.getKey())) {
					mAdapter.updateData(mSearchData);
				} else {
					mAdapter.updateData(mData);
				}

				mSousuoEd.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Runs on the sorting thread with the copied hits. The key travels with the message, so the
	 * adapter key is set in the same UI step that shows the hits.
	 */
	public void onHandleIntent(List<SReg> list, final String key) {
		// 按首字母排序
		Collections.sort(list);

		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				dismissDialog();
				mAdapter.setKey(key);
				mSearchData.clear();
				mSearchData.addAll(list);
				mAdapter.updateData(mSearchData);

				// Switches to the search-specific empty view when nothing matched.
				if (list != null && list.isEmpty()) {
					mListView.setEmptyView(mSouSuoEmptyView);
				}

				mSousuoEd.setVisibility(View.VISIBLE);

			}
		});
	}

	@Override
	public void onActivityResultListener(int request, int result, Intent data) {
		// Expects the extras GuanXiYuShuXiDuFrag sets on success: the action type, and the
		// contact's pid under "userid".
		if (result == Activity.RESULT_OK && data != null) {
			int type = data.getIntExtra("type", -1);
			String userid = data.getStringExtra("userid");
			SReg mSR = null;
			if (mData != null) {
				for (SReg sr : mData) {
					if (TextUtils.equals(sr.getPid(), userid)) {
						// A select marks the contact with flag "3"; a change removes it from the
						// list.
						if (type == GuanXiYuShuXiDuFrag.TYPE_SELECT) {
							sr.setFlag("3");
						} else if (type == GuanXiYuShuXiDuFrag.TYPE_CHANGE) {
							mSR = sr;
						}
					}
				}
				if (mSR != null) {
					mData.remove(mSR);
				}
				mAdapter.updateData(mData);
			}
			// The search list is patched only while a search key is active, since otherwise it is
			// not on screen.
			if (mSearchData != null && !TextUtils.isEmpty(mAdapter.getKey())) {
				for (SReg sr : mSearchData) {
					if (TextUtils.equals(sr.getPid(), userid)) {
						if (type == GuanXiYuShuXiDuFrag.TYPE_SELECT) {
							sr.setFlag("3");
						} else if (type == GuanXiYuShuXiDuFrag.TYPE_CHANGE) {
							mSR = sr;
						}
					}
				}
				if (mSR != null) {
					mSearchData.remove(mSR);
				}
				mAdapter.updateData(mSearchData);
			}
		}
	}
}
