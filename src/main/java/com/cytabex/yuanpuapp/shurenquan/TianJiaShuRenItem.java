/*
 * Renders one row of a suggested-contacts list and wires up its action button. bindData fills the
 * avatar, an optional letter header, the name and the phone-contact line, highlighting the search
 * key while searching. It then styles the button by the row flag "1", "2" or "3" and sets what a
 * tap does. Taps open ActGuide after registering the caller's result listener, either with the row
 * data or with a Bundle built from it. The context must be a BaseAct.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.entity.SReg;

/**
 * 可能认识的人Item
 */
public class TianJiaShuRenItem extends LinearLayout {

	private TextView zimu;
	private RoundImageView touxiang;
	private TextView xingming;
	private TextView tongxunlu;
	private TextView tjtyTv;
	private BaseAct.IActivityResultListener listener;
	private SReg mData;
	/**
	 * The one-argument constructor delegates with null attributes, so both constructors inflate
	 * the same layout.
	 */
	public TianJiaShuRenItem(Context context) {
		this(context, null);
	}

	public TianJiaShuRenItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setOrientation(LinearLayout.VERTICAL);
		// Children are looked up only after inflating into this LinearLayout.
		LayoutInflater.from(getContext()).inflate(R.layout.item_tianjiashuren,
				this);
		setBackgroundColor(getResources().getColor(android.R.color.white));
		
