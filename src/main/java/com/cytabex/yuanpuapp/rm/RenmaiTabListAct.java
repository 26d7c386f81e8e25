/*
 * Hosts six connection-list tabs, where index 0 to 5 picks both the fragment class and its bottom
 * indicator view, so the two arrays must use the same order. On each tab change the listener
 * stores the shown fragment as mFrag, registers this activity for its message callbacks and sets
 * the title from the tab id, with rmCount as the subtitle. On the first onResume it fetches one
 * page of collection data and passes the smallest category found to setItem. The sort callbacks
 * reload page 1 of mFrag.
 */
package com.cytabex.yuanpuapp.rm;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.entity.ConnectionBase;
import com.cytabex.yuanpuapp.entity.ConnectionList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

/**
 * 人脉首页
 */
@SuppressWarnings("all")
public class RenmaiTabListAct extends ConnectionBaseTabsAct implements ConnectionListBaseFrag.IOnMessageClickListener {

    /**
     * Filled by getFragClasses; onTabChangedView reads it, so getFragClasses must have run before
     * any tab change or the lookups hit a null array.
     */
    private Class[] fragClasses;
    /**
     * Shared slot numbers for fragClasses and the indicator views array, and also the category
     * values that doFirstIn passes to setItem.
     */
    public static final int INDEX_TONGWO = 0;

    private static final int INDEX_QINYUAN = 1;

    private static final int INDEX_WANBAN = 2;

    private static final int INDEX_SHUNCONG = 3;

    private static final int INDEX_QIANBAN = 4;

    private static final int INDEX_FENDOU = 5;

    public ProgressBar mProgressbar;

    private String simpleName_;
    private int titleRes;

    /**
     * Used as the subtitle for every tab title.
     */
    String rmCount;//人脉数量
    @Override
    public int getLoadingImgResId() {
        return R.drawable.g_gerenzhuye_01;
    }

