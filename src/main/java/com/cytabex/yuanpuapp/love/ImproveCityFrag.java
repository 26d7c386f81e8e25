/*
 * Lets the user pick two city values, jiguan and xianju, through CitySearchAct, and submits them
 * to the server only when at least one differs from what UserManager holds. initViews sizes the
 * panel, sends each row's click to selectedCity with its own request code, and ends with initData,
 * which loads the stored values. onActivityResult turns a picked City into an "id,title" string
 * for the matching field. The commit button runs saveLocal, which either reports no change to the
 * listener or hands both values to saveCitys for the XEDITPLACE request.
 */
package com.cytabex.yuanpuapp.love;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.mycenter.CitySearchAct;
import com.cytabex.yuanpuapp.mycenter.entity.City;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class ImproveCityFrag extends BaseFrag {

    private LinearLayout jiguanLayout;
    private TextView jiguanTV;
    private LinearLayout xianjuLayout;
    private TextView xianjuTV;
    private TextView commitTV;
    private String jiguan;
    private String xianju;
    private IXEditCityListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared together with createTitleView returning null, so no TitleView is supplied to the
        // base class.
        hasTitleView = false;
    }

    @Override
    protected TitleView createTitleView() {
        return null;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_improvecity, null);
        initViews(view);
        return view;
    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    public void setListener(IXEditCityListener listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        // Replaces the layout params from XML: width comes from
        // CommonTools.getDefaultDialogWidth() and height wraps the content.
        view.findViewById(R.id.paraneview).setLayoutParams(
                new LinearLayout.LayoutParams(CommonTools.getDefaultDialogWidth(),
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        jiguanLayout = (LinearLayout) view.findViewById(R.id.jiguanLayout);
        jiguanTV = (TextView) view.findViewById(R.id.jiguantv);
        xianjuLayout = (LinearLayout) view.findViewById(R.id.xianjuLayout);
        xianjuTV = (TextView) view.findViewById(R.id.xianjuTV);

        jiguanLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Request code 121 is how onActivityResult knows the pick belongs to jiguan; type
                // 1 reaches CitySearchAct as the para_key extra.
                selectedCity(121, 1);// 1 籍贯
            }
        });

        xianjuLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Request code 122 routes the result to xianju; type 0 goes out as para_key.
                selectedCity(122, 0);// 0现居地
            }
        });

        commitTV = (TextView) view.findViewById(R.id.bt_next);

        commitTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled before saving so a second tap cannot start another request while one is
                // running; showError turns it back on after a failure.
                commitTV.setEnabled(false);
                saveLocal();
            }
        });
        // Must run after the text views are found, because it writes into jiguanTV and xianjuTV.
        initData();
    }

    private void initData() {
        // Both fields start as the stored values, so saveLocal sees a change only after a new pick
        // replaces one of them.
        jiguan = UserManager.getJiguan();
        xianju = UserManager.getXianju();
        xianjuTV.setText(CommonTools.getCityValue(xianju));
        jiguanTV.setText(CommonTools.getCityValue(jiguan));
    }

    private void selectedCity(int requestCode, final int type) {
        // The type is passed as a string; para_key2 is always sent empty from here.
        Intent intent = new Intent(getActivity(), CitySearchAct.class);
        intent.putExtra("para_key", "" + type);
        intent.putExtra("para_key2", "");
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing Intent leaves both fields as they were.
        if (resultCode == Activity.RESULT_OK && data != null) {
            City city = (City) data.getSerializableExtra("city");
            // A City without an id or a title is ignored, so each field set here always has both
            // parts.
            if (city == null || TextUtils.isEmpty(city.title) || TextUtils.isEmpty(city.id)) {
                return;
            }
            if (requestCode == 121) {
                // An id of "12" with the title "X" gives "12,X"; only the title is shown in the
                // row.
                jiguan = new StringBuffer(city.id).append(",").append(city.title).toString();
                jiguanTV.setText(city.title);
            } else if (requestCode == 122) {
                xianju = new StringBuffer(city.id).append(",").append(city.title).toString();
                xianjuTV.setText(city.title);
            }
        }
    }

    /**
     * 判断是否有修改，有修改则提交
     */
    private void saveLocal() {
        // -------------判断是否有修改------------
        boolean xianjuChange = false;
        // A value counts as changed only if isCityLegal accepts it and it differs from the stored
        // one; a value isCityLegal rejects is treated as unchanged.
        if (CommonTools.isCityLegal(xianju)
                && !CommonTools.getString(xianju).equals(UserManager.getXianju())) {
            xianjuChange = true;
        }
        boolean jiguanCHange = false;
        if (CommonTools.isCityLegal(jiguan)
                && !CommonTools.getString(jiguan).equals(UserManager.getJiguan())) {
            jiguanCHange = true;
        }
        // With nothing changed, no request is sent and the listener hears (false, false).
        if (!xianjuChange && !jiguanCHange) {
            if (listener != null) {
                listener.onCityChange(false, false);
            }
            return;
        }
        // -------------判断是否有修改完毕------------

        saveCitys(xianjuChange ? xianju : UserManager.getXianju(), jiguanCHange ? jiguan
                : UserManager.getJiguan());
    }

    /**
     * Both values are always sent: saveLocal passes the stored value in place of the field that
     * did not change. Each value is encoded with string2DesWithUrlCode before it goes into the
     * JSON body.
     */
    private void saveCitys(final String xianju_, final String jiguan_) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("presentPlace", CommonTools.string2DesWithUrlCode(xianju_));
        jsonObject.addProperty("birthdayPlace", CommonTools.string2DesWithUrlCode(jiguan_));
        CommonTools.setLoadingVisible(getActivity(), true);
        GetDataManager.get(Urls.CmdGet.XEDITPLACE, jsonObject, new IVolleyResponse<ResultMessage>() {

            @Override
            public void onResponse(ResultMessage t) {
                CommonTools.setLoadingVisible(getActivity(), false);
                if (t == null || t.getCode() != Constant.NET_SUCCESS) {
                    // 失败
                    showError();
                } else {
                    // UserManager is written only after NET_SUCCESS, so after a failed request the
                    // next saveLocal still compares against the old values.
                    UserManager.setXianju(xianju_);
                    UserManager.setJiguan(jiguan_);
                    if (listener != null) {// 提交成功
                        // Arguments go jiguan first, then xianju, matching onCityChange(hasJiguan,
                        // hasXianju).
                        listener.onCityChange(CommonTools.isCityLegal(jiguan_),
                                CommonTools.isCityLegal(xianju_));
                    }
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                CommonTools.setLoadingVisible(getActivity(), false);
                showError();
            }
        }, ResultMessage.class, "");
    }

    /**
     * Turning the commit button back on here is what allows a retry after a failed or rejected
     * request.
     */
    private void showError() {
        commitTV.setEnabled(true);
        Toaster.show("操作失败，请重试");
    }

    /**
     * Called once for each commit that finishes: (false, false) when nothing changed, otherwise
     * with whether each saved value passes isCityLegal.
     */
    public interface IXEditCityListener {
        /***
         * @param hasJiguan 是否填写了籍贯
         * @param hasXianju 是否填写了现居地
         */
        public void onCityChange(boolean hasJiguan, boolean hasXianju);
    }

}
