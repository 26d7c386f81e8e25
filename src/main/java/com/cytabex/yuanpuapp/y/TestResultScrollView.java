/*
 * Lays out an evaluation result as one scrolling column: a histogram, a ShuangFangView and a
 * FortunePageView, optionally wrapped by header and footer views. Each section's entrance
 * animation plays once it scrolls into sight. setData rebuilds the column. After that, each IDLE
 * report from the ScrollingView makes stopScrolling compare the sections visible at the previous
 * idle offset with those visible now, and start the animation of each section that has newly
 * appeared. That calculation uses viewHeight, kept by onSizeChanged, and the heights of the
 * sections themselves.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.othercenter.DuifangHeaderFooterViewBase;
import com.cytabex.yuanpuapp.widget.ShuangFangView;

/**
 * 测评结果ScrollView
 */
public class TestResultScrollView extends FrameLayout implements ScrollingView.IScrollViewListener{
	
	/**
	 * Indices follow the top-to-bottom order in which setData adds the sections; visibility ranges
	 * compare them as numbers.
	 */
	private static final int INDEX_HEADER = 0;
	private static final int INDEX_HIS = 1;
	private static final int INDEX_SHUANGFANG = 2;
	private static final int INDEX_FORTUNE = 3;
	private static final int INDEX_FOOTER = 4;
	
	private ScrollingView scrollView;
	private ShuangFangView shuangfangView;
	private DetermineHistogramView histogramView;
	private FortunePageView fortunePageView;//运势
	private LinearLayout ll_scrollContent;//放内容
	
	/**
	 * Zero until the first size change; while it is zero, every range ends at the section where it
	 * starts.
	 */
	private int viewHeight;
	/**
	 * Scroll offset at the last IDLE event; it starts at 0, so the first comparison is made
	 * against the top of the content.
	 */
	private int lastScrollY = 0;
	private DuifangHeaderFooterViewBase headView;
	private DuifangHeaderFooterViewBase footerView;
	/**
	 * Only when this is true does setData add the header and footer, and only then do range
	 * calculations count the header's height.
	 */
	private boolean isOtherPage = true;
	
	
	public TestResultScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public TestResultScrollView(Context context) {
		this(context, null);
	}
	
	public TestResultScrollView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public void setOtherPage(boolean isOtherPage){
		this.isOtherPage = isOtherPage;
	}

	private void initView() {
		inflate(getContext(), R.layout.ui_testresult, this);
		scrollView = (ScrollingView) findViewById(R.id.scrollview);
		
		ll_scrollContent = (LinearLayout) findViewById(R.id.scrollContent);
		
		scrollView.setScrollViewListener(this);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		viewHeight = h;
	}
	
	/**
	 * Only stores the view; the next setData call places it in the column, so this must be called
	 * first.
	 */
	public void addHeaderView(DuifangHeaderFooterViewBase view){
		this.headView = view;
	}
	
	public void addFooterView(DuifangHeaderFooterViewBase view){
		this.footerView = view;
	}
	
	/**
	 * Does nothing until setData has created the ShuangFangView.
	 */
	public void refreshModifyRelation(String strShuxi, String strGuanxi){
		if(shuangfangView != null){
			shuangfangView.refreshModify(strShuxi, strGuanxi);
		}
	}
	
	public void setData(DetermineInfo info) {
		// Clearing first lets setData run again; the section views are created anew each time.
		if (ll_scrollContent.getChildCount() > 0){
			ll_scrollContent.removeAllViews();
		}
		
		if(isOtherPage && headView != null){
			ll_scrollContent.addView(headView);
		}
		
		histogramView = new DetermineHistogramView(getContext());
		shuangfangView = new ShuangFangView(getContext());
		fortunePageView = new FortunePageView(getContext());
		
		ll_scrollContent.addView(histogramView);
		ll_scrollContent.addView(shuangfangView);
		ll_scrollContent.addView(fortunePageView);
		
		if(isOtherPage && footerView != null){
			ll_scrollContent.addView(footerView);
		}
		
		shuangfangView.setData(info);
		histogramView.setData(info);
		fortunePageView.setData(info);
		fortunePageView.checkFirstIn();
	}
	
	private void handleMove(){
		
	}
	
