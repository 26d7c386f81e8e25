/*
 * Screen for choosing a relationship degree for a contact before adding or changing it. The
 * arguments supply the contact id and the mode, and for modes with a default they also supply a
 * preselected row and percentage. A fixed list of eight levels is shown through the nested
 * adapter, which also records the chosen row. Choosing a row enables the confirm button, which
 * sends "SAddFriend" with values encoded by CommonTools.string2DesWithUrlCode. On success the
 * screen returns type and userid to the calling activity and finishes.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.DShuXiDu;
import com.cytabex.yuanpuapp.entity.SRegList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public class GuanXiYuShuXiDuFrag extends FragBase implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private ListView mListView;
	private GuanXiYuShuXiDuAdapter adapter;
	private TextView btn_queding;
	/**
	 * 关系与属性度加好友（类型一）
	 */
	public static final int TYPE_SELECT = 1;

	/**
	 * 关系与属性度加好友（类型二）
	 */
	public static final int TYPE_CHANGE = 2;

	/**
	 * 关系与属性度加好友（类型三）,带默认选中
	 */
	public static final int TYPE_SELECT_HAS_DEFAULT = 3;

	private View rootView;

	protected String userid;
	private int type;
	/**
	 * Preselected row from the arguments, shifted from 1-based to 0-based below; after that it is
	 * kept equal to the selected index.
	 */
	private int srfl = -1; // 默认为-1
	/**
	 * Selected row; -1 until setCurrentItem runs, either from a default selection or from an item
	 * click.
	 */
	private int index = -1;
	private List<DShuXiDu> mData;
	
	private int sxd;

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frag_guanxiyushuxidu, null);
		userid = getArguments().getString("userid");
		type = getArguments().getInt("type");
		
		srfl = getArguments().getInt("srfl");
		// The argument is 1-based; for example, 3 becomes 2 here.
		srfl--;
		sxd = getArguments().getInt("sxd");

		initView();
		return rootView;
	}

	private void initView() {
		btn_queding = (TextView) rootView
				.findViewById(R.id.frag_gxysxd_queding_btn);
		mListView = (ListView) rootView.findViewById(R.id.frag_gxysxd_listview);
		
		initAdapter();
	}

	private void initAdapter() {
		adapter = new GuanXiYuShuXiDuAdapter(getActivity());
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);

		initData();
	}

	protected void initData() {
		if (mData == null) {
			mData = new ArrayList<>();
		} else {
			mData.clear();
		}
		// Eight fixed levels, each built with two numbers passed to DShuXiDu; the last one has its
		// horizontal rule hidden.
		mData.add(new DShuXiDu(getString(R.string.srq_srfl_jrqr), 95, 80));
		mData.add(new DShuXiDu(getString(R.string.srq_srfl_fxgm), 85, 70));
		mData.add(new DShuXiDu(getString(R.string.srq_srfl_bbzj), 75, 60));
		mData.add(new DShuXiDu(getString(R.string.srq_srfl_ysyy), 65, 50));
		mData.add(new DShuXiDu(getString(R.string.srq_srfl_jmhz), 55, 40));
		mData.add(new DShuXiDu(getString(R.string.srq_srfl_txts), 45, 30));
		mData.add(new DShuXiDu(getString(R.string.srq_srfl_clcw), 40, 25));
		DShuXiDu dShuXiDu = new DShuXiDu(getString(R.string.srq_srfl_psxf), 10, 0);
		dShuXiDu.setVisibleHengxian(false);
		mData.add(dShuXiDu);

		if (type == TYPE_CHANGE || type == TYPE_SELECT_HAS_DEFAULT) { // 带默认选中时，选中传入的关系度并设置传入的百分比
			// Trace with srfl 2 and 8 rows: row 5 is selected. Because setCurrentItem also writes
			// srfl, the percentage sxd is then stored on row 5 as well.
			adapter.setCurrentItem(mData.size()-srfl-1);
			mData.get(srfl).setBaifenbi(sxd);
		}
		adapter.updateData(mData);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frag_gxysxd_queding_btn: {
			sendApi();
		}
			break;

		default:
			break;
		}
	}
	
	private boolean isListEmpty() {
		return mData == null || mData.isEmpty();
	}

	protected int getSort() {
		// The rank counts from the bottom: with 8 rows, row 0 gives 8 and row 7 gives 1.
		return isListEmpty() ? -1 : mData.size() - index;
	}

	protected int getShuxi() {
		// Percentage of the selected row, or 0 when the list is empty or the index is past its
		// end.
		return isListEmpty() || index >= mData.size() ? 0 : mData.get(index).getBaifenbi();
	}

	protected void sendApi() {
		showDialog();
		
		JsonObject json = new JsonObject();
		// Any mode other than TYPE_SELECT is sent as "2", so TYPE_SELECT_HAS_DEFAULT goes out the
		// same way as a change.
		json.addProperty("type", CommonTools.string2DesWithUrlCode(type == TYPE_SELECT ? "1" : "2"));
		json.addProperty("ID", CommonTools.string2DesWithUrlCode(userid));
		json.addProperty("sort", CommonTools.string2DesWithUrlCode(String.valueOf(getSort())));
		json.addProperty("shuxi", CommonTools.string2DesWithUrlCode(String.valueOf(getShuxi())));

		GetDataManager.get("SAddFriend",json, new IVolleyResponse<SRegList>() {

			@Override
			public void onResponse(SRegList resp) {
				FragmentActivity act = getActivity();
				// The fragment may have been detached while the request was in flight, so nothing
				// is done without an activity.
				if (act != null) {
					dismissDialog();
					if (resp.getCode().equals("0")) {
						Intent intent = new Intent();
						intent.putExtra("type", type);
						intent.putExtra("userid", userid);
						// FragTJSRList reads these extras to update its rows.
						act.setResult(Activity.RESULT_OK, intent);
						act.finish();
					} else {
						Toast.makeText(act, resp.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			public void onErrorListener(VolleyError err) {
				dismissDialog();
				FragmentActivity act = getActivity();
				if (act != null) {
					// On a network error the screen closes without setting a result.
					act.finish();
				}
			}
		}, SRegList.class, null);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		adapter.setCurrentItem(position);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setTitleView(ViewTitle v) {
		if (getArguments() != null) {
			// Without arguments the title falls back to the select mode.
			type = getArguments().getInt("type");
		} else {
			type = TYPE_SELECT;
		}
		switch (type) {
		case TYPE_CHANGE:
		{
			v.setZhongJianText(getString(R.string.bggxysxd));
		}
			break;
		case TYPE_SELECT: // 关系与属性度加好友（类型一）
		case TYPE_SELECT_HAS_DEFAULT: // 关系与属性度加好友（类型三）
		{
			v.setZhongJianText(getString(R.string.xzgxysxd));
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Shadows the package-level adapter of the same name and uses the fragment's index, so the
	 * selection state lives in the fragment.
	 */
	private class GuanXiYuShuXiDuAdapter extends ArrayAdapter<DShuXiDu> {

		public GuanXiYuShuXiDuAdapter(Context context) {
			super(context);
		}

		@Override
		public View newView(Context context, DShuXiDu data, ViewGroup parent,
				int type) {
			GuanXiYuShuXiDuItem item = new GuanXiYuShuXiDuItem(context);
			return item;
		}

		@Override
		public void bindView(View view, int position, DShuXiDu data) {
			((GuanXiYuShuXiDuItem) view).bindData(data, position == index);
		}

		public void setCurrentItem(int pos) {
			index = pos;
			srfl = index; // 更新选中的关系度
			btn_queding.setBackgroundResource(R.drawable.y01_btn_chakan);
			// The confirm button gets its click listener only here, so it does nothing until a row
			// has been selected.
			btn_queding.setOnClickListener(GuanXiYuShuXiDuFrag.this);
		}
	}
}
