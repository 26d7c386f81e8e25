/*
 * Shows a single-choice list of either companies or schools and returns the picked entry to
 * FatePoolListAct. The boolean under "para_key" in the arguments picks the mode. initContainerView
 * builds the list, then requests entries from Urls.CmdGet.GLIST, and a successful reply replaces
 * the shared list field that the inner adapter reads. A tap looks up the adapter item, and
 * sendBack restarts FatePoolListAct with that item and a type tag, then finishes the hosting
 * activity.
 */
package com.cytabex.yuanpuapp.fatepool;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.mycenter.entity.CompnayList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

/**
 * 选择公司 和 选择学校
 * 
 */
public class SelectCompnayFrag extends BaseFrag {

	private LazyListView listView;
	// true 代表 选择公司 false 代表选择学校
	private boolean isCompany = true;
	private CompnayAdapter adapter;

	private LayoutInflater inflater;
	private List<CompanyInfo> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hasTitleView = true;

		Bundle bundle = getArguments();
		if (bundle != null) {
			isCompany = bundle.getBoolean("para_key");
		}

		inflater = LayoutInflater.from(getActivity());
	}

	@Override
	protected TitleView createTitleView() {
		TitleViewChat titleview = new TitleViewChat(getActivity());
		titleview.setTitle(isCompany ? "公司" : "学校");
		return titleview;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_fatepol_selectcompnay, null);
		initVies(view);
		// The request runs after initVies so the adapter already exists when the reply callback
		// calls notifyDataSetChanged.
		getCompanys();
		return view;
	}

	@Override
	protected void setTitleView(TitleView titleview) {

	}

	private void initVies(View v) {
		if (v != null) {
			listView = (LazyListView) v.findViewById(R.id.listview);
			adapter = new CompnayAdapter();
			listView.setAdapter(adapter);
			listView.setMode(PullToRefreshBase.Mode.DISABLED);

			listView.getRefreshableView().setOnItemClickListener(
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {

							// The tapped position is shifted down by one before lookup: tapping
							// position 1 reads the list's first entry.
							CompanyInfo info = (CompanyInfo) adapter
									.getItem(position - 1);
							sendBack(info);
						}
					});
		}
	}

	private void sendBack(CompanyInfo info) {

		FragmentActivity act = getActivity();
		if (act != null && !act.isFinishing()) {
			Intent intent = new Intent(act, FatePoolListAct.class);
			// Company mode sends FatePoolItemView.TYPE_TONGSHI and school mode TYPE_TONGXUE, so
			// the receiving activity can tell which picker answered.
			intent.putExtra("para_key", isCompany ? FatePoolItemView.TYPE_TONGSHI : FatePoolItemView.TYPE_TONGXUE); // 标识是从哪个页面返回回去的
			intent.putExtra("para_key2", info);
			// With FLAG_ACTIVITY_CLEAR_TOP, an existing FatePoolListAct in the task is brought
			// forward and the activities above it are closed, instead of a new copy being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			act.startActivity(intent);
			act.finish();
		}
	}

	private void getCompanys() {
		JsonObject jsonObject = new JsonObject();
		// The server type is "1" for companies and "2" for schools, passed through
		// CommonTools.string2DesWithUrlCode before sending.
		String type = CommonTools
				.string2DesWithUrlCode(isCompany ? "1" : "2");
		jsonObject.addProperty("type", type);

		GetDataManager.get(Urls.CmdGet.GLIST, jsonObject,
				new IVolleyResponse<CompnayList>() {

					@Override
					public void onResponse(CompnayList response) {
						if (response != null
								&& response.getCode() == Constant.NET_SUCCESS) {
							// Only a non-null reply whose code equals Constant.NET_SUCCESS
							// replaces the list; failures and errors leave the previous rows on
							// screen.
							list = response.list;
							adapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {

					}
				}, CompnayList.class, "");
	}

	// 适配器

	public class CompnayAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return isListEmpty() ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return isListEmpty() ? null : list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Viewholder holder = null;
			// Rows are recycled: a new row caches its two text views in a Viewholder tag, and
			// reused rows read them back instead of searching again.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.item_fatepool_selectcompnay, null);

				holder = new Viewholder();
				holder.titleTV = (TextView) convertView
						.findViewById(R.id.tv_title);
				holder.tagTV = (TextView) convertView
						.findViewById(R.id.tv_default);

				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}

			// A null entry falls back to the default string and hides the tag; a real entry shows
			// its title through CommonTools.getString, and shows the tag only when isDefault() is
			// true.
			CompanyInfo info = (CompanyInfo) getItem(position);
			if (info != null) {
				holder.titleTV.setText(CommonTools.getString(info.title));
				holder.tagTV.setVisibility(info.isDefault() ? View.VISIBLE
						: View.GONE);
			} else {
				holder.titleTV.setText(R.string.str_default);
				holder.tagTV.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	public class Viewholder {
		public TextView titleTV;
		public TextView tagTV;
	}

	private boolean isListEmpty() {
		return list == null || list.isEmpty();
	}
}
