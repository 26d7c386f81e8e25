/*
 * Shows a SwitchView labelled with the male and female strings and forwards its left or right
 * status to an IOnSexChangeListener. The fragment registers itself as the switch's change listener
 * and passes valid statuses on unchanged.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.NoTitleViewBaseFrag;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.ui.SwitchView;

public class SexFrag extends NoTitleViewBaseFrag implements SwitchView.IOnSwitchChangeListener { 
    private SwitchView switchView;
    private IOnSexChangeListener listener;

    /**
     * With this constructor listener stays null, so switch changes are dropped.
     */
    public SexFrag() {
    }
    
    public SexFrag(IOnSexChangeListener listener, IResetTitleListener titleListener, String titleStr) {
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
        View view = inflater.inflate(R.layout.frag_sex, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View v) {
        if (v != null) {
            switchView = (SwitchView)v.findViewById(R.id.sexSwitchView);
            switchView.setOnSwitchChangeListener(this);
            switchView.initSwitchTextView(R.string.male,R.string.female);
        }
    }

    @Override
    protected void setTitleView(TitleView titleview) {
        
    } 

    @Override
    public void onSwitchChange(int newStatus) {
        // Only STATUS_LEFT and STATUS_RIGHT are forwarded; any other status is dropped.
        if(newStatus == SwitchView.STATUS_LEFT || newStatus == SwitchView.STATUS_RIGHT){
            if(listener != null){
                listener.onSexChanged(newStatus);
            }
        } 
    }
    
    public interface IOnSexChangeListener{
        
        /**
         * Receives the SwitchView status constant unchanged, so implementers compare it with
         * SwitchView.STATUS_LEFT or SwitchView.STATUS_RIGHT.
         */
        void onSexChanged(int newStatus);
    }
}
