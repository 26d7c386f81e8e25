/*
 * Lets the user pick one city from a list of provinces and their cities, fetched from the server,
 * narrow that list by typed text, and hand the chosen city back to the caller. onCreate reads the
 * mode and the id of a city to preselect from the intent, then builds the views and the
 * CitySearchAdapter. getData then loads the list. Its callback and every search pass a province
 * list to setData, which marks the wanted city through initSelectedCity and gives the list to the
 * adapter. cityList keeps the full list, while the adapter holds whichever list is on screen. The
 * adapter's remembered selection is what onRightClick returns.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.mycenter.entity.City;
import com.cytabex.yuanpuapp.mycenter.entity.CityInfo;
import com.cytabex.yuanpuapp.mycenter.entity.Province;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class CitySearchAct extends LoadingAct {
	CitySearchAdapter adapter;
	ExpandableListView mListView;
	private EditText et_search;
	private TextView tipsTV;
	private TextView emptyTV;
	private String defaultCityId;
	private String type;
	/**
	 * Full list from the server. Searches build filtered copies from it, and an empty query shows
	 * it again, so a filtered list must never be stored here or clearing the search could not
	 * restore everything.
	 */
	private List<Province> cityList = new ArrayList<Province>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_select_jiguan);
		// getStringExtra gives null for a missing extra. With type null, isJiguan is false. With
		// para_key2 null, nothing is preselected.
		type = getIntent().getStringExtra("para_key");
		defaultCityId = getIntent().getStringExtra("para_key2");
		initTitleBar();
		titleBar.setTitle(getString(isJiguan() ? R.string.jiguan : R.string.xianjudi));
		initView();
		// Runs after initView because the response callback uses the adapter created there.
		getData();
	}

	private void getData() {
		JsonObject jsonObject = new JsonObject();
		// The request always asks for type "1", passed through CommonTools.string2DesWithUrlCode,
		// whatever this screen's mode is.
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode("1"));

		GetDataManager.get(Urls.CmdGet.GGETDICT, jsonObject, new IVolleyResponse<CityInfo>() {

			@Override
			public void onResponse(CityInfo response) {
				// A null response or list leaves the list empty. onErrorListener does nothing, so
				// a failed request also leaves it empty.
				if (response != null && response.list != null) {
					cityList = response.list;
					setData(cityList, defaultCityId, true);
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {

			}
		}, CityInfo.class, "");
	}

	/**
	 * Shows data and restores a selection. initSelectedCity finds the position of selectdCityId,
	 * and if that position exists in the new list, the city is ticked and recorded as the
	 * adapter's last selection. Its group is then expanded and the others collapsed. For example,
	 * an id found at province 2, city 5 gives Point(2,5), so group 2 opens with city 5 ticked.
	 * With no match, x is -1 and flag is false, so every group collapses.
	 */
	private void setData(List<Province> data, String selectdCityId, boolean isInitData) {
		Point selectedInfo = initSelectedCity(selectdCityId, isInitData, data);
		adapter.refreshData(data);
		boolean flag = false;
		if (selectedInfo != null) {
			flag = adapter.isChildIDLegal(selectedInfo.x, selectedInfo.y);
			if (flag) {
				adapter.refreshItemStatue(selectedInfo.x, selectedInfo.y, true);
			}
		}
		collapseOtherGroup(selectedInfo.x, flag);
	}

	private boolean isJiguan() {
		return "1".equals(type);
	}

	private void initView() {
		tipsTV = (TextView) findViewById(R.id.tipsTV);
		tipsTV.setText(isJiguan() ? R.string.gr_xuanzejiangxiang : R.string.gr_xuanzexianjudi);
		tipsTV.setOnTouchListener(hideInputTouchListener);

		emptyTV = (TextView) findViewById(R.id.noresultTextView);
		emptyTV.setOnTouchListener(hideInputTouchListener);

		et_search = (EditText) findViewById(R.id.et_search);

		mListView = (ExpandableListView) findViewById(R.id.mListView);
		mListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Opening a group collapses all others, so only one is open at a time unless
				// search text is set.
				collapseOtherGroup(groupPosition, false);
			}
		});

		mListView.setOnTouchListener(hideInputTouchListener);

		mListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Clears the tick on the previously chosen city before ticking the tapped one, so
				// the old tick disappears. Returning false leaves the click to the list's default
				// handling.
				adapter.resetLastSelectItem();
				adapter.refreshItemStatue(groupPosition, childPosition, true);
				adapter.notifyDataSetChanged();
				return false;
			}
		});
		adapter = new CitySearchAdapter(context);
		mListView.setAdapter(adapter);
		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit filters again, against the local cityList only, with no network call.
				searchDataFromLocal(s.toString());
			}
		});
	}

	private void expandAllGroup() {
		int size = adapter.getGroupCount();
		for (int i = 0; i < size; i++) {
			mListView.expandGroup(i);
		}
	}

	private void collapseOtherGroup(int groupPosition, boolean expandThis) {
		// Skipped while search text is set, because search results are shown with every group
		// expanded by expandAllGroup.
		if (!adapter.hasSearchinfo()) {
			int size = adapter.getGroupCount();
			for (int i = 0; i < size; i++) {
				if (i != groupPosition) {
					mListView.collapseGroup(i);
				} else if (expandThis) {
					mListView.expandGroup(i);
				}
			}
		}
	}

	/**
	 * Returns (-1,-1) when cityId or data is empty. Null provinces, null city lists and null
	 * cities are skipped. With isInitData true, the scan stops at the first match and leaves later
	 * cities' flags as they are. Otherwise it scans every city, clears isSelected on each
	 * non-match, and returns the last match.
	 */
	private Point initSelectedCity(String cityId, boolean isInitData, final List<Province> data) {
		Point point = new Point(-1, -1);
		if (!TextUtils.isEmpty(cityId) && data != null && !data.isEmpty()) {
			int provinceCount = data.size();
			for (int provinceIndex = 0; provinceIndex < provinceCount; provinceIndex++) {

				Province province = data.get(provinceIndex);
				if (province == null || province.extList == null) {
					continue;
				}

				int cityCount = province.extList.size();
				for (int cityIndex = 0; cityIndex < cityCount; cityIndex++) {
					City city = province.extList.get(cityIndex);
					if (city != null) {
						if (cityId.equals(city.id)) {
							city.isSelected = true;
							point.x = provinceIndex;
							point.y = cityIndex;
							if (isInitData) {
								return point;
							}
						} else {
							city.isSelected = false;
						}
					}
				}
			}
		}

		return point;
	}

	/**
	 * Either the no-result text alone, or the tips and the list, is visible.
	 */
	private void noSearchResule(boolean noResult) {
		if (noResult) {
			emptyTV.setVisibility(View.VISIBLE);
			tipsTV.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
		} else {
			emptyTV.setVisibility(View.GONE);
			tipsTV.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.VISIBLE);
		}
	}

	private void searchDataFromLocal(String searchInfo) {
		if (cityList != null && !cityList.isEmpty()) {
			// The selected city's id is read before the shown list is swapped, so setData can tick
			// it again in the new list.
			City lastSelectCity = adapter.getCurrentSelectCity();
			String cityId = lastSelectCity == null ? null : CommonTools.getString(lastSelectCity.id);
			// All spaces are removed, not just the ends, so typing "a b" searches for "ab".
			String info = CommonTools.getString(searchInfo).trim().replaceAll(" ", "");
			boolean hasInfo = TextUtils.isEmpty(info) ? false : true;
			// Does not notify here. setData's refreshData redraws with the new highlight.
			adapter.setSearchInfo(info, false);
			if (hasInfo) {
				List<Province> resultList = new ArrayList<Province>();
				for (Province province : cityList) {
					Province p = null;
					if (province != null) {

						// A province whose title contains the text is kept even when none of its
						// cities match, and it then shows an empty child list. Otherwise a
						// province appears only when one of its city titles contains the text.
						if (CommonTools.getString(province.title).contains(info)) {
							p = new Province();
							p.id = province.id;
							p.title = province.title;
							p.extList = new ArrayList<City>();
						}

						if (province.extList != null && !province.extList.isEmpty()) {
							for (City city : province.extList) {
								if (city != null) {
									// Syncs the original city's flag with the remembered id, so
									// the full list shows the same tick when the search is
									// cleared.
									city.isSelected = cityId != null && cityId.equals(city.id);
									if (CommonTools.getString(city.title).contains(info)) {
										if (p == null) {
											p = new Province();
											p.id = province.id;
											p.title = province.title;
											p.extList = new ArrayList<City>();
										}
										// Matching cities are copied, so ticks made in a filtered
										// list change the copies and not the entries in cityList.
										City newCity = new City();
										newCity.id = city.id;
										newCity.isSelected = city.isSelected;
										newCity.title = city.title;
										p.extList.add(newCity);
									}
								}
							}
						}
					}

					if (p != null) {
						resultList.add(p);
					}
				}

				if (isListEmpty(resultList)) {
					noSearchResule(true);
					return;
				} else {
					noSearchResule(false);
					setData(resultList, cityId, false);
					// Search results open every group so each match is visible.
					expandAllGroup();
					return;
				}
			} else {
				noSearchResule(false);
				// Empty text brings back the full list. Because the search text is now empty,
				// collapseOtherGroup opens only the selected city's group.
				setData(cityList, cityId, false);
			}
		} else {
			// Shown when nothing has been loaded yet, for example before the response arrives or
			// after it failed.
			Toaster.show("没有城市可以查找!");
		}
	}

	@Override
	protected void onRightClick() {
		// The city is put in the result under "city" with RESULT_OK. Without a selection, a toast
		// is shown and the screen stays open.
		City city = adapter.getCurrentSelectCity();
		if (city != null) {
			Intent intent = new Intent();
			intent.putExtra("city", city);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			Toaster.show("未选中城市");
		}
	}

	private boolean isListEmpty(List<Province> data) {
		return data == null || data.isEmpty();
	}

	/**
	 * Hides the keyboard when the list, tips or empty text is touched. Returning false lets the
	 * touch go on to the view itself.
	 */
	private View.OnTouchListener hideInputTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			hideSoftInputFromWindow();
			return false;
		}
	};
}
