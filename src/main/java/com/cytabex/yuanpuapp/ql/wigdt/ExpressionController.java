/*
 * Hosts the emoji panel: a pager of emoji categories, a tab strip of category names, and a dot
 * indicator for the pages inside the current category. Tab taps and outer page swipes both lead to
 * the tab being highlighted and the indicator being pointed at that category's inner pager, which
 * keeps the three views in step.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Toaster;
import com.viewpagerindicator.CirclePageIndicator;

public class ExpressionController extends FrameLayout implements ExpressionNameView.IExpressionFunctionOnClickListener{

	private ExpressionViewPager pager;
	private ExpressionNameView nameView;
	private CirclePageIndicator mIndicator;
	public ExpressionController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ExpressionController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpressionController(Context context) {
		super(context);
		init();
	}
	
	/**
	 * Hands the listener to the outer pager, whose grids report emoji taps and delete taps to it.
	 */
	public void setOnExpressionClickListener(ExpressionViewPager.IExpressionClickedListener expressionClickedListener) {
		if(pager!=null) {
			pager.setListener(expressionClickedListener);
		}
	}
	private void init() {
		inflate(getContext(), R.layout.ui_expressioncontroller, this);
		pager = (ExpressionViewPager) findViewById(R.id.mPagers);
		nameView = (ExpressionNameView) findViewById(R.id.nameView);
		nameView.setListener(this);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){
			
			@Override
			public void onPageSelected(int position) {
				pagerChanges(position);
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		mIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		// mIndicator must be found before this first call, because pagerChanges uses it. While
		// currentPagerIndex is still -1, position 0 counts as moving forward, so the indicator
		// starts on the first inner page.
		pagerChanges(0);
	}
	
	/**
	 * -1 means no category has been shown yet. It is only updated when the chosen category has an
	 * inner pager.
	 */
	private int currentPagerIndex = -1;
	private void pagerChanges(int position) {
		nameView.resetItemState(position);
		ViewPager v = pager.getViewPagerAt(position);
		if(v!=null){
			int numCount = v.getAdapter().getCount() - 1;
			// Going back to a lower page starts the indicator at the inner pager's last page,
			// and going forward starts it at 0. Reselecting the same page leaves it unchanged.
			if(currentPagerIndex>position){
				mIndicator.setViewPager(v, numCount);
			}else if(currentPagerIndex<position){
				mIndicator.setViewPager(v, 0);	
			}
			currentPagerIndex = position;
		}
	}
	
	@Override
	public void onExpressionSettingClicked() {
		Toaster.show("功能暂未开放");
	}

	@Override
	public void onExpressionSelected(int id) {
		// -1 and any id not below the outer pager's child count are ignored. Unlike a swipe, a tab
		// tap always resets the indicator to the first inner page.
		if(id!=-1) {
			if(id<pager.getChildCount()) {
				pager.setCurrentItem(id);
				mIndicator.setViewPager(pager.getViewPagerAt(id), 0);
			}
		}
	}
}
