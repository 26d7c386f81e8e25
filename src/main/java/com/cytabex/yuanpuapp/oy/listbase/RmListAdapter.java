/*
 * Binds a list of RMBase records to rows of the ui_item_renmai layout. The constructor keeps the
 * caller's list and sets up an ImageFetcher sized 300×300, with the default avatar as its loading
 * image. getView reuses rows through a LoveListViewHolder kept in the view tag. It fills each row
 * with an avatar, a name with a sex icon, two counts, an optional location line and a coloured
 * score with a badge image.
 */
package com.cytabex.yuanpuapp.oy.listbase;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.RMBase;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.love.LoveListViewHolder;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class RmListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageFetcher mImageFetcher;
	private List<RMBase> data = new ArrayList<RMBase>();

	/**
	 * The list is held by reference, not copied, so changes the caller makes to it show up after
	 * notifyDataSetChanged; a null list makes getCount throw.
	 */
	public RmListAdapter(List<RMBase> data, Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		if (mImageFetcher == null) {
			mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
		}
		if (null != mImageFetcher)
			mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id changes when items are inserted or removed before
		// it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoveListViewHolder holder = null;
		// A new row looks up its child views once and stores them in the tag; recycled rows read
		// them back, so every convertView passed in must come from this adapter's layout.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.ui_item_renmai, null);
			holder = new LoveListViewHolder();
			holder.headIV = (RoundImageView) convertView
					.findViewById(R.id.touxiangimageview);
			holder.nameTV = (TextView) convertView
					.findViewById(R.id.xingmingTv);
			holder.acquaintanceTV = (TextView) convertView
					.findViewById(R.id.shurenshuliangTv);
			holder.connectionTV = (TextView) convertView
					.findViewById(R.id.renmaishuliangTv);
			holder.locationTV = (TextView) convertView
					.findViewById(R.id.renmaichuxu_dizhi);
			holder.scoreTV = (TextView) convertView
					.findViewById(R.id.renmaijiazhifenTv);
			holder.guiIV = (ImageView) convertView.findViewById(R.id.guirenIv);
			holder.ll_location = (LinearLayout) convertView
					.findViewById(R.id.locationLayout);
			convertView.setTag(holder);
		} else {
			holder = (LoveListViewHolder) convertView.getTag();
		}
		RMBase info = data.get(position);
		if (info != null) {
			String icon = CommonTools.getFirstHeaderImage(info.icon);
			// An empty first header image sets the default avatar directly, which also replaces
			// any picture a recycled row still shows.
			if (TextUtils.isEmpty(icon)) {
				holder.headIV.getImageView().setImageResource(
						R.drawable.s24_icon_morentouxiang);
			} else {
				if (null != mImageFetcher)
					mImageFetcher.loadImage(
							CommonTools.getFirstHeaderImage(info.icon),
							holder.headIV);
			}
			holder.nameTV.setText(CommonTools.getString(info.name));
			// The sex icon goes to the right of the name: a value of 1 picks nanren, any other
			// value picks nvren.
			holder.nameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					CommonTools.string2int(info.sex) == 1 ? R.drawable.nanren
							: R.drawable.nvren, 0);
			holder.acquaintanceTV.setText(CommonTools
					.getString(info.shurenshu));
			holder.connectionTV.setText(CommonTools.getString(info.renmaishu));
			holder.locationTV.setText(context.getResources().getString(
					R.string.position, info.address));
			// Only the visibility depends on the address; the formatted text above is set even
			// when the address is empty.
			holder.ll_location
					.setVisibility(TextUtils.isEmpty(info.address) ? View.GONE
							: View.VISIBLE);
			int score = info.getScore();
			holder.scoreTV.setText(score + "");
			// The Point packs two resource ids: x is the badge image and y is the colour of the
			// score text.
			Point p = CommonTools.getRelationResource(info.score);
			holder.scoreTV.setTextColor(context.getResources().getColor(p.y));
			holder.guiIV.setImageResource(p.x);

		}
		return convertView;
	}
}
