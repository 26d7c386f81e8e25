/*
 * A full-screen pager of header images with a line indicator that closes its activity when the
 * user taps outside an image. setData must be called before the view is created: it parses the
 * image string into imageList. initViews then builds one ScanHeaderImageView per image into
 * viewList, which the adapter pages through. Images are loaded lazily, one page at a time, when
 * that page is selected or is the start page.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.ql.ChatScanImageView;
import com.cytabex.yuanpuapp.ui.CustomViewPager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.viewpagerindicator.LinePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ScanHeaderImageFrag extends BaseFrag implements ChatScanImageView.IClickOutsideListener{
	private LayoutInflater inflater;
	private CustomViewPager mViewPager;
	private LinePageIndicator mIndicator;
	private List<String> imageList=new ArrayList<String>();
	private List<ScanHeaderImageView> viewList=new ArrayList<ScanHeaderImageView>();
	private MyPagerAdapter adapter;
	private int defalutPosition=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this fragment as having no title view, in line with the null returned by
		// createTitleView.
		hasTitleView = false;
	}
	@Override
	protected TitleView createTitleView() {
		return null;
	}

	@Override
	protected View initContainerView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		View view=inflater.inflate(R.layout.frag_scanheaderimage,container, false);
		initViews(view);
		return view;
	}
	
	private void initViews(View v){
		if(v==null)
			return;
		mIndicator = (LinePageIndicator) v.findViewById(R.id.indicator);
		mViewPager=(CustomViewPager)v.findViewById(R.id.viewpager);
		int i=0;
		// One view per image; an empty imageList gives an empty pager, and refreshItemAt below
		// then returns early.
		for(i=0;i<imageList.size();++i){
			ScanHeaderImageView scanHeaderImageView=new ScanHeaderImageView(getActivity());
			scanHeaderImageView.setListener(this);
			viewList.add(scanHeaderImageView);
		}
		adapter = new MyPagerAdapter();
		mViewPager.setAdapter(adapter);
		// The listener goes on the indicator because setViewPager makes the indicator the pager's
		// page-change listener, and it forwards events to this one.
		mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				refreshItemAt(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mIndicator.setViewPager(mViewPager);
		mViewPager.setCurrentItem(defalutPosition);
		// Loads the start page directly rather than relying on a selection callback for it.
		refreshItemAt(defalutPosition);
	}

	public void setData(String images,int defalutPosition){
		// An empty string keeps the previous lists and position. Otherwise viewList is cleared
		// too, so that initViews rebuilds it to match the new images.
		if(!TextUtils.isEmpty(images)){
			imageList.clear();
			viewList.clear();
			imageList.addAll(CommonTools.getHeaderImages(images));
			this.defalutPosition = defalutPosition;
		}
	}
	private void refreshItemAt(int position) {
		if(position<0){
			return;
		}
		int fragLength=imageList==null?0:imageList.size();
		int viewLength=viewList==null?0:viewList.size();
		// Loads only when both lists have the same non-zero length and position is in range, e.g.
		// with 3 images and 3 views, position 3 is ignored.
		if(fragLength!=viewLength||viewLength<=0||position>=viewLength)
			return;
		// setImage is called on every selection, including pages shown before.
		viewList.get(position).setImage(imageList.get(position));
	}
	/**
	 * Pages are the prebuilt views themselves: instantiateItem adds viewList's entry and returns
	 * it as the key, so isViewFromObject can compare by identity.
	 */
	public class MyPagerAdapter extends PagerAdapter{
		@Override
		public int getCount() {
			return imageList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
        @Override
        public int getItemPosition(Object object) {
            // The default keeps every page in place, so existing pages are not rebuilt on
            // notifyDataSetChanged.
            return super.getItemPosition(object);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            // Removes the same prebuilt view that instantiateItem added; the view stays in
            // viewList for reuse.
            CustomViewPager pager = ((CustomViewPager) container);
            pager.removeView(viewList.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }
	}
	@Override
	protected void setTitleView(TitleView titleview) {
	}
	@Override
	public void onClickOutside() {
		// Called from a ScanHeaderImageView when a tap lands outside its image; it closes the host
		// unless the fragment is detached or the host is already finishing.
		LoadingAct act = (LoadingAct) getActivity();
        if (act != null && !act.isFinishing()) {
            act.finish();
        }
	}
}
