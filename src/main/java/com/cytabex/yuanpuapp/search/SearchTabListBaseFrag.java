/*
 * Base for a tabbed search screen that fetches every tab's data in one request. onCreate sends the
 * request when getUrl is non-empty; onResponse stores the SearchResult, picks the first tab whose
 * list has rows and selects it. onTabChanges then registers this fragment as the tab's count
 * listener and, once data has arrived, pushes that tab's list into its RMListFrag through
 * imitateRequest, at most once per list. Count changes coming back are forwarded to the
 * ITitleChangeListener as a formatted title. Subclasses supply the URL, request body, title and
 * tab fragment classes.
 */
package com.cytabex.yuanpuapp.search;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.entity.RMBase;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.oy.ITitleChangeListener;
import com.cytabex.yuanpuapp.oy.listbase.RMListFrag;
import com.cytabex.yuanpuapp.oy.listbase.TabFragBase;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchTabListBaseFrag extends TabFragBase implements
        RMListFrag.ITotalCountChangeListener {
    protected String url;
    private ITitleChangeListener listener;
    /**
     * False until a response arrives; before that, onTabChanges only wires the count listener.
     */
    private boolean canLoad = false;
    /**
     * Stays -1 until onResponse stores the selected index, 0 to 5.
     */
    private int firstSelectIndex = -1;
    /**
     * The latest response; its hasInit flags track which lists have already been pushed to tabs.
     */
    private SearchResult result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasTitleView = false;
        // Set after super.onCreate; onResponse sets it to true once data exists.
        mIsInitTabs = false;
        url = getUrl();
        // With an empty or null URL no request is sent, so canLoad stays false and no tab is given
        // data.
        if (!TextUtils.isEmpty(url))
        requestData();
    }

    @Override
    protected List<Bundle> getBundles() {
        return null;
    }

    @Override
    protected TitleView createTitleView() {
        return null;
    }

    @Override
    protected void setTitleView(TitleView titleview) {
    }

    public void setListener(ITitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<View> getIndicatorViews() {
        List<View> viewList = new ArrayList<View>(6);
        ViewGroup view = (ViewGroup) LayoutInflater.from(getActivity())
                .inflate(R.layout.tab_views_shurenquan, null);
        View tongwo = view.findViewById(R.id.tab_views_srq_tw);
        view.removeView(tongwo);
        View qinyou = view.findViewById(R.id.tab_views_srq_qiny);
        view.removeView(qinyou);
        View wanyou = view.findViewById(R.id.tab_views_srq_wy);
        view.removeView(wanyou);
        View kezhi = view.findViewById(R.id.tab_views_srq_kz);
        view.removeView(kezhi);
        View qianyou = view.findViewById(R.id.tab_views_srq_qiany);
        view.removeView(qianyou);
        View zhanyou = view.findViewById(R.id.tab_views_srq_zy);
        view.removeView(zhanyou);

        viewList.add(tongwo);
        viewList.add(qinyou);
        viewList.add(wanyou);
        viewList.add(kezhi);
        viewList.add(qianyou);
        viewList.add(zhanyou);
        return viewList;
    }

    protected void requestData() {
        CommonTools.setLoadingVisible(getActivity(), true);
        JsonObject jsonP = getJsonObject();
        // Subclasses may return null; an empty body is then sent.
        if (jsonP == null) {
            jsonP = new JsonObject();
        }
        GetDataManager.get(url, jsonP,
                new IVolleyResponse<SearchResult>() {

                    @Override
                    public void onResponse(SearchResult response) {
                        FragmentActivity act = getActivity();
                        // The fragment may be detached or its activity closing by the time the
                        // reply arrives; in that case nothing is touched.
                        if (act == null || act.isFinishing()) {
                            return;
                        }
                        CommonTools.setLoadingVisible(getActivity(), false);
                        mIsInitTabs = true;
                        result = response;
                        // Chooses the first non-empty list: for example, list0 empty, list1 null
                        // and list2 with three rows gives index 2. If all six are empty, index
                        // stays 0.
                        int index = 0;
                        if (!isEmptyList(result.list0)) {
                            index = 0;
                        } else if (!isEmptyList(result.list1)) {
                            index = 1;
                        } else if (!isEmptyList(result.list2)) {
                            index = 2;
                        } else if (!isEmptyList(result.list3)) {
                            index = 3;
                        } else if (!isEmptyList(result.list4)) {
                            index = 4;
                        } else if (!isEmptyList(result.list5)) {
                            index = 5;
                        }
                        // canLoad, firstSelectIndex and result are all set before the tab switch,
                        // so any onTabChanges call from then on finds the data ready.
                        canLoad = true;
                        firstSelectIndex = index;
                        setCurrentTabByIndex(index);
                    }

                    @Override
                    public void onErrorListener(VolleyError error) {
                        FragmentActivity act = getActivity();
                        if (act == null || act.isFinishing()) {
                            return;
                        }
                        // On failure only the loading indicator is hidden; canLoad stays false, so
                        // the tabs get no data.
                        CommonTools.setLoadingVisible(getActivity(), false);
                    }
                }, SearchResult.class, null);
    }

    private boolean isEmptyList(List<RMBase> list) {
        return list == null || list.isEmpty() ? true : false;
    }

    public abstract JsonObject getJsonObject();

    public abstract String getUrl();

    public abstract String getTitle();

    @Override
    protected void onTabChanges(String tabId, Fragment frag, int index) {
        Logg.e("-onTabChanges--" + tabId + "--index--" + index);
        // Only non-null RMListFrag tabs take part; other fragments are ignored.
        if (frag != null && frag instanceof RMListFrag) {
            ((RMListFrag) frag).setListener(this);
            ((RMListFrag) frag).notifyCountChanged();
            if (canLoad) {
                // firstSelectIndex must be one of the six tab indexes, 0 to 5.
                if (firstSelectIndex < 0 || firstSelectIndex > 5) {
                    return;
                }
                if (result != null) {
                    // Each case pushes listN into tab N only while hasInitN is false and then sets
                    // it, so switching back to a tab does not reload its rows; an index outside 0
                    // to 5 does nothing.
                    switch (index) {
                    case 0:
                        if (!result.hasInit0) {
                            ((RMListFrag) frag).imitateRequest(result.list0,
                                    getRMCount(result.list0));
                            result.hasInit0 = true;
                        }
                        break;
                    case 1:
                        if (!result.hasInit1) {
                            ((RMListFrag) frag).imitateRequest(result.list1,
                                    getRMCount(result.list1));
                            result.hasInit1 = true;
                        }
                        break;
                    case 2:
                        if (!result.hasInit2) {
                            ((RMListFrag) frag).imitateRequest(result.list2,
                                    getRMCount(result.list2));
                            result.hasInit2 = true;
                        }
                        break;
                    case 3:
                        if (!result.hasInit3) {
                            ((RMListFrag) frag).imitateRequest(result.list3,
                                    getRMCount(result.list3));
                            result.hasInit3 = true;
                        }
                        break;
                    case 4:
                        if (!result.hasInit4) {
                            ((RMListFrag) frag).imitateRequest(result.list4,
                                    getRMCount(result.list4));
                            result.hasInit4 = true;
                        }
                        break;
                    case 5:
                        if (!result.hasInit5) {
                            ((RMListFrag) frag).imitateRequest(result.list5,
                                    getRMCount(result.list5));
                            result.hasInit5 = true;
                        }
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    }
    /**
     * Row count handed to imitateRequest: the list size, or 0 for a null or empty list; for
     * example, four rows gives 4.
     */
    private int getRMCount(List<RMBase> list) {
        return list != null && !list.isEmpty() ? list.size() : 0;
    }

    @Override
    public void onCountChangeListener(int count, int type, String des) {
        if (listener != null) {
            listener.onTitleChanged(getTitle(), getResources()
                    .getString(R.string.viewtitle_srq_blrm, String.valueOf(count)));
        }
    }

}
