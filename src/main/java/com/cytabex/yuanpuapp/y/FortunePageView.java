/*
 * Hosts the fortune chart page, with a tab strip for four time ranges, three buttons choosing the
 * fortune, heart or executive curve, and two date labels. A FortuneAxisView and a scrolling
 * FortuneView are built in code once onMeasure has fixed the sizes and setData has supplied a
 * FortuneDetail; whichever of the two comes last builds them. A tab change sets typeIndex and
 * clicks the fortune button, which sets curveIndex and calls dispatchCurve. That passes
 * getFortuneListData's list, after its statuses are marked against info.curdate, into
 * fortuneView.init. FortuneView reports back through onItemChanged, which updates the labels, and
 * onPlaySound, which plays a one-stream SoundPool released on detach.
 */
package com.cytabex.yuanpuapp.y;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.mycenter.entity.FortuneDetail;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FortunePageView extends FrameLayout implements
		FortuneTabSpecView.IFortuneTabSpecChangeListener, View.OnClickListener,FortuneView.IFortuneListener {
	private FortuneTabSpecView tabSpecView;
	private TextView fortuneCurveTV;
	private TextView heartCurveTV;
	private TextView executiveCurveTV;

	private LinearLayout layout;
	private FortuneView fortuneView;
	private FortuneAxisView axisView;
	/**
	 * Usable width in pixels; -1 until the first measure with a positive size.
	 */
	private int width = -1;
	private FortuneDetail info;
	private Curves hundredCurves;
	private Curves twentyCurves;
	private Curves yearCurves;
	private Curves monthCurves;
	/**
	 * Set once by onMeasure after the sizes are computed; setData only builds the chart after
	 * this.
	 */
	boolean hasInit = false;
	private int itemWidth = 80;
	private int itemHeight;
	private boolean hasSetData = false;
	private TextView dateTV;
	private TextView yearDetailTV;
	private LinearLayout firstView;
	/**
	 * These index and curve codes are only compared with ==, so their values just need to differ
	 * within each group.
	 */
	private int INDEX_HUNDRED = 1;
	private int INDEX_TWENTY = 2;
	private int INDEX_YEAR = 3;
	private int INDEX_MONTH = 5;
	private int CURVE_FORTUNE = 7;
	private int CURVE_HEART = 11;
	private int CURVE_EXECUTIVE = 13;
	private int typeIndex = -1;
	private int curveIndex = -1;
	/**
	 * Position of the item whose status is NOW, found by check; if no item matches it keeps its
	 * previous value.
	 */
	private int centerIndex = -1;
	/**
	 * Picks the height rule in onMeasure, so it has effect only when set before the first measure.
	 */
	private boolean flag = false;
	private int topOffset = 50;

	
	public FortunePageView(Context context) {
		super(context);
		init(context);
	}

	public FortunePageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FortunePageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.ui_fortunepage, this);
		tabSpecView = (FortuneTabSpecView) findViewById(R.id.fortuneSpecView);
		tabSpecView.setListener(this);
		layout = (LinearLayout) findViewById(R.id.fortuneView);
		fortuneCurveTV = (TextView) findViewById(R.id.fortuneCurveTV);
		heartCurveTV = (TextView) findViewById(R.id.heartCurveTV);
		executiveCurveTV = (TextView) findViewById(R.id.executiveCurveTV);
		dateTV = (TextView) findViewById(R.id.dateTV);
		yearDetailTV = (TextView) findViewById(R.id.yearDetailTV);
		firstView = (LinearLayout) findViewById(R.id.fistView);
		fortuneCurveTV.setOnClickListener(this);
		heartCurveTV.setOnClickListener(this);
		executiveCurveTV.setOnClickListener(this);
		// Records the page height after the first layout pass and then unregisters, so
		// getViewHeight returns 0 until that pass has run.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressLint("NewApi")
			@Override
			public void onGlobalLayout() {
				viewHeight = getHeight();
				getViewTreeObserver().removeOnGlobalLayoutListener(this);

			}
		});
		fromTV = (TextView) findViewById(R.id.fromTextView);
		soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		soundId = soundPool.load(getContext(), R.raw.zjqx, 1);
	}


	private TextView fromTV;
	private SoundPool soundPool;
	private int soundId;

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void checkFirstIn(){
		// While the "fortunefirst" preference is true an overlay is shown; the first touch stores
		// false and hides it, and returning true consumes that touch.
		boolean isFirst = SharePreferUtil.getBoolean("fortunefirst", true);
		firstView.setVisibility(isFirst?VISIBLE:GONE);
		if(isFirst){
			firstView.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					SharePreferUtil.putBoolean("fortunefirst",false);
					firstView.setVisibility(GONE);
					return true;
				}
			});
		}
	}
	public void setFromText(String text){
		if(fromTV!=null){
			fromTV.setText(CommonTools.getString(text));
		}
	}
	
	public int getViewHeight(){
		return viewHeight;
	}
	/**
	 * A null argument is ignored. The chart views are created only on the first call after
	 * hasInit, and later calls only re-initialise the tabs with the four range labels (hundred
	 * years, twenty years, this year, this month) and index 2. If called before hasInit, onMeasure
	 * replays it with the stored info.
	 */
	public void setData(FortuneDetail fortuneDetail) {
		if (fortuneDetail != null) {
			this.info = fortuneDetail;
			hundredCurves = fortuneDetail.hundList;
			twentyCurves = fortuneDetail.twenList;
			yearCurves = fortuneDetail.yearList;
			monthCurves = fortuneDetail.monthList;
			hasSetData = true;
			if (hasInit) {
				if (fortuneView == null) {
					layout.removeAllViews();
					axisView = new FortuneAxisView(getContext());
					axisView.setWidthHeight(itemWidth,itemHeight,topOffset);
					fortuneView = new FortuneView(getContext());
					fortuneView.setOverScrollMode(OVER_SCROLL_NEVER);
					fortuneView.setListener(this);
					fortuneView.setFadingEdgeLength(0);
					fortuneView.setHorizontalScrollBarEnabled(false);
					// Both children get a height of four rows plus topOffset, matching what
					// FortuneAxisView.onMeasure reports.
					layout.addView(axisView, new LinearLayout.LayoutParams(itemWidth, itemHeight*4+topOffset));
					layout.addView(fortuneView, new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT, itemHeight*4+topOffset));
				}
				List<String> infoList = new ArrayList<String>();
				infoList.add("百年");
				infoList.add("二十年");
				infoList.add("本年");
				infoList.add("本月");
				tabSpecView.init(infoList, 2);

			}
		}
	}

	/**
	 * fortuneView exists only after setData has run with hasInit true.
	 */
	public void startViewAnimation() {
		fortuneView.stopScrolling();
	}

	@Override
	public void onFortuneSpecChanged(int position, String spec) {
		dispatchFortune(position, spec);
	}

	/**
	 * Tab positions 0 to 3 map to the hundred, twenty, year and month ranges, and other positions
	 * change nothing. The click always switches back to the fortune curve and rebuilds the chart.
	 */
	private void dispatchFortune(int position, String spec) {
		switch (position) {
		case 0:
			// 一百年份
			typeIndex = INDEX_HUNDRED;
			fortuneCurveTV.performClick();
			break;
		case 1:
			// 二十年份
			typeIndex = INDEX_TWENTY;
			fortuneCurveTV.performClick();
			break;
		case 2:
			// 流年
			typeIndex = INDEX_YEAR;
			fortuneCurveTV.performClick();
			break;
		case 3:
			// 运月
			typeIndex = INDEX_MONTH;
			fortuneCurveTV.performClick();
			break;
		}

	}

	private void dispatchCurve() {
		// The hundred-year range uses 5 columns and the others use 7; when no range is selected
		// the method returns before touching the chart.
		int count = -1;
		if (typeIndex == INDEX_HUNDRED) {
			count = 5;
		} else if (typeIndex == INDEX_MONTH) {
			count = 7;
		} else if (typeIndex == INDEX_TWENTY) {
			count = 7;
		} else if (typeIndex == INDEX_YEAR) {
			count = 7;
		} else {
			return;
		}
		// Arguments are evaluated left to right, so getFortuneListData runs check and updates
		// centerIndex before centerIndex is read.
		fortuneView.init(count,itemHeight,(width-itemWidth), getFortuneListData(),centerIndex,topOffset);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.leftMargin = itemWidth
				+ (int) getResources().getDimension(R.dimen.padding_dp_10);
		// Trims the chart width down to a whole number of cells: with width 680 and itemWidth 80,
		// 600 / 7 gives 85 per cell, 595 in all, so the right margin is 5.
		int allLength = width-itemWidth;
		int cellLength = allLength / count;// 获取整除项数
		allLength = count * cellLength;// 获取比原长度小一点的 整除项数
		params.rightMargin = width - itemWidth
				- allLength;
		// For the hundred-year range, dateTV has already been placed by setHundredYearInfo during
		// getFortuneListData, so its layout is left alone here.
		if (typeIndex != INDEX_HUNDRED) {
			dateTV.setLayoutParams(params);
		}

		android.widget.FrameLayout.LayoutParams params1 = new android.widget.FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params1.leftMargin = itemWidth
				+ (int) getResources().getDimension(R.dimen.padding_dp_10);
		params1.rightMargin = width - itemWidth
				- allLength;
		yearDetailTV.setLayoutParams(params1);

		requestLayout();
	}

	private void resetTextStatus(boolean fortune, boolean heart,
			boolean executive) {
		fortuneCurveTV.setSelected(fortune);
		executiveCurveTV.setSelected(executive);
		heartCurveTV.setSelected(heart);
	}
	private int viewHeight;
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes are computed only until width becomes positive, so a zero measure is retried on
		// the next pass.
		if (!hasInit&&width <= 0) {
			width = (int) (MeasureSpec.getSize(widthMeasureSpec) - getResources()
					.getDimension(R.dimen.dp_30));
			
			// E.g. a 710 px spec with dp_30 of 30 px gives width 680 and itemWidth 80.
			itemWidth = (int) (width / 8.5f);
			if(flag){
				topOffset = (int) getResources().getDimension(R.dimen.dp_30);
				// Four rows share the height left after topOffset and dp_150.
				itemHeight = (int) ((MeasureSpec.getSize(heightMeasureSpec)-topOffset-getResources().getDimension(R.dimen.dp_150))/4f);
			}else{
				// With itemWidth 80 this gives rows of 53 px and a top offset of 53.
				itemHeight = itemWidth*2/3;
				topOffset = itemHeight;
				
			}
		}
		if(width > 0&&!hasInit){
			hasInit = true;
			if (hasSetData) {
				setData(info);
			}
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onClick(View v) {
		reciveOnClick(v.getId());
	}

	/**
	 * Does nothing after detach has released the pool; otherwise plays once at full volume and
	 * normal rate.
	 */
	private void play(){
		if (soundPool != null) {
			soundPool.play(soundId, 1, 1, 1, 0, 1f);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Recreates the pool released by a previous detach so sounds work after re-attachment.
		if (soundPool == null) {
			soundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
			soundId = soundPool.load(getContext(), R.raw.zjqx, 1);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
	}
	private void reciveOnClick(int id) {
		if (id == R.id.heartCurveTV) {
			curveIndex = CURVE_HEART;
			resetTextStatus(false, true, false);
			dispatchCurve();

		} else if (id == R.id.executiveCurveTV) {
			curveIndex = CURVE_EXECUTIVE;
			resetTextStatus(false, false, true);
			dispatchCurve();

		} else if (id == R.id.fortuneCurveTV) {
			curveIndex = CURVE_FORTUNE;
			resetTextStatus(true, false, false);
			dispatchCurve();
		}
	}

	/**
	 * Returns FORTUNE when date is after curdate, BEFORE when earlier and NOW when equal, with
	 * both parsed using the same pattern. A parse failure counts as BEFORE.
	 */
	private int isCurrent(String curdate, String date, String formate) {
		int code = 0;
		Logg.e("--isCurrent " + curdate + "___" + date);
		SimpleDateFormat format = new SimpleDateFormat(formate);
		Date now;
		try {
			now = format.parse(CommonTools.getString(curdate));
			Date temp = format.parse(CommonTools.getString(date));
			if (temp.after(now)) {
				code = Fortune.FORTUNE;
			} else if (temp.before(now)) {
				code = Fortune.BEFORE;
			} else {
				code = Fortune.NOW;
			}
		} catch (ParseException e) {
			code = Fortune.BEFORE;
			e.printStackTrace();
		}
		return code;

	}

	/**
	 * Marks each non-null item's status against currentDate; centerIndex ends on the last item
	 * found to be NOW.
	 */
	private void check(String currentDate, List<Fortune> fortuneList,String timeFormat) {
		if (fortuneList != null && fortuneList.size() > 0) {
			int size = fortuneList.size();
			for (int i = 0; i < size; i++) {
				Fortune fortune = fortuneList.get(i);
				if(fortune!=null){
					// startDate is cut to currentDate's length so both strings fit the same
					// pattern, so it must be at least that long.
					fortune.status = isCurrent(currentDate, fortune.startDate.substring(0, currentDate.length()), timeFormat);
					if(fortune.status==Fortune.NOW){
						centerIndex = i;
						Log.e("","-centerIndex--"+centerIndex);
					}
				}
			}
		}
	}

	/**
	 * Compares only the year, taken as the text before the first '-' in startDate, endDate and
	 * curdate. Years past the end give BEFORE, years before the start give FORTUNE, and anything
	 * in between gives NOW. Only the NOW case returns "start-end"; every other case returns null,
	 * as do strings under four characters and unparsable years.
	 */
	private String isCurrentYearInside(Fortune item, String curdate) {
		String content = null;
		if (item == null) {
			return null;
		}
		if (CommonTools.getString(item.startDate).length() >=4 &&
				CommonTools.getString(item.endDate).length() >=4 &&
				CommonTools.getString(curdate).length() >= 4) {
			try {
				int start = Integer.parseInt(item.startDate.split("-")[0]);
				int end = Integer.parseInt(item.endDate.split("-")[0]);
				int now = Integer.parseInt(curdate.split("-")[0]);
				Log.e("","--fortune.startDate--"+item.startDate+"--fortune.endDate--"+item.endDate);
				if (now > end) {
					Log.e("","curYear>endYear--" + now + "--" + start + "--" + end);
					item.status = Fortune.BEFORE;
				} else if (now < start) {
					Log.e("","curYear<endYear--" + now + "--" + start + "--" + end);
					item.status = Fortune.FORTUNE;
				} else {
					Log.e("","--else--" + now + "--" + start + "--" + end);
					item.status = Fortune.NOW;
					content = new StringBuffer().append(start).append("-").append(end).toString();
				}
			} catch (Exception e) {
				content = null;
			}
		}
		return content;
	}

	private void setHundredYearInfo(List<Fortune> infoList) {
		if (infoList == null || infoList.isEmpty()) {
			return;
		}
		int index = -1;
		String content = null;
		// The loop stops at the first item containing the current year, so index is its column and
		// later items keep their previous status.
		for (Fortune item : infoList) {
			index++;
			content = isCurrentYearInside(item, info.curdate);
			if (content != null) {
				break;
			}
		}
		if (content != null) {
			dateTV.setText(content);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			float textSize = dateTV.getPaint().measureText(content);
			// Centres the label over that column: index 2, itemWidth 80, a 60 px text and 10 px
			// padding give 160 + 10 + 10 = 180.
			float temp = (itemWidth-textSize)/2f;
			params.leftMargin = index * itemWidth
					+ (int) (temp+getResources().getDimension(R.dimen.padding_dp_10));
			dateTV.setGravity(Gravity.LEFT);
			dateTV.setLayoutParams(params);
		}else{
			dateTV.setText("");
		}
		yearDetailTV.setVisibility(INVISIBLE);
	}

	/**
	 * Besides choosing the list, this sets yearDetailTV's visibility and marks item statuses.
	 * curdate is cut to 4, 7 or 10 characters with '-' turned into '.' to match the pattern used
	 * for each range. It returns null when typeIndex or curveIndex match none of the cases.
	 */
	private List<Fortune> getFortuneListData() {
		if (typeIndex == INDEX_HUNDRED) {
			yearDetailTV.setVisibility(INVISIBLE);
			if (curveIndex == CURVE_FORTUNE) {
				setHundredYearInfo(hundredCurves.yunList);
				return hundredCurves.yunList;
			} else if (curveIndex == CURVE_HEART) {
				setHundredYearInfo(hundredCurves.xinList);
				return hundredCurves.xinList;
			} else if (curveIndex == CURVE_EXECUTIVE) {
				setHundredYearInfo(hundredCurves.zhiList);
				return hundredCurves.zhiList;
			} 
		} else if (typeIndex == INDEX_TWENTY) {
			yearDetailTV.setVisibility(VISIBLE);
			if (curveIndex == CURVE_FORTUNE) {
				check(info.curdate.substring(0,4).toString(), twentyCurves.yunList,"yyyy");
				return twentyCurves.yunList;
			} else if (curveIndex == CURVE_HEART) {
				check(info.curdate.substring(0,4).toString(), twentyCurves.xinList,"yyyy");
				return twentyCurves.xinList;
			} else if (curveIndex == CURVE_EXECUTIVE) {
				check(info.curdate.substring(0,4).toString(), twentyCurves.zhiList,"yyyy");
				return twentyCurves.zhiList;
			} 
		} else if (typeIndex == INDEX_YEAR) {
			yearDetailTV.setVisibility(VISIBLE);
			if (curveIndex == CURVE_FORTUNE) {
				check(info.curdate.substring(0,7).toString().replaceAll("-", "."), yearCurves.yunList,"yyyy.MM");
				return yearCurves.yunList;
			} else if (curveIndex == CURVE_HEART) {
				check(info.curdate.substring(0,7).toString().replaceAll("-", "."), yearCurves.xinList,"yyyy.MM");
				return yearCurves.xinList;
			} else if (curveIndex == CURVE_EXECUTIVE) {
				check(info.curdate.substring(0,7).toString().replaceAll("-", "."), yearCurves.zhiList,"yyyy.MM");
				return yearCurves.zhiList;
			}
		} else if (typeIndex == INDEX_MONTH) {
			yearDetailTV.setVisibility(INVISIBLE);
			if (curveIndex == CURVE_FORTUNE) {
				check(info.curdate.substring(0,10).toString().replaceAll("-", "."), monthCurves.yunList,"yyyy.MM.dd");
				return monthCurves.yunList;
			} else if (curveIndex == CURVE_HEART) {
				check(info.curdate.substring(0,10).toString().replaceAll("-", "."), monthCurves.xinList,"yyyy.MM.dd");
				return monthCurves.xinList;
			} else if (curveIndex == CURVE_EXECUTIVE) {
				check(info.curdate.substring(0,10).toString().replaceAll("-", "."), monthCurves.zhiList,"yyyy.MM.dd");
				return monthCurves.zhiList;
			}
		}
		return null;
	}

	private void setDate(int position) {
		// In the hundred-year range, dateTV is handled by setHundredYearInfo, so item changes
		// update nothing here.
		if (typeIndex == INDEX_HUNDRED) {

		}else{
			// Fetching the list again re-runs the status check, so the statuses are current before
			// the labels are chosen.
			List<Fortune> fortuneList = getFortuneListData();
			if (fortuneList != null&&position>=0&&position <fortuneList.size()) {
				Fortune fortune = fortuneList.get(position);
				dateTV.setGravity(Gravity.CENTER);
				if(fortune!=null){
					// For the current item the month range shows "today" plus the item's start
					// date, the twenty-year range shows "this year" and the year range shows "this
					// month". Other items show their own date text.
					if(typeIndex==INDEX_MONTH){
						if(fortune.status==Fortune.NOW){
							dateTV.setText("今日");
							yearDetailTV.setText(CommonTools.getString(fortune.startDate));
							yearDetailTV.setVisibility(View.VISIBLE);
						}else{
							dateTV.setText(CommonTools.getString(fortune.startDate));
							yearDetailTV.setVisibility(View.INVISIBLE);
						}
					} else if(typeIndex==INDEX_TWENTY){
						if(fortune.status==Fortune.NOW){
							dateTV.setText("本年");
						}else{
							dateTV.setText(CommonTools.getString(fortune.date));
						}
						StringBuffer sb = new StringBuffer();
						sb.append("(");
						sb.append(CommonTools.getString(fortune.startDate).replaceAll("-", ".")).append("-");
						sb.append(CommonTools.getString(fortune.endDate).replaceAll("-", ".")).append(")");
						yearDetailTV.setText(sb.toString());
						yearDetailTV.setVisibility(View.VISIBLE);
					}else if(typeIndex==INDEX_YEAR){
						if(fortune.status==Fortune.NOW){
							dateTV.setText("本月");
						}else{
							dateTV.setText(CommonTools.getString(fortune.date));
						}
						StringBuffer sb = new StringBuffer();
						sb.append("(");
						sb.append(CommonTools.getString(fortune.startDate).replaceAll("-", ".")).append("-");
						sb.append(CommonTools.getString(fortune.endDate).replaceAll("-", ".")).append(")");
						yearDetailTV.setText(sb.toString());
						yearDetailTV.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onItemChanged(int position) {
		setDate(position);
	}

	@Override
	public void onPlaySound() {
		play();
	}

}
