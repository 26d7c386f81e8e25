/*
 * Lets the user enter a new password twice and passes it to an IOnResetPswListener. ontextChanged,
 * called by either UnderLineEditText, enables the commit button only while both fields are
 * non-empty. A commit click compares the two texts and either forwards the password or shows an
 * inconsistency dialog.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.NoTitleViewBaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.ui.UnderLineEditText;

/**
 * 重新设置密码的Frag.
 */
public class ResetPswFrag extends NoTitleViewBaseFrag implements View.OnClickListener,
        UnderLineEditText.ITextWatcher {
    private UnderLineEditText pswET;
    private UnderLineEditText repeatPswET;
    private TextView          commitBtn;
    private IOnResetPswListener listener;

    /**
     * With this constructor listener stays null, so a matching commit reaches no receiver.
     */
    public ResetPswFrag() {

    }
    public ResetPswFrag(IOnResetPswListener listener, IResetTitleListener titleListener, String titleStr) {
        this.listener = listener;
        this.titleListener = titleListener;
        this.titleStr = titleStr;
    }

    @Override
    protected TitleView createTitleView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasTitleView = false;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_reset_psw, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        if (v != null) {
            pswET =  (UnderLineEditText)v.findViewById(R.id.pswEdit);
            repeatPswET = (UnderLineEditText)v.findViewById(R.id.repeatPswEdit);
            pswET.setTextHint(getResources().getString(R.string.hint_xinmima));
            repeatPswET.setTextHint(getResources().getString(R.string.confirmation_pwd));
            commitBtn = (TextView)v.findViewById(R.id.commitResetbtn);
            pswET.addTextWatcher(this);
            repeatPswET.setInpuutTypePsw();
            pswET.setInpuutTypePsw();
            repeatPswET.addTextWatcher(this);
            commitBtn.setOnClickListener(this);
        }
    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.commitResetbtn) {
            // Exact comparison without trimming: "abc" and "abc " count as a mismatch and open the
            // dialog.
            if(pswET.getText().equals(repeatPswET.getText())){
                if(listener != null){
                    listener.onResetPsw(pswET.getText());
                }
            }else{
                showPswErrorDialog();
            }
        }
    }

    private void showPswErrorDialog() {
        DialogUtil.showSingleTitleDialog(getActivity(),
                getResources().getString(R.string.twice_input_inconsistent),
                getResources().getString(R.string.ok), null);
    }

    @Override
    public void ontextChanged(String result) {
        if(!TextUtils.isEmpty(pswET.getText())){
            if(!TextUtils.isEmpty(repeatPswET.getText())){
                if(!commitBtn.isEnabled()){
                    commitBtn.setEnabled(true);
                }
            }else{
                if(commitBtn.isEnabled()){
                    commitBtn.setEnabled(false);
                }
            }
        }else{
            if(commitBtn.isEnabled()){
                commitBtn.setEnabled(false);
            }
        }
    }

    public interface IOnResetPswListener {
        void onResetPsw(String psw);
    }
}