    /**
     * Matches the tab id against each fragment class's simple name; an id that matches none leaves
     * the title as it was.
     */
    protected void onTabChangedView(String simpleName) {
        simpleName_ = simpleName;
        Resources res = getResources();
        if (TextUtils.equals(simpleName, fragClasses[INDEX_TONGWO].getSimpleName())) {
            initTitleView(res.getString(R.string.viewtitle_srq_tw),rmCount);
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_QINYUAN].getSimpleName())) {
            initTitleView(res.getString(R.string.viewtitle_srq_qiny),rmCount);
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_WANBAN].getSimpleName())) {
            initTitleView(res.getString(R.string.viewtitle_srq_wy),rmCount);
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_SHUNCONG].getSimpleName())) {
            initTitleView(res.getString(R.string.viewtitle_srq_kz),rmCount);
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_QIANBAN].getSimpleName())) {
            initTitleView(res.getString(R.string.viewtitle_srq_qiany),rmCount);
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_FENDOU].getSimpleName())) {
            initTitleView(res.getString(R.string.viewtitle_srq_zy),rmCount);
        }
    }

    /**
     * The right-hand text is always the screen string, whichever tab is shown.
     */
    private void initTitleView(String dabiaoti, String xiaobiaoti) {
        mTitleView.setZhongJianDaBiaoTiText(CommonTools.getString(dabiaoti));
        mTitleView.setZhongJianXiaoBiaoTiText(CommonTools.getString(xiaobiaoti));
        mTitleView.setYouBianText(getResources().getString(R.string.screen));
    }
    private boolean jump2renmaiyinhang = false;

    /**
     * Makes doFirstIn run once; it is also cleared inside the response callback.
     */
    public boolean isFirstIn = true;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before the request starts, so another onResume while the request is pending does
        // not fetch again.
        if (isFirstIn) {
            isFirstIn = false;
            doFirstIn();
        }
    }

    @Override
    protected View setTabsView(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabhost_bottom, null);

        //对该tabs进行修改
        mTabChangedListeren = new TabChanged() {
            @Override
            public boolean onTabChanged(Fragment fragment) {
                return false;//false不拦截，true拦截
            }

            @Override
            public void onTabChanged(String tabId, Fragment fragment) {
                // The cast requires every tab fragment to be a ConnectionListBaseFrag, and later
                // calls such as sortByScore and doFirstIn's response use whatever fragment was
                // stored last.
                mFrag = (ConnectionListBaseFrag) fragment;
                mFrag.setListener(RenmaiTabListAct.this);
                onTabChangedView(tabId);
                // While the message area is hidden, each newly shown fragment also has its header
                // removed, so the state carries across tabs.
                if (!isMessageShow) {
                    mFrag.removeHeaderView();
                }
            }
        };

        return view;
    }

    String guirenshu = "";

    @Override
    protected Bundle[] getBundles() {
        // No argument bundles are supplied for the tabs.
        return null;
    }

    @Override
    protected Class<?>[] getFragClasses() {
        // Rebuilt and written to the field on each call; the order of assignment does not matter
        // because each index is set explicitly.
        fragClasses = new Class[6];
        fragClasses[INDEX_WANBAN] = WanbanFrag.class;
        fragClasses[INDEX_FENDOU] = FendouFrag.class;
        fragClasses[INDEX_QINYUAN] = QinyuanFrag.class;
        fragClasses[INDEX_QIANBAN] = QianbanFrag.class;
        fragClasses[INDEX_SHUNCONG] = ShuncongFrag.class;
        fragClasses[INDEX_TONGWO] = TongwoFrag.class;
        return fragClasses;
    }

    @Override
    protected View[] getIndicatorViews() {
        View[] views = new View[6];
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.act_renmaichuxu_bottom_tabs, null, false);
        //需要remove掉，不然会报错
        View wanban = view.findViewById(R.id.renmaichuxu_wanban);
        // A view can have only one parent, so each indicator is detached from the inflated
        // container before it is handed out as a tab indicator.
        view.removeView(wanban);

        View zhanyou = view.findViewById(R.id.renmaichuxu_zhanyou);
        view.removeView(zhanyou);

        View qinyuan = view.findViewById(R.id.renmaichuxu_qinyuan);
        view.removeView(qinyuan);

        View qianban = view.findViewById(R.id.renmaichuxu_qianban);
        view.removeView(qianban);

        View shuncong = view.findViewById(R.id.renmaichuxu_shuncong);
        view.removeView(shuncong);

        View tongwo = view.findViewById(R.id.renmaichuxu_tongwo);
        view.removeView(tongwo);
        views[INDEX_WANBAN] = wanban;
        // The zhanyou view fills the INDEX_FENDOU slot, matching FendouFrag in getFragClasses.
        views[INDEX_FENDOU] = zhanyou;
        views[INDEX_QINYUAN] = qinyuan;
        views[INDEX_QIANBAN] = qianban;
        views[INDEX_SHUNCONG] = shuncong;
        views[INDEX_TONGWO] = tongwo;

        return views;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Shows the loading view, then requests page 1 with 10 items, category -1, sort 0 and the
     * not-new flag, with each value passed through CommonTools.string2DesWithUrlCode.
     */
    protected void doFirstIn() {
        CommonTools.setLoadingVisible(this, true);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("Leibie", CommonTools.string2DesWithUrlCode("-1"));
        jsonObject.addProperty("PaixuYiju", CommonTools.string2DesWithUrlCode("0"));
        jsonObject.addProperty("ShifouXinzeng", CommonTools.string2DesWithUrlCode("0"));
        jsonObject.addProperty("XinzengLeibie", CommonTools.string2DesWithUrlCode("-1"));
        jsonObject.addProperty("PageIndex", CommonTools.string2DesWithUrlCode("1"));
        jsonObject.addProperty("PageSize", CommonTools.string2DesWithUrlCode("10"));
        GetDataManager.get(Urls.CmdGet.COLLECTION, jsonObject, new IVolleyResponse<ConnectionList>() {
            @Override
            public void onResponse(ConnectionList data) {
                CommonTools.setLoadingVisible(RenmaiTabListAct.this, false);
                isFirstIn = false;
                // 6 is one past the last tab and serves as the "nothing found" value. For example,
                // items with categories 3, 1 and 4 give min 1, and setItem(1) selects the
                // QinyuanFrag tab. An empty list keeps 6, and a negative category makes index
                // negative; in both cases no tab is selected.
                int index = 6;
                // Assumes data.list is non-null whenever data is.
                if (data != null && data.list.size() > 0) {
                    for (ConnectionBase connection : data.list) {
                        int leibie = CommonTools.string2int(connection.Yuanfenleibie);
                        if (leibie != index) {
                            index = Math.min(index, leibie);
                        }
                    }
                }
                if (index >= 0 && index <= 5) {
                    setItem(index);
                }
                // Runs even when no tab was selected, so mFrag must already have been set by an
                // earlier tab change.
                mFrag.setListViewVisibility();
            }

            @Override
            public void onErrorListener(VolleyError error) {
                // Only hides the loading view; isFirstIn is already false, so later resumes do not
                // retry.
                CommonTools.setLoadingVisible(RenmaiTabListAct.this, false);
            }
        }, ConnectionList.class, getTag());
    }


    @Override
    public void onRemoveMessage(boolean isRemove) {
        // Stored for the tab listener, which removes headers from fragments shown later.
        isMessageShow = !isRemove;
        if (isRemove && mFrag != null) {
            mFrag.removeHeaderView();
        }
    }

    @Override
    public void sortByScore() {
        if(mFrag!=null){
            mFrag.loadData(1);
        }
    }

    @Override
    public void sortBySex() {
        if(mFrag!=null){
            mFrag.loadData(1);
        }
    }

    @Override
    protected boolean isShowMessageContent() {
        // The count is read only for logging; the method returns false whatever the count is.
        int count = SharePreferUtil.getInt("connection_add_count", 0);
        Logg.e("", "--isShowMessageContent--"+count);
        //一直返回false
        return false;
    }

    @Override
    protected int getPageType() {
        return PAGE_CONNECTION;
    }
}
