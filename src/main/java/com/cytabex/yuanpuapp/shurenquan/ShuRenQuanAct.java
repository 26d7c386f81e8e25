/*
 * Hosts six friend-list tabs in a tab host and keeps the title bar in step with the selected tab.
 * On the first resume it requests page 1 of all friends from the FRIEND endpoint and switches to
 * the tab of the lowest category found. Each tab change stores the fragment as mFrag and rewrites
 * the title: a fixed title per tab, plus a subtitle that is rmCount or, when another user's ID
 * came in the intent extras, a formatted total from the zhanting_count extra.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.Friend;
import com.cytabex.yuanpuapp.entity.ShurenList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.rm.ConnectionBaseTabsAct;
import com.cytabex.yuanpuapp.rm.ConnectionListBaseFrag;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class ShuRenQuanAct extends ConnectionBaseTabsAct implements ConnectionListBaseFrag.IOnMessageClickListener {
    /**
     * Each index is a position in both fragClasses and the indicator view array, and setItem
     * receives the same numbers, so a friend category of 0 to 5 selects the tab at that position.
     */
    private static final int INDEX_TONGWO = 0;
    private static final int INDEX_QINYUAN = 1;
    private static final int INDEX_WANBAN = 2;
    private static final int INDEX_SHUNCONG = 3;
    private static final int INDEX_QIANBAN = 4;
    private static final int INDEX_FENDOU = 5;

    private Class<?>[] fragClasses;
    private int titleRes;
    /**
     * Cleared on the first onResume, so the first-load request runs once per activity instance.
     */
    public boolean isFirstIn = true;
    /**
     * 是否显示新增状态
     */
    public int ShifouXinzeng;
    /**
     * 新增类别
     */
    public int XinzengLeibie = -1;
    /**
     * Other user's ID from the zhanting_duifangID extra; when set, the subtitle shows the total
     * count and the first-load request asks for that user's friends instead of sending an empty
     * ID.
     */
    public String duifangID;

    /**
     * Count text from the zhanting_count extra, used only as the argument of rm_total_count.
     */
    public String duifang_count;

    public ProgressBar mProgressbar;
    public int mXiaoXiShu;

    private View loadingView;
    private ViewStub loadingViewStub;
    ViewStub viewStub;
    private String simpleName_;
    String rmCount;

    @Override
    public int getLoadingImgResId() {
        return R.drawable.g_gerenzhuye_01;
    }

    /**
     * The tag is matched against each fragment class's simple name; for example the tag
     * SRQQinyuanFrag matches fragClasses[1] and sets the qinyuan title. A tag that matches none
     * leaves the title as it was.
     */
    protected void onTabChangedView(String simpleName) {
        duifangID = getIntent().getStringExtra("zhanting_duifangID");
        duifang_count = getIntent().getStringExtra("zhanting_count");
        simpleName_ = simpleName;
        Resources res = getResources();
        if (TextUtils.equals(simpleName, fragClasses[INDEX_TONGWO].getSimpleName())) {
            initTitleView(res.getString(R.string.rm_tongwo_title),
                    TextUtils.isEmpty(duifangID) ? rmCount : getResources().getString(R.string.rm_total_count, duifang_count));
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_QINYUAN].getSimpleName())) {
            initTitleView(res.getString(R.string.rm_qinyuan_title),
                    TextUtils.isEmpty(duifangID) ? rmCount : getResources().getString(R.string.rm_total_count, duifang_count));
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_WANBAN].getSimpleName())) {
            initTitleView(res.getString(R.string.rm_wanban_title),
                    TextUtils.isEmpty(duifangID) ? rmCount : getResources().getString(R.string.rm_total_count, duifang_count));
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_SHUNCONG].getSimpleName())) {
            initTitleView(res.getString(R.string.rm_shuncong_title),
                    TextUtils.isEmpty(duifangID) ? rmCount : getResources().getString(R.string.rm_total_count, duifang_count));
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_QIANBAN].getSimpleName())) {
            initTitleView(res.getString(R.string.rm_qianban_title),
                    TextUtils.isEmpty(duifangID) ? rmCount : getResources().getString(R.string.rm_total_count, duifang_count));
        } else if (TextUtils.equals(simpleName, fragClasses[INDEX_FENDOU].getSimpleName())) {
            initTitleView(res.getString(R.string.rm_fendou_title),
                    TextUtils.isEmpty(duifangID) ? rmCount : getResources().getString(R.string.rm_total_count, duifang_count));
        }
    }

    /**
     * Null or empty strings become "" so the title view never receives null; a new right-button
     * listener is attached on every call.
     */
    private void initTitleView(String dabiaoti, String xiaobiaoti) {
        // 初始化标题内容
        mTitleView.setZhongJianDaBiaoTiText(TextUtils.isEmpty(dabiaoti) ? "" : dabiaoti);
        mTitleView.setZhongJianXiaoBiaoTiText(TextUtils.isEmpty(xiaobiaoti) ? "" : xiaobiaoti);
        mTitleView.setYouBianText(getResources().getString(R.string.screen));
        // 设置右侧按钮
        mTitleView.setYouBianOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The two new-state fields and the title resource are stored under fixed keys before the
        // superclass saves its own state.
        outState.putInt("shifouxinzeng", ShifouXinzeng);
        outState.putInt("xinzengleibie", XinzengLeibie);
        outState.putInt("titleRes", titleRes);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstIn) {
            isFirstIn = false;
            // The tab host reports the first tab (onTabChangedView) only after this and the first
            // tab's load, so the other user's ID is read here for both.
            duifangID = getIntent().getStringExtra("zhanting_duifangID");
            SRQ_doFirstIn();
        }
    }

    /**
     * The TabChanged listener installed here is how tab switches reach onTabChangedView; the cast
     * to ConnectionListBaseFrag requires every tab fragment to extend it.
     */
    @Override
    protected View setTabsView(Bundle savedInstanceState) {
        View view = LayoutInflater.from(this).inflate(R.layout.tabhost_bottom, null);
        mTabChangedListeren = new TabChanged() {
            @Override
            public boolean onTabChanged(Fragment fragment) {
                return false;
            }

            @Override
            public void onTabChanged(String tag, Fragment fragment) {
                mFrag = (ConnectionListBaseFrag) fragment;
                onTabChangedView(tag);
            }
        };
        return view;
    }

    @Override
    protected Bundle[] getBundles() {
        // No per-tab arguments are supplied.
        return null;
    }

    @Override
    protected Class<?>[] getFragClasses() {
        // Filled by index constant, not in declaration order; onTabChangedView reads this array,
        // so it must exist before any tab change is reported.
        fragClasses = new Class[6];
        fragClasses[INDEX_WANBAN] = SRQWanbanFrag.class;
        fragClasses[INDEX_FENDOU] = SRQFendouFrag.class;
        fragClasses[INDEX_QINYUAN] = SRQQinyuanFrag.class;
        fragClasses[INDEX_QIANBAN] = SRQQianbanFrag.class;
        fragClasses[INDEX_SHUNCONG] = SRQShuncongFrag.class;
        fragClasses[INDEX_TONGWO] = SRQTongwoFrag.class;
        return fragClasses;
    }

    @Override
    protected View[] getIndicatorViews() {
        View[] views = new View[6];

        // Inflated without a parent, only to take out the six tab views.
        ViewGroup view = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.act_renmaichuxu_bottom_tabs, null, false);
        // 初始化每一个tab的view(里面包括uI样式，数据)
        View wanban = view.findViewById(R.id.renmaichuxu_wanban);
        // Each view is detached from the inflated group because a view that has a parent cannot be
        // added to another container, which the tab host must do.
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
        // The renmaichuxu_zhanyou view serves as the indicator for the fendou tab.
        views[INDEX_FENDOU] = zhanyou;
        views[INDEX_QINYUAN] = qinyuan;
        views[INDEX_QIANBAN] = qianban;
        views[INDEX_SHUNCONG] = shuncong;
        views[INDEX_TONGWO] = tongwo;
        return views;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void addLoadingViewStub() {
        // The layout's root is a ViewStub; adding it over the whole content lets the later
        // inflated overlay cover the screen.
        loadingViewStub = (ViewStub) View.inflate(this, R.layout.loading_viewstub, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        this.addContentView(loadingViewStub, params);
    }

    private void inflateLoadingView() {
        // A ViewStub can be inflated only once; setLoadingVisible calls this only while
        // loadingView is null, and addLoadingViewStub must have run first.
        loadingView = loadingViewStub.inflate();
        // Alpha 128 of 255 gives a half-transparent black overlay.
        loadingView.setBackgroundColor(Color.argb(128, 0x00, 0x00, 0x00));
        // The listener makes the overlay consume taps, so views beneath get none while it is
        // visible.
        loadingView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 设置加载视图是否显示
     * 
     * @param show
     */
    public void setLoadingVisible(boolean show) {
        // Hiding before the overlay exists does nothing; the first request to show it inflates it.
        if (loadingView == null && show) {
            inflateLoadingView();
        }
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void sortByScore() {
    }

    @Override
    public void sortBySex() {
    }

    public int mPaiXu;

    /**
     * Sends page 1 of 10 rows with category level -1, sort 0 and fate type -1, each value passed
     * through string2DesWithUrlCode; ShurenYonghuID carries duifangID or an empty string. The
     * loading indicator is shown first and hidden on both response and error.
     */
    protected void SRQ_doFirstIn() {
        CommonTools.setLoadingVisible(this, true);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ShurenleixingJibie", CommonTools.string2DesWithUrlCode(-1 + ""));
        jsonObject.addProperty("PageIndex", CommonTools.string2DesWithUrlCode("1"));
        jsonObject.addProperty("PageSize", CommonTools.string2DesWithUrlCode("10"));
        jsonObject.addProperty("OrderbyParameter", CommonTools.string2DesWithUrlCode("0"));
        jsonObject.addProperty("ShurenYonghuID", CommonTools.string2DesWithUrlCode(TextUtils.isEmpty(duifangID) ? "" : duifangID));
        jsonObject.addProperty("Fatetype", CommonTools.string2DesWithUrlCode("-1"));

        GetDataManager.get(Urls.CmdGet.FRIEND, jsonObject, new IVolleyResponse<ShurenList>() {
            @Override
            public void onResponse(ShurenList data) {
                CommonTools.setLoadingVisible(ShuRenQuanAct.this, false);
                isFirstIn = false;
                // 6 is both the start value and the category skipped. Example: categories "3",
                // "6", "1" give index 1, so setItem(1) opens the qinyuan tab. An empty list or
                // only category 6 leaves index at 6 and no tab is selected; a negative category
                // makes the minimum negative and also selects none.
                int index = 6;
                if (data != null && data.shurenList != null && data.shurenList.size() > 0) {
                    for (Friend friend : data.shurenList) {
                        int leibie = CommonTools.string2int(friend.Yuanfenleibie);
                        if (leibie != 6) {
                            index = Math.min(index, leibie);
                        }
                    }
                }
                if (index >= 0 && index <= 5) {
                    setItem(index);
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                CommonTools.setLoadingVisible(ShuRenQuanAct.this, false);
            }
        }, ShurenList.class, getTag());
    }

    /**
     * true clears isMessageShow and removes the current fragment's header view; false only marks
     * the message as shown.
     */
    @Override
    public void onRemoveMessage(boolean isRemove) {
        isMessageShow = !isRemove;
        if (isRemove && mFrag != null) {
            mFrag.removeHeaderView();
        }
    }

    @Override
    protected boolean isShowMessageContent() {
        // Message content shows only while the stored connection_add_count is above zero; a
        // missing key reads as 0.
        return SharePreferUtil.getInt("connection_add_count", 0) > 0;
    }

    @Override
    protected int getPageType() {
        return PAGE_FRIEND;
    }
}
