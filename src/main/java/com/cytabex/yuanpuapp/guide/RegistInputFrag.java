/*
 * Collects a country code, a mobile number and a password for registration and passes them to an
 * IRegistInputListener. The next-step button is enabled only while both text fields hold non-space
 * text and the agreement layout is selected. Both the Watcher and the agreement click maintain
 * that rule. A country code picked elsewhere comes back through refreshCountryCode, which may run
 * before or after the view exists.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.NoTitleViewBaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.CountryCode;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class RegistInputFrag extends NoTitleViewBaseFrag implements
        View.OnClickListener {
    private IRegistInputListener listener;
    private TextView countryCodeTV;
    private EditText mobileNumET;
    private TextView nextStepTV;
    private EditText pswET;
    private TextWatcher watcher;
    /**
     * Last accepted code; initViews redraws it, so a code set before the view was created still
     * appears.
     */
    private CountryCode countryCode;
    private LinearLayout agreementLayout;
    private TextView  agreementTV;
    
    /**
     * titleListener and titleStr belong to the base fragment; a null listener makes country and
     * next-step clicks do nothing.
     */
    public RegistInputFrag(IRegistInputListener listener, IResetTitleListener titleListener, String titleStr) {
        this.listener = listener;
        this.titleListener = titleListener;
        this.titleStr = titleStr;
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
    protected View initContainerView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_regist_inpoutinfo, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) { 
        if (v != null) { 
            // One Watcher serves both text fields, so an edit in either one re-evaluates the same
            // enable rule.
            watcher = new Watcher();
            countryCodeTV = (TextView)v.findViewById(R.id.countryCoudeTV);
            mobileNumET = (EditText)v.findViewById(R.id.mobileNumET);
            pswET = (EditText)v.findViewById(R.id.mobilePswET);
            nextStepTV = (TextView)v.findViewById(R.id.nextStepBtns);
            
            agreementLayout=(LinearLayout)v.findViewById(R.id.agreementlayout);
            agreementTV=(TextView)v.findViewById(R.id.agreementTV);
            // Html.fromHtml renders markup contained in the agreement string.
            agreementTV.setText(Html.fromHtml(getResources().getString(R.string.agreement))); 
            agreementLayout.setOnClickListener(this);
            // Starting unselected keeps typing from enabling nextStepTV until the agreement layout
            // is tapped.
            agreementLayout.setSelected(false);
            
            mobileNumET.addTextChangedListener(watcher);
            pswET.addTextChangedListener(watcher);
            nextStepTV.setOnClickListener(this);
            countryCodeTV.setOnClickListener(this);
            refreshCountryCode(countryCode);
        }
    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.countryCoudeTV:
                if (listener != null) {
                    listener.onCountryChanged();
                }
                break;
                
            case  R.id.agreementlayout:
                // The decision uses the state from before the toggle at the end of this case.
                // Tapping while unselected enables the button only if isInputFinish() holds;
                // tapping while selected always disables it.
                boolean selected = agreementLayout.isSelected();
                if(!selected){
                    if(isInputFinish()){
                        if(!nextStepTV.isEnabled()){
                            nextStepTV.setEnabled(true);
                        }
                    }else{
                        if(nextStepTV.isEnabled()){
                            nextStepTV.setEnabled(false);
                        }
                    }
                }else{
                    if(nextStepTV.isEnabled()){
                        nextStepTV.setEnabled(false);
                    }
                }
                agreementLayout.setSelected(selected?false:true);
                break;
                
            case R.id.nextStepBtns:
                if (listener != null) {
                    String num = mobileNumET.getText().toString();
                    String psw = pswET.getText().toString();
                    // A missing country code or blank inputs make the click do nothing. The raw
                    // num and psw texts are what get validated and forwarded.
                    if(countryCode != null && !TextUtils.isEmpty(CommonTools.getReplacedBackSpaceString(num))
                            && !TextUtils.isEmpty(CommonTools.getReplacedBackSpaceString(psw))){
                        // When DataValidator.shifoushihafashoujihao rejects num, a toast is shown
                        // and nothing is forwarded.
                        if(!DataValidator.shifoushihafashoujihao(num)){
                            Toaster.show("手机号码格式错误");
                            return;
                        }
                        listener.onNextStepCliked(countryCode, num, psw);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Ignores a null code, or one lacking DialingCode or countryNameCN, and keeps the previous
     * code. A name X with DialingCode 86 shows "X    +86". Before the view exists, only the field
     * is updated.
     */
    public void refreshCountryCode(CountryCode code) {
        if (code != null && !TextUtils.isEmpty(code.DialingCode) &&
                !TextUtils.isEmpty(code.countryNameCN)) {
            countryCode = code;
            if (countryCodeTV != null) {
                countryCodeTV.setText(new StringBuilder(countryCode.countryNameCN).append(
                        "    +").append(countryCode.DialingCode).toString());
            }
        }
    }
    
    /**
     * Spaces are removed before the emptiness test, so a field holding only spaces counts as
     * empty. Requires the views created in initViews.
     */
    public boolean isInputFinish(){
        String numStr =mobileNumET.getText().toString().trim().replaceAll(" ", "");
        String pswStr = pswET.getText().toString().trim().replaceAll(" ", ""); 
        if(!TextUtils.isEmpty(numStr) && !TextUtils.isEmpty(pswStr)){
            return true;
        }
        return false;
    }
    
    public interface IRegistInputListener {
        void onNextStepCliked(CountryCode code, String mobile, String psw);

        void onCountryChanged();
    }
    
    public class Watcher implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {  
            // Same rule as the agreement click: enabled only when both fields are filled and the
            // agreement is selected.
            if(isInputFinish() && agreementLayout.isSelected()){
                if(!nextStepTV.isEnabled()){
                    nextStepTV.setEnabled(true);
                }
            }else{
                if(nextStepTV.isEnabled()){
                    nextStepTV.setEnabled(false);
                }
            }
        }

    }
  
}