	//判断已经滚动的距离之后，应该要在可见的区域哪些部分
	private Point getVisibleItemIndexRange(int offset){
		Logg.e("-getVisibleItemIndexRange-viewHeight = " + viewHeight);
		int headerHeight = 0;
		if(isOtherPage && headView != null){
			headerHeight = headView.getViewHeight();
		}
		// Needs setData to have created the section views.
		int hisHeight = histogramView.getViewHeight();
		int shuangfangHeight = shuangfangView.getViewHeight();
		int fortuneHeight = fortunePageView.getViewHeight();
		
		//当前可解析距离
		int count = viewHeight;
		
		int startIndex = 0;
		Point p = new Point();
		
		// With no header counted, headerHeight is 0, so a non-negative offset never enters this
		// branch.
		if(offset < headerHeight){
			startIndex = 0;
			p.x = startIndex;
			
			count = viewHeight - (headerHeight - offset);
			if(count <= 0 ){
				p.y = INDEX_HEADER;
				return p;
			}
			
			count = count - hisHeight;
			if(count <= 0){
				p.y = INDEX_HIS;
				return p;
			}
			
			count = count - shuangfangHeight;
			if(count <= 0){
				p.y = INDEX_SHUANGFANG;
				return p;
			}
			
			count = count - fortuneHeight;
			if(count <= 0){
				p.y = INDEX_FORTUNE;
				return p;
			} else {
				// The footer's height is never measured; any space left after the fortune section
				// is counted as footer.
				p.y = INDEX_FOOTER;
				return p;
			}
		} else if(offset < headerHeight + hisHeight){
			startIndex = INDEX_HIS;
			p.x = startIndex;
			
			count = viewHeight - (headerHeight + hisHeight - offset);
			if(count <= 0 ){
				p.y = INDEX_HIS;
				return p;
			}
			
			count = count - shuangfangHeight;
			if(count <= 0){
				p.y = INDEX_SHUANGFANG;
				return p;
			}
			
			count = count - fortuneHeight;
			if(count <= 0){
				p.y = INDEX_FORTUNE;
				return p;
			} else {
				p.y = INDEX_FOOTER;
				return p;
			}
		} else if(offset < headerHeight + hisHeight + shuangfangHeight){
			startIndex = INDEX_SHUANGFANG;
			p.x = startIndex;
			
			count = viewHeight - (headerHeight + hisHeight + shuangfangHeight - offset);
			if(count <= 0 ){
				p.y = INDEX_SHUANGFANG;
				return p;
			}
			
			count = count - fortuneHeight;
			if(count <= 0){
				p.y = INDEX_FORTUNE;
				return p;
			} else {
				p.y = INDEX_FOOTER;
				return p;
			}
		} else if(offset < headerHeight + hisHeight + shuangfangHeight + fortuneHeight){
			count = viewHeight - (headerHeight + hisHeight + shuangfangHeight + fortuneHeight - offset);
			startIndex = INDEX_FORTUNE;
			p.x = startIndex;
			
			if(count <= 0 ){
				p.y = INDEX_FORTUNE;
				return p;
			} else {
				p.y = INDEX_FOOTER;
				return p;
			}
		} else {
			startIndex = INDEX_FOOTER;
			p.x = startIndex;
			p.y = INDEX_FOOTER;
			return p;
		}
		
	}
	
	/**
	 * True when index lies in the inclusive range x to y; a null point contains nothing.
	 */
	private boolean isContainsIndexAt(Point point, int index) {
		boolean containsIndex = false;
		if (point != null) {
			if (point.x == index || point.y == index) {
				containsIndex = true;
			}else if(index > point.x && index < point.y){
				containsIndex = true;
			}
		}
		return containsIndex;
	}

	/**
	 * A section is animated only when it is in the current range but was not in the range at the
	 * previous stop, so it does not replay while it stays in view between stops; lastScrollY moves
	 * to the new offset at the end.
	 */
	private void stopScrolling() {
		int scrollY = scrollView.getVerticalScrollOffset();
		Point lastPoint = getVisibleItemIndexRange(lastScrollY);
		Point currentPoint = getVisibleItemIndexRange(scrollY);
		
		switch (currentPoint.x) {
		case INDEX_HEADER:
			if(isContainsIndexAt(currentPoint, INDEX_HIS) && !isContainsIndexAt(lastPoint, INDEX_HIS)){
				histogramView.startViewAnimation();
			}
			if(isContainsIndexAt(currentPoint, INDEX_SHUANGFANG) && !isContainsIndexAt(lastPoint, INDEX_SHUANGFANG)){
				shuangfangView.startViewAnimation();
			}
			if(isContainsIndexAt(currentPoint, INDEX_FORTUNE) && !isContainsIndexAt(lastPoint, INDEX_FORTUNE)){
				fortunePageView.startViewAnimation();
			}
			break;
		// When the range starts at the histogram, the histogram is visible for certain, so only
		// the previous range is checked for it.
		case INDEX_HIS:
			if(!isContainsIndexAt(lastPoint, INDEX_HIS)){
				histogramView.startViewAnimation();
			}
			if(isContainsIndexAt(currentPoint, INDEX_SHUANGFANG) && !isContainsIndexAt(lastPoint, INDEX_SHUANGFANG)){
				shuangfangView.startViewAnimation();
			}
			if(isContainsIndexAt(currentPoint, INDEX_FORTUNE) && !isContainsIndexAt(lastPoint, INDEX_FORTUNE)){
				fortunePageView.startViewAnimation();
			}
			break;
		case INDEX_SHUANGFANG:
			if(!isContainsIndexAt(lastPoint, INDEX_SHUANGFANG)){
				shuangfangView.startViewAnimation();
			}
			if(isContainsIndexAt(currentPoint, INDEX_FORTUNE) && !isContainsIndexAt(lastPoint, INDEX_FORTUNE)){
				fortunePageView.startViewAnimation();
			}
			break;
		case INDEX_FORTUNE:
			if(!isContainsIndexAt(lastPoint, INDEX_FORTUNE)){
				fortunePageView.startViewAnimation();
			}
			break;
		// A range that starts at the footer has no section to animate.
		default:
			break;
		}
		lastScrollY = scrollY;
	}

	@Override
	public void onScrollChanged(ScrollingView.ScrollType scrollState) {
		// Only the settled IDLE state triggers the visibility check.
		if (scrollState == ScrollingView.ScrollType.IDLE) {
			stopScrolling();
		}else if(scrollState == ScrollingView.ScrollType.FLING || scrollState == ScrollingView.ScrollType.TOUCH_SCROLL){
			handleMove();
		}
	}
	
}
