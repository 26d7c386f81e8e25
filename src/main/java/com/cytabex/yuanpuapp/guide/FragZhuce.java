/*
 * Registration form fragment: three EditTexts (a mobile number and a password entered twice) feed
 * checkAllValid on every keystroke, which marks the mZcTv button selected only while all three are
 * non-empty. Clicking that button runs the checks in a fixed order (number format, password
 * length, DataValidator.checkPassword, then equality) and shows the dialog for the first check
 * that fails; if they all pass, a confirmation dialog opens. The confirmation's OK button calls
 * requestYanzhengSJH, which asks the server through GetDataManager whether the number is taken
 * and, if it is not, opens ActGuide with the number and password as extras. The static check and
 * dialog helpers take their views or Activity as arguments and touch no instance state.
 */
package com.cytabex.yuanpuapp.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.common.ViewTitle;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

/**
 * 注册页面
 */
public class FragZhuce extends FragBase {
    /**
     * Inclusive bounds used by checkMiMaLength: 6 and 22 characters pass, 5 and 23 fail.
     */
    public static final int MIMA_MAX_LENGTH = 22;
    public static final int MIMA_MIN_LENGHT = 6;
    private EditText mMmEd;
    private EditText mMmQrEd;
    private EditText mSjhEd;
    private TextView mZcTv;

