/*
 * Title bar that adds a TitleViewRenMaiChuXuZhongJianView to the inherited middle layout and
 * forwards the main title and subtitle text, color, size, single-line and visibility setters to
 * it. The right-hand click listener goes to the inherited youbianTv.
 */
package com.cytabex.yuanpuapp.rm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.cytabex.yuanpuapp.common.TitleView;

@SuppressWarnings("all")
public class TitleViewRenMaiChuXu extends TitleView {

	private TitleViewRenMaiChuXuZhongJianView zhongjianview;

	public TitleViewRenMaiChuXu(Context context) {
		this(context, null);
	}

	public TitleViewRenMaiChuXu(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Built in the constructor after super, so zhongjianlayout already exists and every setter
		// finds zhongjianview non-null.
		initZhongJianLayout();
	}

	private void initZhongJianLayout(){
		zhongjianview = new TitleViewRenMaiChuXuZhongJianView(getContext());
		zhongjianlayout.addView(zhongjianview);
	}

	public void setZhongJianDaBiaoTiText(int resid) {
		zhongjianview.setZhongJianDaBiaoTiText(resid);
	}

	public void setZhongJianDaBiaoTiText(CharSequence text) {
		zhongjianview.setZhongJianDaBiaoTiText(text);
	}
	public void setZhongjianDabiaotiColor(int color){
		zhongjianview.setZhongjianDabiaotiColor(color);
	}

	public void setZhongJianXiaoBiaoTiText(int resid) {
		zhongjianview.setZhongJianXiaoBiaoTiText(resid);
	}

	public void setZhongJianXiaoBiaoTiText(CharSequence text) {
		zhongjianview.setZhongJianXiaoBiaoTiText(text);
	}

	public void setZhongJianXiaoBiaoTiVisible(int visible) {
		zhongjianview.setZhongJianXiaoBiaoTiVisible(visible);
	}

	public void setYouBianOnClickListener(View.OnClickListener l) {
		youbianTv.setOnClickListener(l);
	}

	/**
	 * The unit and size go straight to TextView.setTextSize on the main title only.
	 */
	public void setZhongjianbiaotiSize(int unit,int size){
		zhongjianview.setZhongjianBiaotiSize(unit,size);
	}
	public void setZhongjianDaTextViewSigleLine(boolean enable){
		zhongjianview.setZhongjianDaTextViewSigleLine(enable);
	}
}
