/*
 * A titled section that lists search results in a ScrollViewWithListView, with one row per
 * SearchResult showing its title and a one-line summary of its matches. setData copies the given
 * list into the view's own list and refreshes the inner adapter, which reads that list directly.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.ql.SearchResult;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class SearchRecordResultItemView extends LinearLayout {

	private TextView titleTV, moreTV;
	private ScrollViewWithListView listView;
	private SearchResultAdapter adapter;
	/**
	 * The view's own copy of the results, read by the adapter; it is never null.
	 */
	private List<SearchResult> data = new ArrayList<SearchResult>();

	public SearchRecordResultItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SearchRecordResultItemView(Context context) {
		this(context, null);

	}

	private void initView() {
		inflate(getContext(), R.layout.ui_ql_searchrecored_item, this);
		titleTV = (TextView) findViewById(R.id.titleTV);
		moreTV = (TextView) findViewById(R.id.moreTV);
		listView = (ScrollViewWithListView) findViewById(R.id.listView);
		adapter = new SearchResultAdapter();
		listView.setAdapter(adapter);
	}

	public void setData(List<SearchResult> list) {
		data.clear();
		// A null list simply clears the section.
		if (list != null)
			data.addAll(list);
		adapter.notifyDataSetChanged();
	}

	public class SearchResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup arg2) {
			ViewHolder holder;
			// Each row is inflated once and then reused, with its ViewHolder kept as the tag so
			// the child lookups are not repeated.
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getContext()).inflate(R.layout.row_chat_single, null);
				holder.titTV = (TextView) view.findViewById(R.id.name);
				holder.msgTV = (TextView) view.findViewById(R.id.message);
				holder.headIV = (ImageView) view.findViewById(R.id.avatar);
				view.setTag(holder);
			}
			else {
				holder = (ViewHolder) view.getTag();
			}
			SearchResult data = SearchRecordResultItemView.this.data.get(position);
			String msg = null;
			// Two or more matches show the count followed by a fixed text, so 3 matches show "3"
			// and that text. Exactly one match shows that match itself. No matches or a null list
			// leave msg null, which is passed through CommonTools.getString.
			if (data.result != null) {
				int size = data.result.size();
				if (size >= 2) {
					msg = size + "条相关的聊天记录";

				}
				else if (size == 1) {

					msg = data.result.get(0);
				}
			}
			holder.msgTV.setText(CommonTools.getString(msg));
			holder.titTV.setText(CommonTools.getString(data.title));

			return view;
		}
	}

	public class ViewHolder {
		public TextView titTV, msgTV;
		public ImageView headIV;
	}
}
