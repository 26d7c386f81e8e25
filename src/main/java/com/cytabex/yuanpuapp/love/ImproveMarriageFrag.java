/*
 * Asks the user to choose single or not single and submits the choice. Checking rb_dan sets type
 * to 2 and rb_feidan sets it to 1, and either one enables the next button, which starts disabled.
 * A click calls save, which sends the type through the XEDITMARRY request. On NET_SUCCESS the
 * listener gets onSaveMarried for 1 or onSaveSingle for 2; on failure a toast is shown and the
 * choice stays set, so another click retries.
 */
package com.cytabex.yuanpuapp.love;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class ImproveMarriageFrag extends BaseFrag {

    private LinearLayout ll_view;
    private RadioGroup radioGroup;
    private TextView nextTV;
    /**
     * -1 means no choice yet; only 1 and 2 are ever assigned, and the click handler ignores any
     * other value.
     */
    private int type = -1;
    private IMarriageCallBack listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasTitleView = false;
    }

    @Override
    protected TitleView createTitleView() {
        return null;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_improvemarriage, null);
        initViews(view);
        return view;
    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    public void setListener(IMarriageCallBack listener) {
        this.listener = listener;
    }

    private void initViews(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_hunfou);
        nextTV = (TextView) view.findViewById(R.id.bt_next);
        // Stays disabled until one of the two radio buttons is checked.
        nextTV.setEnabled(false);
        ll_view = (LinearLayout) view.findViewById(R.id.paraneview);

        ll_view.setLayoutParams(new LinearLayout.LayoutParams(CommonTools
                .getDefaultDialogWidth(), LinearLayout.LayoutParams.WRAP_CONTENT));

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other checked id leaves both type and the button as they were.
                if (checkedId == R.id.rb_dan) {
                    nextTV.setEnabled(true);
                    type = 2;
                } else if (checkedId == R.id.rb_feidan) {
                    nextTV.setEnabled(true);
                    type = 1;
                }
            }
        });

        nextTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards against a click before a choice, when type is still -1.
                if (type == 2 || type == 1) {
                    save(type);
                }
            }
        });
    }

    /**
     * The parameter hides the field, and the callback reads this final copy, so it uses the value
     * from the moment of the click even if the radio selection changes while the request runs.
     */
    private void save(final int type) {
        JsonObject jsonObject = new JsonObject();
        // The server gets "1" or "2" after string2DesWithUrlCode.
        jsonObject.addProperty("marry", CommonTools.string2DesWithUrlCode(String.valueOf(type)));
        CommonTools.setLoadingVisible(getActivity(), true);
        GetDataManager.get(Urls.CmdGet.XEDITMARRY, jsonObject, new IVolleyResponse<ResultMessage>() {

            @Override
            public void onResponse(ResultMessage t) {
                CommonTools.setLoadingVisible(getActivity(), false);
                if (t == null || t.getCode() != Constant.NET_SUCCESS) {
                    showError();
                } else {
                    // Without a listener, a successful save only hides the loading indicator.
                    if (listener != null) {
                        if (type == 1) { // 非单
                            listener.onSaveMarried(type);
                        } else if (type == 2) {// 单
                            listener.onSaveSingle(type);
                        }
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

    private void showError() {
        Toaster.show("操作失败，请重试");
    }

    public interface IMarriageCallBack {
        void onSaveSingle(int flag);
        void onSaveMarried(int flag);
    }
}
