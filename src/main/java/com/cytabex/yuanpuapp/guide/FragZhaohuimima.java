/*
 * Phone-number entry screen. The next button's selected state follows whether the field is
 * non-empty, as judged by FragZhuce.checkEdIsNotNull. Tapping the button checks the number's
 * format with FragZhuce.checkShoujihao and shows either an error dialog or a confirmation dialog.
 * Confirming sends "DCheckMobile". A reply with flag 1 opens ActGuide on FRAG_TXYZM_ZHMM with the
 * number, flag 0 shows the weizhuce toast, and anything else shows the request-failed toast.
 */
package com.cytabex.yuanpuapp.guide;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.CheckMobileResult;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class FragZhaohuimima extends FragBase {

    private EditText mSjhEd;
    private TextView xybTv;

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_zhaohuimima, null);
        mSjhEd = (EditText) view.findViewById(R.id.frag_zhaohuimima_sjh_ed);
        mSjhEd.addTextChangedListener(sjhTextWatcher);
        xybTv = (TextView) view.findViewById(R.id.frag_zhuce_xyb_tv);
        xybTv.setOnClickListener(xybOnClickListener);
        return view;
    }

    @Override
    protected void setTitleView(ViewTitle titleView) {
        titleView.setZhongJianText(R.string.back_password);
    }

    private TextWatcher sjhTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every edit, so the button's selection always tracks the current input.
            checkAllValid();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Returns the result as well as updating the button, so the click handler can reuse the same
     * test.
     */
    private boolean checkAllValid() {
        boolean valid = FragZhuce.checkEdIsNotNull(mSjhEd);
        if (valid) {
            xybTv.setSelected(true);
        } else {
            xybTv.setSelected(false);
        }
        return valid;
    }

    private View.OnClickListener xybOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Taps on an unselected button do nothing. A number that is non-empty but badly
            // formatted gets the FragZhuce dialog instead of a request.
            if (checkAllValid()) {
                boolean sjhB = FragZhuce.checkShoujihao(mSjhEd);
                if (!sjhB) {
                    FragZhuce.showSJHDialog(getActivity());
                } else {
                    showFSDialog();
                }
            }
        }
    };

    private void showFSDialog() {
        Resources rs = getResources();
        // The cancel listener only returns false; the confirm listener sends the check request.
        DialogUtil.showDoubleTitleTextDialog(getActivity(), rs.getString(R.string.qrsjhm), rs.getString(
                R.string.wmjfsyzmdzghm, mSjhEd.getText().toString()), rs.getString(R.string.cancel), rs
                .getString(R.string.ok), new DialogBean.OnDialogClickListener() {

            @Override
            public boolean onClick(View v) {
                return false;
            }
        }, new DialogBean.OnDialogClickListener() {

            @Override
            public boolean onClick(View v) {
                requestYanzhengSJH();
                return false;
            }
        });
    }

    private void requestYanzhengSJH() {
        showDialog();
        // Captured when the request starts, so the Intent carries the number that was checked even
        // if the field is edited while the request is pending.
        final String sjh = mSjhEd.getText().toString();
        JsonObject jsonP = new JsonObject();
        jsonP.addProperty("mobile", CommonTools.string2DesWithUrlCode(sjh));
        GetDataManager.get("DCheckMobile", jsonP, new IVolleyResponse<CheckMobileResult>() {

            @Override
            public void onResponse(CheckMobileResult response) {
                dismissDialog();
                if (getActivity() != null) {
                    // Flag 1 means the number can proceed, and the code-entry page is opened with
                    // it. Flag 0 and any other flag each get their own toast.
                    if (response != null && response.getCode() == Constant.NET_SUCCESS) {
                        if (response.getFlag() == 1) {
                            ActGuide.mFragValue = ActGuide.FRAG_TXYZM_ZHMM;
                            FragmentActivity act = getActivity();
                            Intent intent = new Intent(act, ActGuide.class);
                            intent.putExtra("shoujihao", sjh);
                            ActGuide.goByIntent(act, intent);
                        } else if (response.getFlag() == 0) {
                            Toaster.show(R.string.weizhuce);
                        } else {
                            Toaster.show(R.string.request_failed_toaster);
                        }
                    } else {
                        Toaster.show(R.string.request_failed_toaster);
                    }
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                // Network errors close the loading dialog and show nothing else.
                dismissDialog();
            }
        }, CheckMobileResult.class, null);
    }
}
