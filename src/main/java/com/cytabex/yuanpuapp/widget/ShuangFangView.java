/*
 * Shows a relationship result: a category icon and title, five scored rows in a GridView, and a
 * ShuxiduView that starts hidden. setData copies a DetermineInfo into these views. It builds the
 * five SuangFangLeiXing rows with fillData and hands them to MyAdapter, which shows each score as
 * text and as a GuanXiPuZhiShuView bar. Each bar reports its animation to the AnimationListener
 * methods here, which keep isFinishAnimation current. startViewAnimation rebinds the rows only
 * while that flag is true.
 */
package com.cytabex.yuanpuapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.y.DetermineInfo;
import com.cytabex.yuanpuapp.y.GuanXiPuZhiShuView;
import com.cytabex.yuanpuapp.y.SuangFangLeiXing;

import java.util.ArrayList;
import java.util.List;

public class ShuangFangView extends FrameLayout implements
		Animation.AnimationListener {

	private MyAdapter adapter;
	private GridView gridView1;
	/**
	 * Shared with MyAdapter, which reads its size and items; setData refills it in place.
	 */
	private List<SuangFangLeiXing> list = new ArrayList<SuangFangLeiXing>();
	private ImageView leibieImg;
	private TextView fenleiTv;
	private TextView fenleiContextTv;
	private ShuxiduView shuxuduView;
	DetermineInfo info;
	private String numm;

	/**
	 * Set once after the first layout, so getViewHeight returns 0 before then.
	 */
	private int height;
	/**
	 * Starts true; onAnimationStart of any bar that has this view as its listener sets it false,
	 * and onAnimationEnd sets it back to true.
	 */
	private boolean isFinishAnimation = true;

	public ShuangFangView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews(context);
	}

	public ShuangFangView(Context context) {
		this(context, null);
	}

	public ShuangFangView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initViews(Context context) {
		inflate(getContext(), R.layout.ui_shuangfangview, this);
		gridView1 = (GridView) findViewById(R.id.gridView1);
		leibieImg = (ImageView) findViewById(R.id.leibieImg);
		fenleiTv = (TextView) findViewById(R.id.fenleiTv);
		fenleiContextTv = (TextView) findViewById(R.id.fenleiContextTv);
		shuxuduView = (ShuxiduView) findViewById(R.id.shuxiduView);
		// Stays hidden until refreshShuxi gets a friendsort from 1 to 8.
		shuxuduView.setVisibility(GONE);
		adapter = new MyAdapter(context);
		gridView1.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView1.setAdapter(adapter);

		// Runs only once: after the first layout pass it stores the height and removes itself, so
		// later size changes don't update height.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						height = getHeight();
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
				});
	}

	/**
	 * Rebinding calls setData on each row's bar again. The call is skipped between a bar's
	 * onAnimationStart and onAnimationEnd.
	 */
	public void startViewAnimation() {
		if (isFinishAnimation) {
			adapter.notifyDataSetChanged();
		}
	}

	public boolean isFinishAnimation() {
		return isFinishAnimation;
	}

	public int getViewHeight() {
		return height;
	}

	/**
	 * A null info is ignored and the previous content stays. The list is cleared before fillData
	 * adds five rows, so each call shows exactly five rows.
	 */
	public void setData(DetermineInfo info) {
		if (info == null)
			return;
		this.info = info;

		// 左上角标题部分
		Point point = CommonTools.getFriendNexusBigFenLeiId(CommonTools
				.string2int(info.yuanfenleibie));
		// point.x is used as a drawable resource and point.y as a string resource, both derived
		// from yuanfenleibie. Only the y of point1 is used, and it depends on yuanfenleibie,
		// yuanfenleibie2, renmaijuli and sex.
		leibieImg.setBackgroundResource(point.x);
		fenleiTv.setText(point.y);
		Point point1 = CommonTools.getFriendNexusFlagId(
				CommonTools.string2int(info.yuanfenleibie),
				CommonTools.string2int(info.yuanfenleibie2),
				CommonTools.string2int(info.renmaijuli),
				CommonTools.string2int(info.sex));
		fenleiContextTv.setText(point1.y);

		// 填充标准中部列表
		list.clear();
		fillData(list, info);
		adapter.notifyDataSetChanged();

		refreshShuxi();
	}

	/**
	 * Shows ShuxiduView only when friendsort converts to 1 to 8; for example "3" gives a relation
	 * description that fills the y_leishuren text. Any other value leaves the view as it was, so
	 * once shown it stays visible.
	 */
	private void refreshShuxi() {
		int sort = CommonTools.string2int(info.friendsort);
		if (sort > 0 && sort < 9) {
			Resources res = getResources();
			String relation = res.getString(CommonTools.getRelationDesId(sort));
			shuxuduView.setGuanxiText(res
					.getString(R.string.y_leishuren, relation));
			shuxuduView.setShuxiduData(info.shuxi);
			shuxuduView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Needs an earlier setData with non-null info, because info is read and written directly. The
	 * new values redraw only the ShuxiduView, not the five rows.
	 */
	public void refreshModify(String shuxi, String friendSort) {
		info.shuxi = shuxi;
		info.friendsort = friendSort;
		refreshShuxi();
	}

	/**
	 * Appends five rows in a fixed order, moqi, heyuan, shuncong, guanai and yanyuan, each with
	 * its own icon and label. It does not clear the list itself, so setData clears it first. It
	 * also makes the given list the one MyAdapter reads.
	 */
	private List<SuangFangLeiXing> fillData(List<SuangFangLeiXing> list,
			DetermineInfo info) {
		this.list = list;

		Resources res = getResources();
		SuangFangLeiXing wo = new SuangFangLeiXing();
		wo.setImgResId(R.drawable._y05_icon_ganjue_moqi);
		wo.setRelationStr(res.getString(R.string.y_moqidu));
		wo.setScore(info.moqi);
		list.add(wo);
		SuangFangLeiXing wo1 = new SuangFangLeiXing();
		wo1.setImgResId(R.drawable._y05_icon_ganjue_heyuan);
		wo1.setRelationStr(res.getString(R.string.y_heyuandu));
		wo1.setScore(info.heyuan);
		list.add(wo1);
		SuangFangLeiXing wo2 = new SuangFangLeiXing();
		wo2.setImgResId(R.drawable._y05_icon_ganjue_shuncong);
		wo2.setRelationStr(res.getString(R.string.y_shuncongdu));
		wo2.setScore(info.shuncong);
		list.add(wo2);
		SuangFangLeiXing wo3 = new SuangFangLeiXing();
		wo3.setImgResId(R.drawable._y05_icon_ganjue_guanai);
		wo3.setRelationStr(res.getString(R.string.y_guanaidu));
		wo3.setScore(info.guanai);
		list.add(wo3);
		SuangFangLeiXing wo4 = new SuangFangLeiXing();
		wo4.setImgResId(R.drawable._y05_icon_ganjue_yanyuan);
		wo4.setRelationStr(res.getString(R.string.y_yanyuandu));
		wo4.setScore(info.yanyuan);
		list.add(wo4);
		return list;
	}

	/**
	 * Stored on each row view with setTag, so getView looks up the children only when it inflates
	 * a new row.
	 */
	public class ViewHolder {
		public TextView nameTV;
		public TextView scoreTv;
		public ImageView IV;
		public GuanXiPuZhiShuView guanXiPuZhiShuView;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * A recycled row brings its holder back through getTag; a new row is inflated without a
		 * parent and gets a new holder. The listener is set on every bind, so a recycled bar still
		 * reports to this view.
		 */
		@Override
		public View getView(int index, View view, ViewGroup arg2) {
			ViewHolder holder = null;
			if (view == null) {
				view = mInflater.inflate(R.layout.ui_shangfangadapter, null);
				holder = new ViewHolder();
				holder.nameTV = (TextView) view.findViewById(R.id.nameTV);
				holder.scoreTv = (TextView) view.findViewById(R.id.scoreTv);
				holder.IV = (ImageView) view
						.findViewById(R.id.zongheImageView);
				holder.guanXiPuZhiShuView = (GuanXiPuZhiShuView) view.findViewById(R.id.zongheBar);
				view.setTag(holder);

			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.guanXiPuZhiShuView.setViewAnimationListener(ShuangFangView.this);
			SuangFangLeiXing info = list.get(index);
			holder.nameTV.setText(CommonTools.getString(info.getRelationStr()));
			if (info.getImgResId() > 0) {
				holder.IV.setBackgroundResource(info.getImgResId());
			}
			// The label shows the score string as it is, while the bar gets it as a fraction: "85"
			// becomes 0.85.
			holder.scoreTv.setText(getResources().getString(R.string.y_result_score,info.getScore()));
			holder.guanXiPuZhiShuView.setData(CommonTools.string2float(info
					.getScore()) / 100.0F);

			return view;
		}

	}

	@Override
	public void onAnimationStart(Animation animation) {
		isFinishAnimation = false;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		isFinishAnimation = true;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

}
