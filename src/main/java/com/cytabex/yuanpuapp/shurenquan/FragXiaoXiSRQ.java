/*
 * Two-tab message screen whose tabs hold FragSRQXXBGSRGX and FragSRQXXXZSR. The tab labels are
 * taken from a shared layout and filled with message counts from the launching Intent's
 * "srq_xiaoxi" extra. A task posted to a label then picks the starting tab from those counts.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.FragBaseTabsTopMid;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.entity.ResultMessageSRQ;
import com.cytabex.yuanpuapp.entity.SRQMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FragXiaoXiSRQ extends FragBaseTabsTopMid {

    @Override
    protected List<Bundle> getBundles() {
        return null;
    }

    @Override
    protected List<Class<?>> getFragClasses() {
        List<Class<?>> list = new ArrayList<Class<?>>();
        list.add(FragSRQXXBGSRGX.class);
        list.add(FragSRQXXXZSR.class);
        return list;
    }

    @Override
    protected List<View> getIndicatorViews() {
        // The layout is inflated without a parent only to take its first two TextViews as tab
        // indicators.
        ViewGroup vg = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.view_xiaoxitop, null);
        List<View> views = new ArrayList<>();
        final TextView bgsr = (TextView) vg.getChildAt(0);
        final TextView xzxx = (TextView) vg.getChildAt(1);
        postSetCurrentTab(bgsr, xzxx);
        views.add(bgsr);
        views.add(xzxx);
        // Detaching the children lets the base class add them to its own container, since a view
        // that still has a parent cannot be added elsewhere.
        vg.removeAllViews();
        return views;
    }

    private void postSetCurrentTab(final TextView bgsr, final TextView xzxx) {
        // Posting defers reading the Intent and selecting a tab to a later pass of the UI thread,
        // after getIndicatorViews has returned.
        bgsr.post(new Runnable() {
            @Override
            public void run() {
                Serializable data = getActivity().getIntent().getSerializableExtra("srq_xiaoxi");
                int defaultIndex = 0;
                if(data != null) {
                    List<SRQMsg> msgs1 = ((ResultMessageSRQ) data).getList1();
                    List<SRQMsg> msgs2 = ((ResultMessageSRQ) data).getList2();
                    // The second list is checked first so that the first list wins. For example, 2
                    // items in list1 and 5 in list2 still open tab 0; tab 1 opens only when list1
                    // is null or empty and list2 has items.
                    if(msgs2 != null) {
                        xzxx.setText(getString(R.string.xzsr_d_ren, msgs2.size()));
                        if(!msgs2.isEmpty()) {
                            defaultIndex = 1;
                        }
                    }
                    if(msgs1 != null) {
                        bgsr.setText(getString(R.string.bgsrgx_d_tiao, msgs1.size()));
                        if(!msgs1.isEmpty()) {
                            defaultIndex = 0;
                        }
                    }



                }
                setCurrentTabByIndex(defaultIndex);
            }
        });
    }

    @Override
    protected void setTitleView(ViewTitle v) {
        v.setZhongJianText(R.string.xitongxiaoxi);
    }
}