		zimu = (TextView) findViewById(R.id.item_tjsr_zimu_txt);
		touxiang = (RoundImageView) findViewById(R.id.item_tjsr_touxiang_img);
		xingming = (TextView) findViewById(R.id.item_tjsr_xingming_txt);
		tongxunlu = (TextView) findViewById(R.id.item_tjsr_sjtxl_txt);
		tjtyTv = (TextView) findViewById(R.id.item_tjsr_tjty_btn);
		// This default handler stays only until bindData replaces it, or clears it for flag "3".
		tjtyTv.setOnClickListener(tjtyOnClickListener);
		((BaseAct)getContext()).setLoadingImgResId(R.drawable.s24_icon_morentouxiang);

	}

	/**
	 * Default tap handler: it sets FRAG_GX_SXD, puts mData under "data", registers the current
	 * listener and launches ActGuide.
	 */
	private OnClickListener tjtyOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			ActGuide.mFragValue = ActGuide.FRAG_GX_SXD;
			Intent intent = new Intent(getContext(), ActGuide.class);
			intent.putExtra("data", mData);
			ActGuide.addOnActivityResultListener(listener);
			ActGuide.goByIntent(getContext(), intent);
		}
	};
	
	/**
	 * isVisible 标识是不是第一次出现的  --> true
	 * isSearching 标识是不是搜索状态
	 */
	public void bindData(final SReg data, boolean isVisible, boolean isSearching, final BaseAct.IActivityResultListener listener) {

		// A null row returns before anything changes, so the views keep whatever they showed
		// before.
		if (data == null) {
			return;
		}
		this.listener = listener;
		// An empty icon URL shows the default avatar; otherwise the activity's image fetcher loads
		// it into the round image.
		if (!TextUtils.isEmpty(data.getIcon())) {
			((BaseAct) getContext()).getImageFetcher().loadImage(
					data.getIcon(),touxiang.getImageView() );
		} else {
			touxiang.getImageView().setImageResource(R.drawable.s24_icon_morentouxiang);
		}

		zimu.setVisibility(isVisible ? VISIBLE : GONE);

		if (isSearching) {
			zimu.setText(getContext().getString(R.string.lianxiren));
		} else {
			zimu.setText(data.getShouZimu().toUpperCase());
		}
		
		if (isSearching) {
			// Only the first match is colored: for the name "Zhang San" and key "San", indexOf
			// returns 6 and characters 6 to 9 turn orange.
			SpannableString ss = new SpannableString(data.getName());
			int index = data.getName().indexOf(data.getKey());
			if (index != -1) {
				ss.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.color_ea5414)), index, index
						+ data.getKey().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				xingming.setText(ss);
			} else {
				xingming.setText(data.getName());
			}

			String tongxunluTxt = getContext().getString(
					R.string.shoujitongxunlu)
					+ data.getContactName();
			SpannableString ss_small = new SpannableString(tongxunluTxt);
			// The key is searched only after the label prefix, so a match falls inside the
			// contact name.
			int index_small = tongxunluTxt.indexOf(data.getKey(),
					getContext().getString(R.string.shoujitongxunlu).length());
			if (index_small != -1) {
				ss_small.setSpan(new ForegroundColorSpan(getResources().getColor(
						R.color.color_ea5414)), index_small, index_small
						+ data.getKey().length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				tongxunlu.setText(ss_small);
			} else {
				tongxunlu.setText(tongxunluTxt);
			}
		} else {
			xingming.setText(data.getName());
			tongxunlu.setText(getContext().getString(R.string.shoujitongxunlu)
					+ data.getContactName());
		}
		
		// Flag "3" shows a flat grey waiting label with no padding and no tap action. Flags "2"
		// and "1" show a white label on the add-button background, reading agreed or add.
		if (data.getFlag().equals("3")) {
			tjtyTv.setText(getContext().getString(R.string.dengdaiduifangyanzheng));
			tjtyTv.setBackgroundColor(getResources().getColor(android.R.color.transparent));
			tjtyTv.setTextColor(getResources().getColor(R.color.color_aaaaaa));
			tjtyTv.setPadding(0, 0, 0, 0);
		} else if (data.getFlag().equals("2")) {
			tjtyTv.setText(getContext().getString(R.string.agreed));
			tjtyTv.setTextColor(getResources().getColor(android.R.color.white));
			tjtyTv.setBackgroundResource(R.drawable.s05_btn_tianjia);
			// Padding is 12 by 3 dp, converted to pixels with the display density and rounded.
			float density = getResources().getDisplayMetrics().density;
			tjtyTv.setPadding((int) (12*density + 0.5f), (int) (3*density + 0.5f), (int) (12*density + 0.5f), (int) (3*density + 0.5f));
		} else if (data.getFlag().equals("1")) {
			tjtyTv.setText(getContext().getString(R.string.tianjia));
			tjtyTv.setTextColor(getResources().getColor(android.R.color.white));
			tjtyTv.setBackgroundResource(R.drawable.s05_btn_tianjia);
			float density = getResources().getDisplayMetrics().density;
			tjtyTv.setPadding((int) (12*density + 0.5f), (int) (3*density + 0.5f), (int) (12*density + 0.5f), (int) (3*density + 0.5f));
		}
		
		
		// Every flag except "3" gets a new handler, built from this row's data and listener, that
		// replaces the default one.
		if (!data.getFlag().equals("3")) {
			tjtyTv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean isError = false;
					ActGuide.mFragValue = ActGuide.FRAG_GXYSXD;
					Bundle bundle = new Bundle();
					if (data.getFlag().equals("1")) {
						// Flag "1" opens the screen in select mode and needs only the user id.
						bundle.putInt("type", GuanXiYuShuXiDuFrag.TYPE_SELECT);
						bundle.putString("userid", data.getPid());
					} else if (data.getFlag().equals("2")) {
						bundle.putInt("type", GuanXiYuShuXiDuFrag.TYPE_CHANGE);
						bundle.putString("userid", data.getPid());
						if (TextUtils.isEmpty(data.getExt())) {
							isError = true;
						} else {
							try {
								// ext must look like "2,80%": the first part becomes "srfl" = 2,
								// and the second, with "%" removed, becomes "sxd" = 80. A missing
								// second part or a non-number sets isError instead.
								String[] strs = data.getExt().split(",");
								bundle.putInt("srfl", Integer.valueOf(strs[0]));
								String ss = strs[1];
								if (ss.contains("%")) {
									ss = ss.replace("%", "");
								}
								bundle.putInt("sxd", Integer.valueOf(ss));
							} catch (NumberFormatException e) {
								isError = true;
							} catch (ArrayIndexOutOfBoundsException e) {
								isError = true;
							}
						}
					}
					// On bad data only a toast appears; nothing is registered or launched.
					if (!isError) {
						ActGuide.addOnActivityResultListener(listener);
						ActGuide.goForResultBundle(getContext(), bundle, Constant.REQUEST_CODE);
					} else {
						Toast.makeText(getContext(), R.string.errordata, Toast.LENGTH_SHORT).show();
					}
				}
			});
		} else {
			tjtyTv.setOnClickListener(null);
		}
	}

}
