/*
 * Base fragment for screens without a title view: it clears hasTitleView after the parent's
 * onCreate and supplies neither a title view nor a container view. On each resume it passes
 * titleStr to titleListener, if a subclass has set one.
 */
package com.cytabex.yuanpuapp.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.guide.IResetTitleListener;

/**
 * 功能描述：不需要TitleView的Fragment可以继承于它
 */
public class NoTitleViewBaseFrag extends BaseFrag {
    /**通过这个设置标题*/
    protected IResetTitleListener titleListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so whatever the parent assigned is replaced by this value.
        this.hasTitleView = false;
    }

    @Override
    protected TitleView createTitleView() {
        return null;
    }

    @Override
    protected void setTitleView(TitleView titleview) {
    }

    /**
     * Text handed to titleListener on each resume; it is passed as is, null included.
     */
    protected String titleStr;

    @Override
    protected View initContainerView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return null;
    }



    /**设置了监听器时，每次显示都通过它重置标题*/
    @Override
    public void onResume() {
        super.onResume();
        if(titleListener != null){
            titleListener.onTitleReset(titleStr);
        }
    }
}
