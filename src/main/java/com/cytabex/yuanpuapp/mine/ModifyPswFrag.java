/*
 * Change-password form with fields for the old password, the new password and a repeat. A text
 * watcher shared by all three fields enables the commit button only when none is empty. A click
 * checks that the two new entries match and then posts to PSW_MODIFY. The old password and the
 * repeat are sent as MD5 hashes of the text with the user key appended, and the new password is
 * sent as typed. The isSaving flag blocks repeat submits until a reply or error clears it.
 */
package com.cytabex.yuanpuapp.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.cytabex.yuanpuapp.rm.TitleViewRenMaiChuXu;
import com.cytabex.yuanpuapp.tools.MD5;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

/***
 * 修改密码Frag
 * 
 */
public class ModifyPswFrag extends BaseFrag implements TextWatcher {

    private EditText jiumimaEditText;
    private EditText xinmimaEditText;
    private EditText chongfumimaEditText;
    private TextView commitTV;
    /**
     * Set on click and cleared on a mismatch, a failed reply or a network error. On success it
     * stays set, because the activity finishes.
     */
    private boolean isSaving = false;

    @Override
    protected TitleView createTitleView() {
        TitleViewRenMaiChuXu titleView = new TitleViewRenMaiChuXu(getActivity());
        titleView.setZhongJianDaBiaoTiText(R.string.change_password);
        titleView.setZhongJianXiaoBiaoTiVisible(View.GONE);
        return titleView;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_modify_psw, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        if (v != null) {
            jiumimaEditText = (EditText) v.findViewById(R.id.jiumimaEditText);
            xinmimaEditText = (EditText) v.findViewById(R.id.xinmimaEditText);
            chongfumimaEditText = (EditText) v.findViewById(R.id.chongfumimaEditText);
            commitTV = (TextView) v.findViewById(R.id.commitBtn);
            commitTV.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Ignores taps while a request is in flight, so one submit sends only one
                    // request.
                    if (!isSaving) {
                        isSaving = true;
                        savePsw();
                    }

                }
            });
            jiumimaEditText.addTextChangedListener(this);
            xinmimaEditText.addTextChangedListener(this);
            chongfumimaEditText.addTextChangedListener(this);
        }
    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    private void savePsw() {
        String oldPswStr = jiumimaEditText.getText().toString();
        String newPswStr = xinmimaEditText.getText().toString();
        String confirmPswStr = chongfumimaEditText.getText().toString();
        // Nothing is sent unless all three fields have text.
        if (!TextUtils.isEmpty(oldPswStr) && !TextUtils.isEmpty(newPswStr)
                && !TextUtils.isEmpty(confirmPswStr)) {
            // The comparison is done on the plain text before hashing. On a mismatch the flag is
            // cleared so the user can correct the input and submit again.
            if (newPswStr.equals(confirmPswStr)) {
                request(oldPswStr, newPswStr, confirmPswStr);
            } else {
                isSaving = false;
                Toaster.show(R.string.not_password);
            }
        }
    }

    public void request(String oldPswStr, String newPswStr, String confirmPswStr) {
        CommonTools.setLoadingVisible(getActivity(), true);
        JsonObject jsonObject = new JsonObject();
        // The user key is appended to the password before hashing; for example, old text "a" is
        // hashed as "a" followed by the key.
        jsonObject.addProperty("password",
                MD5.getMD5(oldPswStr + UserManager.getUserKey()));
        jsonObject.addProperty("Newpwd", newPswStr);
        jsonObject.addProperty("Newpassword",
                MD5.getMD5(confirmPswStr + UserManager.getUserKey()));
        GetDataManager.post(Urls.CmdGet.PSW_MODIFY, jsonObject.toString(),
                new IVolleyResponse<ResultMessage>() {

                    @Override
                    public void onResponse(ResultMessage response) {
                        CommonTools.setLoadingVisible(getActivity(), false);
                        // Only a reply whose code equals Constant.NET_SUCCESS counts as success. A
                        // null reply or any other code is treated as failure.
                        if (response != null && response.getCode() == Constant.NET_SUCCESS) {
                            // The fragment may already be detached when the reply arrives, so
                            // getActivity can return null here.
                            if (getActivity() != null) {
                                getActivity().finish();
                            }
                            Toaster.show(R.string.modify_success);
                        } else {
                            // Clearing the flag re-allows the commit click so the user can retry.
                            isSaving = false;
                            Toaster.show(R.string.modify_failed);
                        }
                    }

                    @Override
                    public void onErrorListener(VolleyError error) {
                        CommonTools.setLoadingVisible(getActivity(), false);
                        isSaving = false;
                        Toaster.show(R.string.modify_failed);
                    };
                }, ResultMessage.class, "");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The Editable argument is ignored; all three fields are read again, because the watcher
        // cannot tell which field changed.
        String oldPswStr = jiumimaEditText.getText().toString();
        String newPswStr = xinmimaEditText.getText().toString();
        String confirmPswStr = chongfumimaEditText.getText().toString();
        if (TextUtils.isEmpty(oldPswStr) || TextUtils.isEmpty(newPswStr)
                || TextUtils.isEmpty(confirmPswStr)) {
            // The enabled state is checked first, so setEnabled is called only when the state
            // actually flips.
            if (commitTV.isEnabled()) {
                commitTV.setEnabled(false);
            }
        } else {
            if (!commitTV.isEnabled()) {
                commitTV.setEnabled(true);
            }
        }
    }

}
