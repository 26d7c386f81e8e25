/*
 * A FrameLayout that inflates frag_relation and renders a relation report from a CepingInfocase:
 * relation text and icon, two arrow progresses, a probability bar, a monthly chart and a
 * yesterday-versus-today chart. initViews runs from every constructor, finds the views and loads
 * the current user's first header image from the "head_image" preference, while the other image
 * arrives through initOtherHeadImage. initRelation(info, sex, name) is the main entry point and
 * hides the view when info is null. It runs the private initRelation, initMonthInfo and
 * initFelling steps. The first of these must run before the text views are filled, because it sets
 * the relation fields they read.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.CepingInfo;
import com.cytabex.yuanpuapp.entity.CepingInfocase;
import com.cytabex.yuanpuapp.entity.CepingMonthInfo;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.ui.sfgx.ArrowProgress;
import com.cytabex.yuanpuapp.ui.sfgx.HorizontalProgressBar;
import com.cytabex.yuanpuapp.ui.sfgx.SFGanjueView;
import com.cytabex.yuanpuapp.ui.sfgx.SFYuanFenView;
import com.cytabex.yuanpuapp.ui.sfgx.SfgjBean;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 关系
 * 
 */
public class RelationView extends FrameLayout {

	private TextView mUserNameTV;
	private TextView mFellingTV;
	private ImageView mineHeaderIV;
	private ImageView otherHeaderIV;
	private String otherHeadImage;
	private ArrowProgress mArrowProgressLeft;
	private ArrowProgress mArrowProgressRight;
	private TextView mRelationTV;// 关系
	private ImageView mRelationIV;// 关系图标
	private TextView mSummaryTV;// 摘要
	private TextView mCommunicationTV;// 沟通

	private SFGanjueView mSFGanjueView;// 四方感觉
	private SFYuanFenView mSFYuanFenView;// 缘分

	private HorizontalProgressBar mProbabilityPb;
	private TextView mProbabilityTV;
	private ImageFetcher mImageFetcher;
	private CepingInfocase data;// 数据
	private TextView report_name;
	/**
	 * Set by initRelation(int) from the connection string array with each '#' replaced by a line
	 * break; relationWithDivider holds the same entry joined with '、' instead.
	 */
	String relation;
	String relationWithDivider;

	public RelationView(Context context) {
		this(context, null);
	}

