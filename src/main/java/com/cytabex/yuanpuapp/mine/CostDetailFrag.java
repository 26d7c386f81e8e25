/*
 * Shows one month's cost records. Choosing a month converts its list index into a "yyyy-MM-01
 * 00:00:00" start date and posts it to the NOTES command. The reply fills dataList, which
 * CostListAdapter renders row by row. Tapping the month area opens CostDetailPopWindow with
 * monthList and currentIndex, and the chosen index comes back through onMonthSelect into
 * resetMonth. monthList, currentIndex and dataList are the state shared by these steps.
 */
package com.cytabex.yuanpuapp.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.CostDetail;
import com.cytabex.yuanpuapp.entity.CostDetailList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.rm.TitleViewRenMaiChuXu;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/***
 * 消费明细
 * 
 */
public class CostDetailFrag extends BaseFrag implements CostDetailPopWindow.IOnMonthSelectListener {

    private TextView monthTV;
    private TextView detailTV;
    private TextView rangeTV;
    private LazyListView listView;
    private CostListAdapter adapter;
    /**
     * Index into monthList of the month being shown; -1 until resetMonth(0) runs during view
     * setup.
     */
    private int currentIndex = -1;
    /**
     * Backing list for CostListAdapter; it is cleared and refilled in place on each successful
     * reply, so the adapter keeps the same reference.
     */
    private List<CostDetail> dataList = new ArrayList<>();
    /**
     * Twelve labels: index 0 is the current-month string, and indices 1 to 11 are the numbers 2 to
     * 12 each followed by the month_in string; the index is also the number of months to step
     * back.
     */
    ArrayList<String> monthList;

