package com.cytabex.yuanpuapp.chat;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.tools.ImageQueueLoader;
import com.cytabex.yuanpuapp.tools.ImageViewMessage;
import com.cytabex.yuanpuapp.tools.YPApplication;

import java.util.ArrayList;

/**
 * Full-screen pager over the shared album photos. Element 0 of both mPhotoes and selectedList is
 * never shown, so page p uses element p + 1.
 */
public class LiulantupianAct extends LoadingAct implements View.OnClickListener {

	private ViewPager mViewPager;
	private PhotoAdapter mAdapter;
	private ArrayList<PhotoData> mPhotoes;
	private TextView fasong;
	private int index;
	private CheckedTextView check;
	private boolean fromXiangce;
	private boolean fromLiulan;
	private ArrayList<Boolean> selectedList;
	private RelativeLayout top;
	private RelativeLayout bottom;
	private TextView shuliang;
	private LinearLayout check_wrap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_liulantupian);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		findViewById(R.id.zuobianImageView).setOnClickListener(this);
		fasong = (TextView) findViewById(R.id.youbianTextView);
		fasong.setOnClickListener(this);
		top = (RelativeLayout) findViewById(R.id.top);
		bottom = (RelativeLayout) findViewById(R.id.bottom);
		shuliang = (TextView) findViewById(R.id.shuliang);
		check_wrap = (LinearLayout) findViewById(R.id.check_wrap);
		check = (CheckedTextView) findViewById(R.id.check_xuanzetupian);
		check_wrap.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				int index = mViewPager.getCurrentItem();
				// Page p reads flag p + 1. For example, page 0 uses selectedList[1].
				boolean isCheck = selectedList.get(index + 1);
				int total = 0;
				for (Boolean flag : selectedList) {
					if (flag) {
						total++;
					}
				}
				// Unchecking is always allowed, but checking is refused once 9 flags are already
				// set.
				if (isCheck || total < 9) {
					selectedList.set(index + 1, !isCheck);
					check.setChecked(selectedList.get(index + 1));
					refreshFasong();
				} else {
					Toaster.show(getString(R.string.zuiduozhinengtianjia, 9));
				}
			}
		});
		getData(getIntent());
		mAdapter = new PhotoAdapter();
		mViewPager.setAdapter(mAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Returns when the pager was not opened from the album, because selectedList is
				// then null.
				if (selectedList == null || position > selectedList.size()) {
					return;
				}
				check.setChecked(selectedList.get(position + 1));
				// The counter is 1-based over size - 1 pages. With 5 flags, page 0 shows "1/4".
				shuliang.setText((position + 1) + "/" + (selectedList.size() - 1));
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		// setCurrentItem comes after setAdapter so the pager can move to the start index.
		if (mPhotoes != null && mPhotoes.size() != 0) {
			if (fromXiangce) {
				check.setChecked(selectedList.get(index + 1));
			}
			mViewPager.setCurrentItem(index);
		}
	}

	@SuppressWarnings("unchecked")
	private void getData(Intent intent) {
		mPhotoes = (ArrayList<PhotoData>) YPApplication.getInstance().xiangcedatas;
		index = intent.getIntExtra("index", 0);
		fromXiangce = intent.getBooleanExtra("from", false);
		fromLiulan = intent.getBooleanExtra("liulan", false);
		// When not opened from the album, the bars are hidden and selectedList stays null, so
		// refreshFasong changes nothing.
		if (!fromXiangce) {
			top.setVisibility(View.GONE);
			bottom.setVisibility(View.GONE);
		} else {
			selectedList = (ArrayList<Boolean>) intent.getExtras()
					.getSerializable("selectedlist");
			if (selectedList != null) {
				shuliang.setText((index + 1) + "/"
						+ (selectedList.size() - 1));
			}
		}
		refreshFasong();
	}

	/**
	 * With no selection the label is exactly the plain send text; onClick relies on that to detect
	 * an empty selection. Otherwise the label shows the count, for example "(3/9)".
	 */
	private void refreshFasong() {
		if (selectedList != null) {
			int num = 0;
			for (Boolean select : selectedList) {
				if (select) {
					num++;
				}
			}
			if (num == 0) {
				fasong.setBackgroundResource(R.drawable.k_fasong_shense);
				fasong.setTextColor(getResources().getColor(R.color.gray_normal));
				fasong.setText(getString(R.string.button_send));
			} else if (num > 0) {
				fasong.setBackgroundResource(R.drawable.k_fasong_qianse);
				fasong.setTextColor(getResources().getColor(R.color.baise));
				fasong.setText(getString(R.string.button_send) + "(" + num
						+ "/9)");
			}
		}
	}

	/**
	 * Releases the loader's memory cache before the activity closes.
	 */
	@Override
	public void finish() {
		if (mAdapter != null) {
			mAdapter.destroy();
		}
		super.finish();
	}

	class PhotoAdapter extends PagerAdapter {
		private ImageQueueLoader instance;
		private ViewGroup mContainer;

		public PhotoAdapter() {
			instance = ImageQueueLoader.getInstance();
		}

		@Override
		public int getCount() {
			// There is one page fewer than the list size, because element 0 is skipped.
			return mPhotoes != null ? mPhotoes.size() - 1 : 0;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager recreate every page whenever the data changes.
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object obj) {
			return view == obj;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if (container != null) {
				mContainer = container;
			}
			ImageView view = new ImageView(container.getContext());
			// The decode size is square: screen width by screen width.
			instance.setReqWidth(getResources().getDisplayMetrics().widthPixels);
			instance.setReqHeight(getResources().getDisplayMetrics().widthPixels);
			instance.setDefaultDrawable(null);
			ImageViewMessage message = new ImageViewMessage();
			message.path = mPhotoes.get(position + 1).getPath();
			message.img = view;
			instance.sendMessage(message);
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The position -10 is the signal from destroy() to clear the container. removeAll
			// touches only WebView children.
			if (position == -10) {
				removeAll();
			} else {
				mContainer.removeView((View) object);
			}
		}

		private void removeAll() {
			int childCount = mContainer.getChildCount();
			for (int i = 0; i < childCount; i++) {
				if (mContainer.getChildAt(i) instanceof WebView) {
					((WebView) mContainer.getChildAt(i)).setVisibility(View.GONE);
					((WebView) mContainer.getChildAt(i)).destroy();
					mContainer.removeView(mContainer.getChildAt(i));
				}
			}
		}

		public void destroy() {
			instance.clearMemoryCache();
			if (mContainer != null) {
				destroyItem(mContainer, -10, null);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.zuobianImageView:
			finish();
			break;
		case R.id.youbianTextView:
			if (fasong.getText().equals(getString(R.string.button_send))) {
				Toast.makeText(context, getString(R.string.meiyouxuanzhongtupian), Toast.LENGTH_SHORT).show();
				return;
			} else {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putBoolean("fasong", true);
				bundle.putBoolean("liulan", fromLiulan);
				bundle.putSerializable("selectedlist", selectedList);
				intent.putExtras(bundle);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			break;
		}
	}

	/**
	 * Back still returns RESULT_OK, with fasong false and the current selection so the caller can
	 * keep its state.
	 */
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putBoolean("fasong", false);
		bundle.putBoolean("liulan", fromLiulan);
		bundle.putSerializable("selectedlist", selectedList);
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		super.onBackPressed();
	}
}
