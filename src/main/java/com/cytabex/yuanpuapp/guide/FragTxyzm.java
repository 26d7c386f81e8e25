/*
 * Abstract screen for entering an SMS verification code. onCreate reads the phone and password
 * extras and requests a code with "DGetCaptcha". A successful reply shows the sent notice and
 * posts MSG_WHAT to a HandlerWeak, and each hanleCallBackMessage call then draws one step of a
 * countdown on the resend button. Once the input is non-empty, the confirm button becomes
 * selected, and tapping it sends "DCheckCaptcha". A successful check is handed to the subclass
 * through yzYzmOnResponse, while code-2 errors show dialogs. The back key and the title's left
 * button both ask before leaving.
 */
package com.cytabex.yuanpuapp.guide;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.HandlerWeak;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class FragTxyzm extends FragBase implements HandlerWeak.HandlerCallback {
    protected TextView mTxymTv;
    protected EditText mYzmEd;
    protected TextView mCxfsTv;
    protected TextView mQdTv;

    protected String mSjhStr;
    protected String mMMStr;
    protected String mFsyzmStr;
    protected String mCxfsStr;

    /**
     * Countdown value shown on the resend button. Despite its constant-style name it changes: it
     * is reset to 60 on each resend and lowered by one on each countdown step.
     */
    protected int HANDLER_TIMER = 60;
    protected HandlerWeak mHandlerWeak;

    /** 避免点击确定按钮过于频繁的时间戳 */
    private long clickTime = 0;

    /**
     * Reused buffer for the countdown label, created on the first countdown step.
     */
    private StringBuilder mTimerSb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity act = getActivity();
        Intent intent = act.getIntent();
        // Both values come from the launching Intent. mMMStr is not read in this class; the
        // registration subclass sends it.
        mSjhStr = intent.getStringExtra("shoujihao");
        mMMStr = intent.getStringExtra("mima");
        mFsyzmStr = getString(R.string.wmyfsyzmdzghm, mSjhStr);
        mCxfsStr = getString(R.string.chongxinfasong);
        // The handler must be registered before requestHQYZMData, because a successful reply posts
        // MSG_WHAT to it to start the countdown.
        mHandlerWeak = new HandlerWeak(act);
        mHandlerWeak.addCallBackListener(this);
        requestHQYZMData();
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_tianxieyanzhengma, null);
        mTxymTv = (TextView) view.findViewById(R.id.frag_txyzm_hm_tv);
        mYzmEd = (EditText) view.findViewById(R.id.frag_txyzm_yzm_ed);
        mYzmEd.addTextChangedListener(yzmTextWatcher);
        mCxfsTv = (TextView) view.findViewById(R.id.frag_txyzm_cxfs_tv);
        mCxfsTv.setOnClickListener(cxfsOnClickListener);
        mCxfsTv.setOnTouchListener(hideSoftListener);
        mQdTv = (TextView) view.findViewById(R.id.frag_txyzm_qd_tv);
        mQdTv.setOnClickListener(qdOnClickListener);
        mQdTv.setOnTouchListener(hideSoftListener);
        view.findViewById(R.id.parent).setOnTouchListener(hideSoftListener);
        return view;
    }

    private View.OnTouchListener hideSoftListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftInputFromWindow();
            // Returning false leaves the touch unconsumed, so the click listeners on the same
            // views still fire after the keyboard is hidden.
            return false;
        }
    };

    @Override
    protected void setTitleView(ViewTitle titleView) {
        titleView.getZuobianView().setOnClickListener(zuoBianOnClickListener);
        titleView.setZhongJianText(R.string.tianxieyanzhengma);
    }

    private View.OnClickListener zuoBianOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            hideSoftInputFromWindow();
            showBackDialog();
        }
    };

    private View.OnClickListener cxfsOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The button is disabled while a countdown runs. A click here restarts the counter at
            // 60 and hides the sent notice until the new request succeeds.
            HANDLER_TIMER = 60;
            mTxymTv.setVisibility(View.INVISIBLE);
            requestHQYZMData();
        }
    };

    private TextWatcher yzmTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The selected state doubles as the confirm button's enabled flag, which
            // qdOnClickListener checks. Any non-empty input selects it.
            if (mYzmEd.getText().toString().length() > 0) {
                mQdTv.setSelected(true);
            } else {
                mQdTv.setSelected(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener qdOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mQdTv.isSelected()) {
                long curTime = System.currentTimeMillis();
                // Debounces confirm taps by 1000 ms. With clickTime at 0 the first tap passes; a
                // tap 800 ms later is ignored, and one 1200 ms later sends another check.
                if (curTime - clickTime > 1000) {
                    clickTime = curTime;
                    requestYZYZMData();
                }
            }
        }
    };

    @Override
    public void hanleCallBackMessage() {
        // The post-decrement shows the value before lowering it. At 60 the hint reads the resend
        // text followed by (60) and the counter drops to 59. After the call that shows (1) the
        // counter is 0, so the next call re-enables the button, restores its text and removes any
        // queued MSG_WHAT messages.
        if (HANDLER_TIMER > 0) {
            mCxfsTv.setEnabled(false);
            // The text is cleared so that the TextView shows its hint, which carries the countdown
            // label.
            mCxfsTv.setText(null);
            if (mTimerSb == null) {
                mTimerSb = new StringBuilder();
            }
            mTimerSb.delete(0, mTimerSb.length());
            mTimerSb.append(mCxfsStr);
            mTimerSb.append("(");
            mTimerSb.append(HANDLER_TIMER--);
            mTimerSb.append(")");
            mCxfsTv.setHint(mTimerSb.toString());
        } else {
            mCxfsTv.setEnabled(true);
            mCxfsTv.setText(mCxfsStr);
            mHandlerWeak.removeMessages(HandlerWeak.MSG_WHAT);
        }
    }

    @Override
    protected boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBackDialog();
        }
        // Returns true for every key code, not only for back.
        return true;
    }

    private void showBackDialog() {
        Resources rs = getResources();
        // The first listener only returns false. The second finishes the host activity if the
        // fragment is still attached.
        DialogUtil.showDoubleTitleTextDialog(getActivity(), null, rs
                .getString(R.string.dxyzmknlyycsfjxdd), rs.getString(R.string.dengdai), rs
                .getString(R.string.back), new DialogBean.OnDialogClickListener() {

            @Override
            public boolean onClick(View v) {
                return false;
            }
        }, new DialogBean.OnDialogClickListener() {

            @Override
            public boolean onClick(View v) {
                FragmentActivity act = getActivity();
                if (act != null) {
                    act.finish();
                }
                return false;
            }
        });
    }

    /**
     * Shows the loading dialog and a sending toast, then requests a code for the phone number with
     * type "1", each value passed through string2DesWithUrlCode.
     */
    private void requestHQYZMData() {
        showDialog();
        Toaster.show(R.string.fasongzhong);
        JsonObject jsonP = new JsonObject();
        jsonP.addProperty("mobile", CommonTools.string2DesWithUrlCode(mSjhStr));
        jsonP.addProperty("type", CommonTools.string2DesWithUrlCode("1"));
        GetDataManager.get("DGetCaptcha", jsonP, new IVolleyResponse<CaptchaResultMessage>() {

            @Override
            public void onResponse(CaptchaResultMessage response) {
                // Skipped when the activity is gone or finishing, so no dialog or view is touched
                // after the screen closes.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    mTxymTv.setText(mFsyzmStr);
                    mTxymTv.setVisibility(View.VISIBLE);
                    // Starts the countdown on the resend button.
                    mHandlerWeak.sendEmptyMessage(HandlerWeak.MSG_WHAT);
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    // An error message that parses as JSON with code 2 disables resend and shows
                    // the limit dialog; for example, {"code":2,"max":5} formats the dialog with 5.
                    // Other codes are ignored, and a non-JSON message only prints a stack trace.
                    String msg = error.getMessage();
                    if (msg != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(msg);
                            int code = jsonObj.optInt("code");
                            if (code == 2) {
                                mCxfsTv.setEnabled(false);
                                showMaxCaptchaDialog(jsonObj);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, CaptchaResultMessage.class, null);
    }

    protected void showMaxCaptchaDialog(JSONObject jsonObj) {
        Resources rs = getResources();
        // opt returns null when "max" is absent, and that null is then what gets formatted into
        // the message.
        DialogUtil.showDoubleTitleTextDialog(getActivity(), null, rs.getString(R.string.yzmmtx_s_ccxfsjrydsxqmtzcz,
                jsonObj.opt("max")), rs.getString(R.string.ok), null, new DialogBean.OnDialogClickListener() {

            @Override
            public boolean onClick(View v) {
                return false;
            }
        }, null);
    }

    /**
     * Sends the phone number, the typed code and type "1". On success the loading dialog is left
     * open, so each yzYzmOnResponse override must dismiss it.
     */
    private void requestYZYZMData() {
        showDialog();
        JsonObject jsonP = new JsonObject();
        jsonP.addProperty("mobile", CommonTools.string2DesWithUrlCode(mSjhStr));
        jsonP.addProperty("captcha", CommonTools.string2DesWithUrlCode(mYzmEd.getText().toString()));
        jsonP.addProperty("type", CommonTools.string2DesWithUrlCode("1"));
        GetDataManager.get("DCheckCaptcha", jsonP, new IVolleyResponse<ResultMessage>() {

            @Override
            public void onResponse(ResultMessage response) {
                yzYzmOnResponse(response);
            }

            @Override
            public void onErrorListener(VolleyError error) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    dismissDialog();
                    String msg = error.getMessage();
                    if (msg != null) {
                        try {
                            JSONObject jsonObj = new JSONObject(msg);
                            int code = jsonObj.optInt("code");
                            // Only code 2 shows the wrong-code dialog; any other error just closes
                            // the loading dialog.
                            if (code == 2) {
                                showYZMCWDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }, ResultMessage.class, null);
    }

    /**
     * Receives the DCheckCaptcha reply on success. It is called with no activity check, and the
     * loading dialog is still showing.
     */
    protected abstract void yzYzmOnResponse(ResultMessage response);

    private void showYZMCWDialog() {
        Resources rs = getResources();
        DialogUtil.showSingleNoneTitleTextDialog(getActivity(), rs.getString(R.string.yzmywqcxsr), rs
                .getString(R.string.ok), new DialogBean.OnDialogClickListener() {

            @Override
            public boolean onClick(View v) {
                return false;
            }
        });
    }

    /**
     * Reply model for DGetCaptcha that adds captcha and max to ResultMessage. The class is passed
     * to GetDataManager.get as the response type.
     */
    public class CaptchaResultMessage extends ResultMessage {

        private static final long serialVersionUID = 5405217488225402900L;
        private String captcha;
        private String max;

        public String getCaptcha() {
            return captcha;
        }

        public void setCaptcha(String captcha) {
            this.captcha = captcha;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }
    }
}