    @Override
    protected TitleView createTitleView() {
        TitleViewRenMaiChuXu titleView = new TitleViewRenMaiChuXu(getActivity());
        titleView.setZhongJianDaBiaoTiText(R.string.message_center);
        titleView.setZhongJianXiaoBiaoTiVisible(View.GONE);
        titleView.setTitleBackGroundResource(R.color.color_FE6227);
        return titleView;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_cost_detail, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        if (v != null) {
            monthTV = (TextView) v.findViewById(R.id.month);
            detailTV = (TextView) v.findViewById(R.id.detail);
            rangeTV = (TextView) v.findViewById(R.id.month_range);
            listView = (LazyListView) v.findViewById(R.id.listview);
            listView.getRefreshableView().setDivider(null);
            listView.getRefreshableView().setHorizontalScrollBarEnabled(false);
            listView.getRefreshableView().setVerticalScrollBarEnabled(false);
            // Pull-to-refresh is turned off; new data arrives only when a month is chosen.
            listView.setMode(PullToRefreshBase.Mode.DISABLED);
            adapter = new CostListAdapter();
            listView.setAdapter(adapter);
            // initMonths must run before resetMonth, which reads monthList, and resetMonth(0) runs
            // after the TextViews are found so it can set them and load the current month.
            initMonths();
            resetMonth(0);
            v.findViewById(R.id.monthLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPopWindow();
                }
            });
        }
    }

    private void showPopWindow() {
        // The pop-up gets the same monthList and the current index, so its picker opens on the
        // month already shown.
        CostDetailPopWindow pop = new CostDetailPopWindow(getActivity(), this, monthList, currentIndex);
        pop.showAtLocation(monthTV, Gravity.CENTER | Gravity.BOTTOM, 0, 0);
    }

    private void initMonths() {
        monthList = new ArrayList<String>();
        monthList.add(getActivity().getString(R.string.this_month));
        for (int i = 2; i < 13; i++) {
            monthList.add(i + getActivity().getString(R.string.month_in));
        }
    }

    /**
     * Ignores positions outside monthList. The label is split so that its last character goes to
     * rangeTV and the rest goes to monthTV. Labels of length 1 or less are skipped entirely, so no
     * request is made for them.
     */
    private void resetMonth(int position) {
        if (position >= 0 && position < monthList.size()) {
            currentIndex = position;
            String monthStr = monthList.get(position);
            if (!TextUtils.isEmpty(monthStr) && monthStr.length() > 1) {
                monthTV.setText(monthStr.subSequence(0, monthStr.length() - 1));
                rangeTV.setText(monthStr.subSequence(monthStr.length() - 1, monthStr.length()));
                Calendar calendar = Calendar.getInstance();
                // Steps back position months from today. For example, with the current month at 5,
                // position 3 gives month 2 of the same year, and position 6 rolls over to month 11
                // of the previous year.
                calendar.add(Calendar.MONTH, 0 - position);
                StringBuilder date = new StringBuilder();
                // The day is always forced to 01 with a midnight time, so the request carries the
                // first moment of the chosen month.
                date.append(new SimpleDateFormat("yyyy-MM-").format(calendar.getTime())).append("01")
                        .append(" 00:00:00");
                getData(date.toString());
            }
        }
    }

    @Override
    protected void setTitleView(TitleView titleview) {
    }

    private void getData(String date) {
        // The tag comes from the host activity and is passed with the request. The cast requires
        // the fragment to sit inside a CostDetailAct.
        String tag = ((CostDetailAct) getActivity()).getTag();
        CommonTools.setLoadingVisible(getActivity(), true);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Pbegin", date);
        GetDataManager.post(Urls.CmdGet.NOTES, jsonObject.toString(),
                new IVolleyResponse<CostDetailList>() {
                    @Override
                    public void onResponse(CostDetailList response) {
                        CommonTools.setLoadingVisible(getActivity(), false);
                        // A null reply only shows a toast, so the rows from the previous month
                        // stay on screen.
                        if (response != null) {
                            // detailTV shows the reply's count field, not the size of costList.
                            detailTV.setText(CommonTools.getString(response.count));
                            // Cleared before adding, so a reply with a null or empty costList
                            // leaves an empty list.
                            dataList.clear();
                            if (response.costList != null && response.costList.size() > 0) {
                                dataList.addAll(response.costList);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            Toaster.show(R.string.request_failed_toaster);
                        }
                    }

                    @Override
                    public void onErrorListener(VolleyError error) {
                        CommonTools.setLoadingVisible(getActivity(), false);
                        Toaster.show(R.string.request_failed_toaster);
                    };
                }, CostDetailList.class, tag);
    }

    @Override
    public void onMonthSelect(int position, String data) {
        // Repeats the range check in resetMonth; an out-of-range index from the pop-up changes
        // nothing.
        if (position >= 0 && position < monthList.size()) {
            resetMonth(position);
        }
    }

    /**
     * Adapter over the fragment's dataList, with one row per CostDetail; each row shows the
     * content, the money, the serial prefixed by the order_number string, and the date.
     */
    public class CostListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycled rows reuse the ViewHolder kept in the view's tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.ui_costdetail_item,
                        null);
                holder = new ViewHolder();
                holder.contentTV = (TextView) convertView.findViewById(R.id.title);
                holder.serialTV = (TextView) convertView.findViewById(R.id.serial);
                holder.costTV = (TextView) convertView.findViewById(R.id.cost);
                holder.dateTV = (TextView) convertView.findViewById(R.id.date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CostDetail detail = dataList.get(position);
            holder.contentTV.setText(CommonTools.getString(detail.content));
            holder.costTV.setText(CommonTools.getString(detail.money));
            holder.serialTV.setText(new StringBuilder(getActivity().getString(R.string.order_number))
                    .append(CommonTools.getString(detail.serial)).toString());
            holder.dateTV.setText(CommonTools.getString(detail.date));
            return convertView;
        }

        class ViewHolder {
            TextView contentTV;
            TextView costTV;
            TextView serialTV;
            TextView dateTV;
        }

    }

}
