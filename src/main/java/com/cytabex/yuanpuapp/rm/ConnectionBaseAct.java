/*
 * Hosts a people-list screen. onCreate inflates a layout that holds a title bar and a container,
 * asks the subclass for its content through initContentView, and puts the returned View or
 * Fragment into the container. The title bar's right button opens a PaixuPopWindow, which reports
 * the user's choice back through onSortByScore or onSortBySex. Each of those first stores the
 * chosen value in paixu_select and then calls the matching abstract sort method, so the subclass
 * reloads with the new value already in place.
 */
package com.cytabex.yuanpuapp.rm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

/**
 * 人脉储蓄基础页面
 */
public abstract class ConnectionBaseAct extends LoadingAct implements PaixuPopWindow.IConnectionSortListener{
	/**
	 * The ordering value chosen in the popup, starting at 0; ConnectionListFrag sends it as
	 * PaixuYiju with every page request.
	 */
	public int paixu_select = 0;
    protected PaixuPopWindow.SortType sortType;
    private FrameLayout contentView;
    protected TitleViewRenMaiChuXu mTitleView;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_connection_base);
		initViews(savedInstanceState);
		// This is created after initViews, so sortType is still null while a subclass's
		// initContentView runs; the popup reads it only on a click, after onCreate has returned.
		sortType = new PaixuPopWindow.SortType();

	}
    private void initViews(Bundle savedInstanceState){
    	mTitleView = (TitleViewRenMaiChuXu) findViewById(R.id.connectionBaseTitleview);
    	contentView = (FrameLayout) findViewById(R.id.container);
    	Object object = initContentView(savedInstanceState);
    	if (object != null) {
			if(object instanceof View){
				contentView.addView((View)object);
			}else if(object instanceof Fragment){
				// On restore the fragment manager re-attaches the earlier fragment itself, so
				// adding it again would stack a second copy. The filter button setup below still
				// runs.
				if (savedInstanceState != null) {
					object = null;
				}
				Fragment fragment = (Fragment) object;
				if (fragment != null) {
					getSupportFragmentManager().beginTransaction()
					.add(R.id.container, fragment).commit();
				}
			}
		}
    	//设置筛选按钮事件监听
        mTitleView.setYouBianText(getResources().getString(R.string.screen));
        mTitleView.setYouBianOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PaixuPopWindow pop = new PaixuPopWindow(ConnectionBaseAct.this,ConnectionBaseAct.this, sortType);
				pop.showAsDropDown(mTitleView);
			}
		});
    }
	
	
	/**
	 * 根据排序类别分数高低排序
	 */
	public abstract void sortByScore();
	/**
	 * 根据排序类别性别优先排序
	 */
	public abstract void sortBySex();
	
	/**
	 * May return a View, a Fragment or null; for any other type, or for null, nothing goes into
	 * the container, but the filter button is still set up.
	 */
	public abstract Object initContentView(Bundle savedInstanceState);
	/**
	 * 排序 分数高低框
	 */
	@Override
	public void onSortByScore(PaixuPopWindow.SortType type){
		paixu_select = type.score;
		sortByScore();
	}
	/**
	 * 排序  性别 优先
	 */
	@Override
	public void onSortBySex(PaixuPopWindow.SortType type) {
		paixu_select = type.sex;
		sortBySex();
	}
	 
	

	
	
	
	
}
