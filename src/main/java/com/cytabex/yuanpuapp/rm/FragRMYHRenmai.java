/*
 * Hosts six category list fragments as bottom tabs and, once the server answers, opens the tab
 * whose index the server reports. getFragClasses and getIndicatorViews must list the tabs in the
 * same order, because that position is the index setCurrentTabByIndex receives. onCreate starts
 * requestData, which asks RRenmaiList/ for a first page and reads the first returned person's
 * fatesort as the tab to show.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.FragBaseTabsBottom;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.SRQList;
import com.cytabex.yuanpuapp.entity.ShurenInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * 血亲人 以下是固定数量的血亲人
 * 
 */
public class FragRMYHRenmai extends FragBaseTabsBottom {

    /**
     * Number of tabs; the lists below are sized with it, and server indexes at or above it are
     * rejected.
     */
    private static final int FRAG_NUMS = 6;

    @Override
    protected List<Class<?>> getFragClasses() {
        // Position in this list is the tab index; the type codes returned by the shown subclasses
        // (0, 1, 2, 4, 5) equal their positions.
        List<Class<?>> fragClasses = new ArrayList<Class<?>>(FRAG_NUMS);

        fragClasses.add(FragRMYHTongwo.class);
        fragClasses.add(FragRMYHQinyou.class);
        fragClasses.add(FragRMYHWanyou.class);
        fragClasses.add(FragRMYHKezhi.class);
        fragClasses.add(FragRMYHQianyou.class);
        fragClasses.add(FragRMYHZhanyou.class);

        return fragClasses;
    }

    @Override
    protected List<Bundle> getBundles() {
        return null;
    }

    @Override
    protected List<View> getIndicatorViews() {
        List<View> viewList = new ArrayList<View>(FRAG_NUMS);

        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.tab_views_shurenquan, null);

        View tongwo = view.findViewById(R.id.tab_views_srq_tw);
        View qinyou = view.findViewById(R.id.tab_views_srq_qiny);
        View wanyou = view.findViewById(R.id.tab_views_srq_wy);
        View kezhi = view.findViewById(R.id.tab_views_srq_kz);
        View qianyou = view.findViewById(R.id.tab_views_srq_qiany);
        View zhanyou = view.findViewById(R.id.tab_views_srq_zy);

        viewList.add(tongwo);
        viewList.add(qinyou);
        viewList.add(wanyou);
        viewList.add(kezhi);
        viewList.add(qianyou);
        viewList.add(zhanyou);

        // Android refuses to add a view that still has a parent, so the indicators are detached
        // from the inflated layout before being handed to the base class.
        view.removeAllViews();
        return viewList;
    }

    @Override
    protected void setTitleView(ViewTitle titleView) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestData();
    }

    /**
     * 请求服务器 获取指定 分类id
     */
    private void requestData() {
        showDialog();
        JsonObject jsonP = new JsonObject();
        // Paging and sort values are sent as strings passed through
        // CommonTools.string2DesWithUrlCode, not as raw numbers.
        jsonP.addProperty("pageCount",
                CommonTools.string2DesWithUrlCode("20"));
        jsonP.addProperty("pageNum",
                CommonTools.string2DesWithUrlCode("1"));
        jsonP.addProperty("sort",
                CommonTools.string2DesWithUrlCode("-1"));
        GetDataManager.get("RRenmaiList/", jsonP,
                new IVolleyResponse<SRQList>() {

                    @Override
                    public void onResponse(SRQList response) {
                        dismissDialog();
                        // The fragment may have been detached while waiting; without an activity
                        // the tab switch is skipped.
                        if (getActivity() == null) {
                            return;
                        }
                        // Stays 0, the first tab, whenever the response, its list or the parsed
                        // value gives no usable index.
                        int index = 0;
                        if (response != null) {
                            List<ShurenInfo> shurenList = response.shurenList;
                            if (shurenList != null && !shurenList.isEmpty()) { // 得到分类id
                                try {
                                    // Only the first person's fatesort is read; a non-numeric or
                                    // null value throws NumberFormatException and leaves index at
                                    // 0. Example: "3" opens the fourth tab, "7" falls back to 0.
                                    index = Integer
                                            .parseInt(shurenList.get(0).fatesort);
                                    if (index >= FRAG_NUMS) {
                                        index = 0;
                                    }
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        setCurrentTabByIndex(index);
                    }

                    @Override
                    public void onErrorListener(VolleyError error) {
                        // On failure only the dialog closes and the current tab is left unchanged.
                        dismissDialog();
                    }
                }, SRQList.class, null);
    }
}