	public RelationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RelationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.frag_relation, this);
		mUserNameTV = (TextView) findViewById(R.id.tv_userName);
		mFellingTV = (TextView) findViewById(R.id.tv_sfganjue);
		mArrowProgressRight = (ArrowProgress) findViewById(R.id.arrowProgressRight);
		mArrowProgressLeft = (ArrowProgress) findViewById(R.id.arrowProgressLeft);
		mRelationTV = (TextView) findViewById(R.id.tv_relation);
		mRelationIV = (ImageView) findViewById(R.id.iv_relation);
		mSummaryTV = (TextView) findViewById(R.id.tv_summary);
		mCommunicationTV = (TextView) findViewById(R.id.tv_contacttype);

		mSFGanjueView = (SFGanjueView) findViewById(R.id.mSFGanjueView);
		mSFYuanFenView = (SFYuanFenView) findViewById(R.id.mSFYuanFenView);

		mProbabilityPb = (HorizontalProgressBar) findViewById(R.id.mProgressHorizontal);
		mProbabilityTV = (TextView) findViewById(R.id.tv_probability);

		mineHeaderIV = (ImageView) findViewById(R.id.iv_mineHead);
		otherHeaderIV = (ImageView) findViewById(R.id.iv_otherHead);
		
		initImageFetcher();
		// 头像
		List<String> headerList = CommonTools.getHeaderImages(SharePreferUtil
				.getString("head_image", ""));
		// A preference that yields no images leaves mineHeaderIV without an image.
		if (headerList.size() > 0)
			mImageFetcher.loadImage(headerList.get(0), mineHeaderIV);
		if (!TextUtils.isEmpty(otherHeadImage))
			mImageFetcher.loadImage(otherHeadImage, otherHeaderIV);
	}

	private void initImageFetcher() {
		// Created lazily so that initViews and initOtherHeadImage share one fetcher with a square
		// dp_100 size, whichever runs first.
		if (mImageFetcher == null) {
			int width = (int) getResources().getDimension(R.dimen.dp_100);
			int height = width;
			mImageFetcher = CommonTools.getImageFetcher(getContext(), width,
					height);
		}
	}
	
	public void initOtherHeadImage(String otherHeadImage) {
		this.otherHeadImage = otherHeadImage;
		initImageFetcher();
		// The URL is stored in the field even when the view is not yet available.
		if (otherHeaderIV != null)
			mImageFetcher.loadImage(otherHeadImage, otherHeaderIV);
	}

	private void initRelation(int relation) {
		// Only indices 0 to 5 of R.array.connection are read; any other value leaves relation and
		// relationWithDivider as they were, which is null before the first valid call. Example: an
		// entry "A#B" gives "A\nB" for the relation label and "A、B" for the name line.
		if (relation >= 0 && relation <= 5) {
			String[] contents = getResources().getStringArray(
					R.array.connection);
			this.relation = contents[relation].replace("#", "\n");
			this.relationWithDivider = contents[relation].replace("#", "、");
		}
	}

	public void initRelation(CepingInfocase info,String sex,String name) {
		if(info == null){
			// INVISIBLE rather than GONE, so the view keeps its space in the layout.
			this.setVisibility(View.INVISIBLE);
		} else {	
			data = info;
			this.setVisibility(View.VISIBLE);
			int yuanfenleibie = CommonTools.string2int(info.yuanfenleibie);
			// Must come before mRelationTV and mUserNameTV are filled, since they read the fields
			// this sets.
			initRelation(yuanfenleibie);
	
			Resources res = getContext().getResources();
	
			mRelationTV.setText(relation);
			mUserNameTV.setText(res.getString(
					R.string.rm_friend_withname,
					CommonTools.getString(name),relationWithDivider));
			// The returned Point carries two resource ids: x is used as the relation icon
			// background and y as the summary string.
			Point point = CommonTools
					.getFriendNexusFlagId(CommonTools
							.string2int(info.yuanfenleibie),
							CommonTools.string2int(info.yuanfenleibie2),
							CommonTools.string2int(info.renmaijuli),
							CommonTools.string2int(sex));
			mSummaryTV.setText(res.getString(R.string.summary,
					res.getString(point.y)));
			mRelationIV.setBackgroundResource(point.x);
			mCommunicationTV
					.setText(CommonTools.getString(info.description2));
			mFellingTV.setText(CommonTools.getString(info.description1));
			// Integer division maps a 0–100 percent to a 0–10 step, e.g. percent1 "87" gives 8 and
			// "9" gives 0.
			int right = CommonTools.string2int(info.percent1) / 10;
			mArrowProgressRight.setProgress(right);
	
			int left = CommonTools.string2int(info.percent2) / 10;
			mArrowProgressLeft.setProgress(left);
	
			// The label shows the unscaled percent. A percent3 of "87" shows 87 followed by "%".
			int fate_percent = CommonTools.string2int(info.percent3);
			// The bar gets the tenth, so 87 fills it to step 8 while the label keeps 87.
			int fate_probability = fate_percent / 10;
			mProbabilityTV.setText(res.getString(R.string.fate_probability,
					fate_percent + "") + "%");
			mProbabilityPb.setProgress(fate_probability);
			// 直接传入月份和今天的数据
			initMonthInfo(info.monthData);
			initFelling(info.yesData,info.todayData);
		}
	}

	private void initMonthInfo(List<CepingMonthInfo> monthInfo) {
		// Only the first month entry is used; a null or empty list leaves the chart untouched.
		if (monthInfo != null && monthInfo.size() > 0) {
			int[] data = new int[7];
			CepingMonthInfo info = monthInfo.get(0);
			// If that entry is null, the chart still receives seven zeros.
			if (info != null) {
				data[0] = CommonTools.string2int(info.a1);
				data[1] = CommonTools.string2int(info.a2);
				data[2] = CommonTools.string2int(info.a3);
				data[3] = CommonTools.string2int(info.a4);
				data[4] = CommonTools.string2int(info.a5);
				data[5] = CommonTools.string2int(info.a6);
				// The seventh value is a6's distance from 5, e.g. an a6 of 2 or 8 both give 3.
				data[6] = Math.abs(CommonTools.string2int(info.a6) - 5);
			}
			mSFYuanFenView.setData(data);
		}
	}

	private void initFelling(List<CepingInfo> yesterday,List<CepingInfo> today) {
		ArrayList<SfgjBean> data = new ArrayList<SfgjBean>();
		// Both lists must be non-empty; otherwise nothing is passed and the chart keeps its
		// previous data.
		if (yesterday != null && yesterday.size() > 0 && today !=null && today.size()>0 ) {
			CepingInfo yesterdayInfo = yesterday.get(0);
			CepingInfo todayInfo = today.get(0);
			// Each SfgjBean pairs yesterday's and today's value of one metric. They are added in
			// the fixed order privity, obedient, care, margin, familiar, which is the order the
			// chart receives.
			data.add(new SfgjBean(CommonTools.string2int(yesterdayInfo.privity),
					CommonTools.string2int(todayInfo.privity)));

			data.add(new SfgjBean(CommonTools
					.string2int(yesterdayInfo.obedient), CommonTools
					.string2int(todayInfo.obedient)));

			data.add(new SfgjBean(CommonTools.string2int(yesterdayInfo.care),
					CommonTools.string2int(todayInfo.care)));

			data.add(new SfgjBean(CommonTools.string2int(yesterdayInfo.margin),
					CommonTools.string2int(todayInfo.margin)));

			data.add(new SfgjBean(CommonTools
					.string2int(yesterdayInfo.familiar), CommonTools
					.string2int(todayInfo.familiar)));
			mSFGanjueView.setData(data);
		}
	}
}
