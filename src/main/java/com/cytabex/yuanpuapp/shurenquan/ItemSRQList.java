/*
 * A list row for a ShurenInfo entry. The constructors inflate the layout, look up the views, set
 * the host BaseAct's loading image, and register whatever listener getOnClickListener returns,
 * which subclasses may override. bindData fills the avatar, name with sex icon, lock or common
 * marker, counts, optional address, and a score band that picks an icon and a text color. Clicking
 * an unlocked row opens DuifangZhuyeAct with the entry's id, name and icon.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.entity.ShurenInfo;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;

/**
 * 刷人圈item
 * 
 * 
 */
public class ItemSRQList extends LinearLayout {
	protected RoundImageView touxiangRI;
	protected TextView mingziTv;
	protected TextView suoGongTv;
	protected TextView shuTv;
	protected TextView maiTv;
	protected TextView guanxifenTv;
	protected TextView weizhiTv;
	protected TextView gxdjTv;
	protected ShurenInfo mData;

	public ItemSRQList(Context context) {
		this(context, null);
	}

	public ItemSRQList(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@TargetApi(11)
	public ItemSRQList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.item_srq_list, this);
		touxiangRI = (RoundImageView) findViewById(R.id.item_srq_list_touxiang);
		mingziTv = (TextView) findViewById(R.id.item_srq_list_mingzi);
		shuTv = (TextView) findViewById(R.id.item_srq_list_shu);
		maiTv = (TextView) findViewById(R.id.item_srq_list_mai);
		weizhiTv = (TextView) findViewById(R.id.item_srq_list_weizhi);
		suoGongTv = (TextView) findViewById(R.id.item_srq_list_suo_or_gong);
		gxdjTv = (TextView) findViewById(R.id.item_srq_list_gxdj);
		guanxifenTv = (TextView) findViewById(R.id.item_srq_list_guanxifen);

		((BaseAct) getContext())
				.setLoadingImgResId(R.drawable.s24_icon_morentouxiang);

		// This runs inside the constructor chain, so an override executes before the subclass's
		// own constructor body and cannot rely on the subclass's fields.
		setOnClickListener(getOnClickListener());
	}

	protected OnClickListener getOnClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Locked entries ignore clicks. mData is read here, so bindData must have run
				// before the row can be clicked.
				if (!mData.isLocked()) {
					Intent intent = new Intent(getContext(),
							DuifangZhuyeAct.class);
					// DuifangZhuyeAct receives these three values under the keys "para_key",
					// "para_key2" and "para_key3".
					intent.putExtra("para_key", mData.id);
					intent.putExtra("para_key2", mData.name);
					intent.putExtra("para_key3", mData.icon);
					getContext().startActivity(intent);
				}
			}
		};
	}

	public void bindData(ShurenInfo data) {
		// A null argument leaves the row and mData exactly as they were.
		if (data != null) {
			mData = data;
			((BaseAct) getContext()).getImageFetcher().loadImage(data.icon,
					touxiangRI.getImageView());
			setMingzi(data);
			setSuoGong(data);
			shuTv.setText(data.shurenshu);
			maiTv.setText(data.renmaishu);
			String address = data.address;
			if (!TextUtils.isEmpty(address)) {
				weizhiTv.setVisibility(View.VISIBLE);
				weizhiTv.setText(getResources().getString(
						R.string.weizhi_maohao_s, address));
			} else {
				// INVISIBLE keeps the address line's space, so rows with and without an address
				// keep the same height.
				weizhiTv.setVisibility(View.INVISIBLE);
			}

			setSRGX(data);
		}
	}

	private void setMingzi(ShurenInfo data) {
		mingziTv.setText(data.name);
		if ("1".equals(data.sex)) {
			mingziTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.s12_icon_nan, 0);
		} else {
			mingziTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.s12_icon_nv, 0);
		}
	}

	private void setSuoGong(ShurenInfo data) {
		// The locked marker takes priority: an entry that is both locked and common shows only the
		// s24_icon_jiasuo drawable.
		if (data.isLocked()) {
			suoGongTv.setVisibility(View.VISIBLE);
			suoGongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.s24_icon_jiasuo, 0);
		} else if (data.isCommon()) {
			suoGongTv.setVisibility(View.VISIBLE);
			suoGongTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.s24_icon_gongtong, 0);
		} else {
			suoGongTv.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Each band's threshold is an inclusive lower bound, checked from the highest down. For
	 * example, 800 or more gets the r02_icon_guanxi_gui drawable, 750 to 799 gets
	 * r02_icon_guanxi_you, 600 to 699 gets r02_icon_guanxi_ping, and 599 or any negative value
	 * falls to r02_icon_guanxi_yuan with color_919191.
	 */
	private void setSRGX(ShurenInfo data) {
		String renmaiJiazhi = data.score;
		try {
			int rmjzInt = Integer.parseInt(renmaiJiazhi);
			if (rmjzInt >= 800) {
				gxdjTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.r02_icon_guanxi_gui, 0);
				guanxifenTv.setTextColor(getResources().getColor(
						R.color.color_ea3a0a));
			} else if (rmjzInt >= 750) {
				gxdjTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.r02_icon_guanxi_you, 0);
				guanxifenTv.setTextColor(getResources().getColor(
						R.color.color_fd9426));
			} else if (rmjzInt >= 700) {
				gxdjTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.r02_icon_guanxi_liang, 0);
				guanxifenTv.setTextColor(getResources().getColor(
						R.color.color_0eacdd));
			} else if (rmjzInt >= 600) {
				gxdjTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.r02_icon_guanxi_ping, 0);
				guanxifenTv.setTextColor(getResources().getColor(
						R.color.color_8dbc42));
			} else {
				gxdjTv.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.r02_icon_guanxi_yuan, 0);
				guanxifenTv.setTextColor(getResources().getColor(
						R.color.color_919191));
			}
		} catch (NumberFormatException e) {
			// A non-numeric or null score shows no band icon and the neutral color, but
			// the raw text is still shown below.
			e.printStackTrace();
			gxdjTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			guanxifenTv.setTextColor(getResources().getColor(
					R.color.color_919191));
		}
		// The raw score string is shown in every case, even when it could not be parsed.
		guanxifenTv.setText(renmaiJiazhi);
	}
}
