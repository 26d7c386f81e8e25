/*
 * Requests an evaluation for the person given to initInfo and shows the result as a three-row
 * list. getData passes each input through CommonTools.string2DesWithUrlCode, shows the loading
 * indicator and sends the inputs to YP_EVALATION. A successful response becomes info, with
 * familiarity, full name and sex copied in from the inputs, and a new ResultAdapter is set on the
 * list. The adapter always serves three rows in fixed order: histogram, relation view and fortune
 * page, each with its own view type so recycling never mixes them.
 */
package com.cytabex.yuanpuapp.y;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.widget.ShuangFangView;

public class DetermineResultFrag extends BaseFrag {
	/**
	 * Row position and view type coincide: row 0 is the histogram, 1 the relation view, 2 the
	 * fortune page.
	 */
	public static final int TYPE_HISTOGRAM = 0;
	public static final int TYPE_RELATION = 1;
	public static final int TYPE_FORTUNE = 2;
	private ListView listView;
	private ResultAdapter adapter;

	private String xingStr;
	private String mingStr;
	private String birthdayStr;
	private String sexStr;
	private String relationStr;
	private String familiarityStr;
	private DetermineInfo info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns off the base class title bar; the hosting activity supplies its own.
		hasTitleView = false;
	}

	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_determineresult, container,
				false);
		initViews(view);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void setTitleView(TitleView titleview) {
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.list);
	}

	/**
	 * Must run after the view is created, because the response handler sets the adapter on
	 * listView.
	 */
	public void initInfo(String xing, String ming, String birthday,
			String sex, String relation, String familiarity) {
		xingStr = xing;
		mingStr = ming;
		birthdayStr = birthday;
		sexStr = sex;
		relationStr = relation;
		familiarityStr = familiarity;
		getData();
	}

	private void getData() {
		JsonObject jsonP = new JsonObject();
		jsonP.addProperty("Surname", CommonTools.string2DesWithUrlCode(xingStr));
		jsonP.addProperty("Name", CommonTools.string2DesWithUrlCode(mingStr));
		jsonP.addProperty("Sex", CommonTools.string2DesWithUrlCode(sexStr));
		jsonP.addProperty("Birthday",
				CommonTools.string2DesWithUrlCode(birthdayStr));
		jsonP.addProperty("Relation",
				CommonTools.string2DesWithUrlCode(relationStr));
		jsonP.addProperty("Familiar",
				CommonTools.string2DesWithUrlCode(familiarityStr));
		CommonTools.setLoadingVisible(getActivity(), true);
		GetDataManager.get(Urls.CmdGet.YP_EVALATION, jsonP,
				new IVolleyResponse<DetermineInfo>() {
					@Override
					public void onResponse(DetermineInfo response) {
						CommonTools.setLoadingVisible(getActivity(), false);
						if (response != null) {
							info = response;
							// The server values are replaced with the caller's inputs; name is the
							// Surname and Name inputs joined with no separator.
							info.shuxi = familiarityStr;
							info.name = xingStr + mingStr;
							info.sex = sexStr;
							adapter = new ResultAdapter();
							listView.setAdapter(adapter);
						} else {
							Toaster.show("onResponse--error");
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						CommonTools.setLoadingVisible(getActivity(), false);
						Toaster.show("onErrorListener");

						// On failure a new adapter is still set, so the rows are built from
						// whatever info an earlier success left.
						adapter = new ResultAdapter();
						listView.setAdapter(adapter);
					}

				}, DetermineInfo.class, "");
	}

	/**
	 * Every row reads the same info object; getCount and getViewTypeCount are both fixed at three.
	 */
	public class ResultAdapter extends BaseAdapter {

		public class ViewHolder {
			public View view;
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Object getItem(int position) {
			return info;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			int type = -1;
			switch (position) {
			case 0:
				type = TYPE_HISTOGRAM;
				break;
			case 1:
				type = TYPE_RELATION;
				break;
			case 2:
				type = TYPE_FORTUNE;
				break;
			default:
				break;
			}
			return type;
		}

		@Override
		public int getViewTypeCount() {
			return 3;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder holder = null;
			boolean fresh = convertView == null;
			if (convertView == null) {
				holder = new ViewHolder();
				if (type == TYPE_RELATION) {
					ShuangFangView view = new ShuangFangView(getActivity());
					holder.view = view;
					convertView = view;
				} else if (type == TYPE_FORTUNE) {
					FortunePageView view = new FortunePageView(getActivity());
					convertView = view;
					holder.view = view;
				} else if (type == TYPE_HISTOGRAM) {
					DetermineHistogramView view = new DetermineHistogramView(
							getActivity());
					holder.view = view;
					convertView = view;
				}
				// The holder tag lets a recycled view be reached again in the else branch without
				// rebuilding it.
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Data is rebound on every call, including for reused views, except the histogram,
			// which is bound once when built so its selected tab is kept.
			if (type == TYPE_RELATION) {
				((ShuangFangView) holder.view).setData(info);
			} else if (type == TYPE_FORTUNE) {
				((FortunePageView) holder.view).setData(info);
			} else if (type == TYPE_HISTOGRAM && fresh) {
				((DetermineHistogramView) holder.view).setData(info);
			}
			return convertView;
		}

	}

}
