/*
 * Marital-status step with a two-sided SwitchView and a login button. Each switch change enables
 * the button, records Constant.MARRIAGE_SIGAL or MARRIAGE_MARRIED, reports it through
 * onMarriageSwitchChanged and shows a toast. Clicking the button sends the recorded value through
 * onLogin. Both callbacks go to the IOnLoginClickedListener given to the three-argument
 * constructor.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.NoTitleViewBaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.ui.SwitchView;

/*婚姻状况界面*/
public class MaritalStatusFrag extends NoTitleViewBaseFrag implements
        SwitchView.IOnSwitchChangeListener, View.OnClickListener {

    /**
     * -1 until the switch first changes, then MARRIAGE_SIGAL for the left side and
     * MARRIAGE_MARRIED for STATUS_RIGHT. onLogin passes whatever value is held, including -1.
     */
    private int marriage_status=-1;
    private TextView loginBtn;
    private SwitchView switchView;


    private IOnLoginClickedListener loginListener;

    public MaritalStatusFrag() {
    }


    /**
     * The title listener and title go into fields this class inherits from NoTitleViewBaseFrag;
     * the no-argument constructor leaves them and loginListener unset.
     */
    public MaritalStatusFrag(IOnLoginClickedListener listener,
                             IResetTitleListener titleListener, String title) {

        this.loginListener = listener;
        this.titleListener = titleListener;
        this.titleStr = title;
    }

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
    protected View initContainerView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View view = inflater
                .inflate(R.layout.frag_maritalstatus, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        if (v != null) {
            switchView = (SwitchView) v.findViewById(R.id.sexSwitchView);
            switchView.setOnSwitchChangeListener(this);
            // 设置显示文字
            switchView.initSwitchTextView(R.string.single,
                    R.string.married);

            loginBtn = (TextView) v.findViewById(R.id.loginBtn);
            loginBtn.setOnClickListener(this);
        }

    }

    @Override
    protected void setTitleView(TitleView titleview) {
    }

    /**
     * This only enables the button; nothing in this class disables it again, so once either side
     * is chosen it stays clickable.
     */
    private void setLoginBtnEnabled() {
        if (!loginBtn.isEnabled()) {
            loginBtn.setEnabled(true);
        }

    }

    @Override
    public void onSwitchChange(int newStatus) {
        // Statuses other than STATUS_LEFT and STATUS_RIGHT leave the status, the button and the
        // listener untouched.
        if (newStatus == SwitchView.STATUS_LEFT) {
            setLoginBtnEnabled();
            marriage_status = Constant.MARRIAGE_SIGAL;
            if (loginListener != null) {
                loginListener.onMarriageSwitchChanged(marriage_status);
            }
            Toaster.show("单身");

        } else if(newStatus == SwitchView.STATUS_RIGHT) {
            setLoginBtnEnabled();
            marriage_status = Constant.MARRIAGE_MARRIED;
            if (loginListener != null) {
                loginListener.onMarriageSwitchChanged(marriage_status);
            }
            Toaster.show("非单身");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.loginBtn:
                if (loginListener != null) {
                    loginListener.onLogin(marriage_status);
                }

                break;
        }
    }


    /**
     * onMarriageSwitchChanged fires on every recognised switch change and onLogin only on button
     * clicks, and both carry the same status values.
     */
    public interface IOnLoginClickedListener {
        public void onLogin(int status);
        public void onMarriageSwitchChanged(int status);
    }
}
