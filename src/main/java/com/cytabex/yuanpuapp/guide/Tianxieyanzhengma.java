/*
 * A FragBase subclass that returns no container view and leaves the title view untouched, so it
 * adds no content of its own.
 */
package com.cytabex.yuanpuapp.guide;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.base.FragBase;
import com.cytabex.yuanpuapp.common.ViewTitle;

/**
 * 填写验证码
 */ 
public class Tianxieyanzhengma extends FragBase {
 
    @Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
    	return null;
    }

    @Override
	protected void setTitleView(ViewTitle titleView) {
    	
    }
     
}