    /**
     * The three watchers differ only in which field they are attached to; each reruns
     * checkAllValid on every change so the button state follows the current text.
     */
    private TextWatcher sjhTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAllValid();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mmTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAllValid();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mmqrTextChangedListener = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkAllValid();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private View.OnClickListener zcOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While any field is empty nothing happens and no dialog appears; the call also
            // refreshes the button's selected state.
            if (checkAllValid()) {
                boolean sjhB = checkShoujihao(mSjhEd);
                if (!sjhB) {
                    showSJHDialog(getActivity());
                } else {
                    // Both entries are length-checked separately, so a 6-character password with a
                    // 5-character confirmation still shows the password dialog rather than the
                    // mismatch dialog.
                    boolean mmB = checkMiMaLength(mMmEd) && checkMiMaLength(mMmQrEd);
                    if (!mmB) {
                        showMMDialog(getActivity());
                    } else if (DataValidator.checkPassword(mMmEd.getText().toString())
                            && DataValidator.checkPassword(mMmQrEd.getText().toString())) {
                        // Equality is checked only after both entries pass the length check and
                        // DataValidator.checkPassword, so a mismatch dialog never hides a format
                        // error.
                        boolean sameB = checkMimaSame(mMmEd, mMmQrEd);
                        if (!sameB) {
                            showNotSameDialog(getActivity());
                        } else {
                            showFSDialog();
                        }
                    } else {
                        showMMDialog(getActivity());
                    }
                }
            }
        }
    };

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_zhuce, null);
        mSjhEd = (EditText) view.findViewById(R.id.frag_zhuce_sjh_ed);
        mSjhEd.addTextChangedListener(sjhTextChangedListener);
        mMmEd = (EditText) view.findViewById(R.id.frag_zhuce_mm_ed);
        mMmEd.addTextChangedListener(mmTextChangedListener);
        mMmQrEd = (EditText) view.findViewById(R.id.frag_zhuce_mmqr_ed);
        mMmQrEd.addTextChangedListener(mmqrTextChangedListener);
        mZcTv = (TextView) view.findViewById(R.id.frag_zhuce_zc_tv);
        mZcTv.setOnClickListener(zcOnClickListener);
        initTiaokuan(view);
        // 触摸空白处隐藏软键盘
        view.findViewById(R.id.parent).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInputFromWindow();
                // Returning false leaves the touch unconsumed, so it still reaches the normal
                // touch handling after the keyboard is hidden.
                return false;
            }
        });
        return view;
    }

    private void initTiaokuan(View view) {
        TextView tiaokuan = (TextView) view.findViewById(R.id.frag_zhuce_tiaokuan);
        String djzcjbsnty = getString(R.string.djzcjbsnty);
        String ypfwtkhyszc = getString(R.string.ypfwtkhyszc);
        // Builds the notice as HTML: the second string sits inside 《》 corner brackets in colour
        // #ea5414 and is followed by an ideographic full stop; Html.fromHtml turns the font tag
        // into coloured spans.
        String tiaokuanStr = djzcjbsnty + "<font color='#ea5414'>\u300a" + ypfwtkhyszc + "\u300b</font>" + "\u3002";
        tiaokuan.setText(Html.fromHtml(tiaokuanStr));
    }

    @Override
    protected void setTitleView(ViewTitle titleView) {
        titleView.setZhongJianText(R.string.regist);
    }

    /**
     * Only emptiness is tested here; format and length are left to the click handler, so the
     * button can look ready while the input is still rejected on click.
     */
    private boolean checkAllValid() {
        boolean isValidate = checkEdIsNotNull(mSjhEd) && checkEdIsNotNull(mMmEd) && checkEdIsNotNull(mMmQrEd);
        mZcTv.setSelected(isValidate);
        return isValidate;
    }

    private void showFSDialog() {
        Resources rs = getResources();
        // The message resource is formatted with the current number, and only the OK listener
        // sends the request; cancel just returns.
        DialogUtil.showDoubleTitleTextDialog(getActivity(), rs.getString(R.string.qrsjhm),
                rs.getString(R.string.wmjfsyzmdzghm, mSjhEd.getText().toString()), rs.getString(R.string.cancel),
                rs.getString(R.string.ok), new DialogBean.OnDialogClickListener() {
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

    protected void requestYanzhengSJH() {
        // Both values are captured before the request, so the callback forwards what was confirmed
        // even if the fields are edited while the request is in flight.
        final String sjhStr = mSjhEd.getText().toString();
        final String mmStr = mMmEd.getText().toString();
        JsonObject jsonP = new JsonObject();
        // The number goes out as the "mobile" property after CommonTools.string2DesWithUrlCode,
        // while the extras below carry the plain text.
        jsonP.addProperty("mobile", CommonTools.string2DesWithUrlCode(sjhStr));
        GetDataManager.get("DCheckMobile", jsonP, new IVolleyResponse<DCheckMobileResultMessage>() {
            @Override
            public void onResponse(DCheckMobileResultMessage response) {
                // A null response, a flag of "1" and a network error (onErrorListener is empty)
                // all leave the user on this page; only another flag value moves on.
                if (response != null) {
                    // flag为1表示手机号已注册
                    if ("1".equals(response.flag)) {
                        Toaster.show(R.string.sjhyzc);
                    } else {
                        FragmentActivity act = getActivity();
                        // The fragment may be detached by the time the response arrives; with no
                        // Activity there is nothing to start from, so it returns.
                        if (act == null) {
                            return;
                        }
                        // The static frag value is assigned before goByIntent, so it is already
                        // set when the ActGuide intent is dispatched.
                        ActGuide.mFragValue = ActGuide.FRAG_TXYZM_ZHUCE;
                        Intent intent = new Intent(act, ActGuide.class);
                        intent.putExtra("shoujihao", sjhStr);
                        intent.putExtra("mima", mmStr);
                        ActGuide.goByIntent(act, intent);
                    }
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
            }
        }, DCheckMobileResultMessage.class, null);
    }

    /**
     * An empty first entry is normalised to "", so two empty fields count as equal; non-empty
     * entries are compared exactly, with case and spaces included.
     */
    public static boolean checkMimaSame(EditText ed1, EditText ed2) {
        String mmStr = ed1.getText().toString();
        String mmQrStr = ed2.getText().toString();
        if (TextUtils.isEmpty(mmStr)) {
            mmStr = "";
        }
        return mmStr.equals(mmQrStr);
    }

    public static boolean checkShoujihao(EditText ed) {
        boolean valid = false;
        if (ed != null) {
            String text = ed.getText().toString();
            // The cheap checks run first: "12345" starts with 1 but is under 11 characters, so it
            // returns false without reaching DataValidator; a null EditText also returns false.
            if (!TextUtils.isEmpty(text) && "1".equals(text.subSequence(0, 1)) && text.length() >= 11) {
                valid = DataValidator.shifoushihafashoujihao(text);
            }
        }
        return valid;
    }

    /**
     * True only for a non-null EditText holding at least one character; whitespace counts as
     * content.
     */
    public static boolean checkEdIsNotNull(EditText ed) {
        boolean valid = false;
        if (ed != null) {
            String text = ed.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                valid = true;
            }
        }
        return valid;
    }

    public static boolean checkMiMaLength(EditText ed) {
        boolean valid = false;
        if (ed != null) {
            String text = ed.getText().toString();
            if (!TextUtils.isEmpty(text)) {
                int length = text.length();
                if (length >= MIMA_MIN_LENGHT && length <= MIMA_MAX_LENGTH) {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Each of the three static dialog helpers shows a single-button dialog for the given Activity,
     * and its OK listener only returns false.
     */
    public static void showSJHDialog(Activity act) {
        Resources rs = act.getResources();
        DialogUtil.showSingleTitleTextDialog(act, rs.getString(R.string.sjhmcw), rs.getString(R.string.nsrdsygwxdsjhm),
                rs.getString(R.string.ok), new DialogBean.OnDialogClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        return false;
                    }
                });
    }

    public static void showNotSameDialog(Activity act) {
        Resources rs = act.getResources();
        DialogUtil.showSingleTitleTextDialog(act, rs.getString(R.string.mmszcw), rs.getString(R.string.lcmmsrbyzqcxsr),
                rs.getString(R.string.ok), new DialogBean.OnDialogClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        return false;
                    }
                });
    }

    public static void showMMDialog(Activity act) {
        Resources rs = act.getResources();
        DialogUtil.showSingleTitleTextDialog(act, rs.getString(R.string.mmszcw),
                rs.getString(R.string.qy622wryzfzhszmm), rs.getString(R.string.ok),
                new DialogBean.OnDialogClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        return false;
                    }
                });
    }

    /**
     * Response type for the DCheckMobile request; Gson fills flag from the JSON key "flag",
     * alongside whatever ResultMessage maps.
     */
    public class DCheckMobileResultMessage extends ResultMessage {
        private static final long serialVersionUID = -8892074501722409189L;
        @SerializedName("flag")
        public String flag;
    }
}
