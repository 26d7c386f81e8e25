/*
 * Title bar that inflates ui_titleview into itself and exposes its left image, its middle and
 * right containers, and a right-hand text. During inflation the left image is wired to call
 * onBackPressed on the context, so the view must be hosted by an Activity for that cast to
 * succeed. Callers add their own content through the container getters. The two right-text setters
 * differ: the resource-id version also makes the text visible, while the String version leaves
 * visibility unchanged.
 */
package com.cytabex.yuanpuapp.common;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class TitleView extends LinearLayout {
	protected ImageView zuobianImg;//左边
	protected LinearLayout zhongjianlayout;//中间的容器布局
	protected LinearLayout youbianlayout;//右边的容器布局
	protected TextView youbianTv;//右边的左边是TextView的布局
	private RelativeLayout parentRel;

	public TitleView(Context context) {
		// Passes null attrs so both constructors share a single initView path.
		this(context, null);
	}
	public TitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView(){
		// The layout is attached to this view, so the findViewById calls below search the inflated
		// children.
		inflate(getContext(), R.layout.ui_titleview, this);
		zuobianImg = (ImageView) findViewById(R.id.zuobianImg);
		zhongjianlayout = (LinearLayout)findViewById(R.id.zhongjianlayout);
		youbianlayout = (LinearLayout)findViewById(R.id.youbianlayout);
		youbianTv = (TextView)findViewById(R.id.youbiantv);

		zuobianImg.setOnClickListener(zuobianOnClick);
		parentRel = (RelativeLayout) findViewById(R.id.titleParent);
	}
	public void setZuoBianVisible(){
		zuobianImg.setVisibility(VISIBLE);
	}
	public void setZuoBianGone(){
		zuobianImg.setVisibility(GONE);
	}
	private OnClickListener zuobianOnClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			((Activity)getContext()).onBackPressed();
		}
	};
	public LinearLayout getZhongjianlayout(){
	    return zhongjianlayout;
	}
	public LinearLayout getYoubianLayout(){
	    return youbianlayout;
	}
	
	/**
	 * 右边布局 请加文字 ,请用此方法
	 * @param resid
	 */
	public void setYouBianText(int resid){
		youbianTv.setText(resid);
		if (youbianTv.getVisibility() != VISIBLE) {
			youbianTv.setVisibility(VISIBLE);
		}
	}
	
	public ImageView getBackImageView(){
	    // Exposes the back image so callers can swap its icon or replace the default back
	    // listener.
	    return zuobianImg;
	}

    /**
     * 设置右边文字
     * @param text
     */
    public void setYouBianText(String text) {
        youbianTv.setText(text);
    }
    
    public void setYouBianVisible(int visible) {
        youbianTv.setVisibility(visible);
    }

    public void setTitleBackGroundResource(int resId){
        // Resource ids of 0 or below are ignored, and the current background stays.
        if(resId > 0){
            parentRel.setBackgroundResource(resId);
        }
    }

}
