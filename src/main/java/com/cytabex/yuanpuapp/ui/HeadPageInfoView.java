/*
 * Shows an avatar, a name and a small indicator icon for a profile header, inflating its own
 * layout into this view. Images load through an ImageFetcher sized 200 by 200 that shows a default
 * avatar while loading. setData fills all three parts at once, while the other setters change only
 * the name's drawables or the icon.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.othercenter.DuifangHeaderFooterViewBase;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 主页 简介控件
 */
public class HeadPageInfoView extends DuifangHeaderFooterViewBase{

	private RoundImageView headIV;
	private ImageFetcher mImageFetcher;
	private ImageView readICon;
	
	public HeadPageInfoView(Context context) {
		this(context, null);
	}
	
	public HeadPageInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public HeadPageInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		initViews();
	}
	
	private TextView nameTV;
	private void initViews(){
		inflate(getContext(), R.layout.ui_headpageinfo, this);
		headIV = (RoundImageView)findViewById(R.id.headiv);
		readICon = (ImageView) findViewById(R.id.readIcon);
		nameTV = (TextView) findViewById(R.id.nameTV);
		mImageFetcher= CommonTools.getImageFetcher(getContext(), 200, 200);
		mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
	}
	
	public void setNameTextDrawable(Drawable left,Drawable top,Drawable right,Drawable bottom){
		// Drawables keep their intrinsic size; a null argument leaves that side empty.
		nameTV.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
	}
	
	/**
	 * 设置头像和名称
	 * @param headUrl
	 * @param name
	 * @param showRedICon
	 */
	public void setData(String headUrl,String name,boolean showRedICon){
		// An empty or null URL shows the default avatar at once instead of starting a load.
		if(TextUtils.isEmpty(headUrl))headIV.setImageResource(R.drawable.s24_icon_morentouxiang);
		else mImageFetcher.loadImage(headUrl, headIV);
		nameTV.setText(CommonTools.getString(name));
		// GONE rather than INVISIBLE, so the hidden icon takes no space.
		readICon.setVisibility(showRedICon?View.VISIBLE:View.GONE);
	}
	
	public void setRedIconVisibility(boolean visible){
		readICon.setVisibility(visible?View.VISIBLE:View.GONE);
	}
	
}
