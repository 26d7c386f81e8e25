package com.cytabex.yuanpuapp.rm;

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
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.entity.ConnectionBase;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.love.LoveListViewHolder;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

/**
 * 人脉储蓄、熟人圈列表的适配器：每个 ConnectionBase（或 Friend）一行 ui_item_renmai，
 * 与 oy.listbase.RmListAdapter 的行相同，字段取自 ConnectionBase 的键。
 */
public class RmListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private ImageFetcher mImageFetcher;
	private List<ConnectionBase> data;

	/**
	 * The caller's list is kept by reference, so notifyDataSetChanged shows its later changes.
	 */
	public RmListAdapter(List<ConnectionBase> data, Context context) {
		this.data = data;
		this.context = context;
		inflater = LayoutInflater.from(context);
		mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LoveListViewHolder holder = null;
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
		ConnectionBase info = data.get(position);
		if (info != null) {
			String icon = CommonTools.getFirstHeaderImage(info.RenyuanTouxiang);
			if (TextUtils.isEmpty(icon)) {
				holder.headIV.setImageResource(R.drawable.s24_icon_morentouxiang);
			} else if (null != mImageFetcher) {
				mImageFetcher.loadImage(icon, holder.headIV);
			}
			holder.nameTV.setText(CommonTools.getString(info.Yonghuming));
			// YonghuXingbie 1 is male.
			holder.nameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					CommonTools.string2int(info.YonghuXingbie) == Constant.SEX_MALE ? R.drawable.nanren
							: R.drawable.nvren, 0);
			holder.acquaintanceTV.setText(CommonTools.getString(info.ShurenShu));
			holder.connectionTV.setText(CommonTools.getString(info.Renmaishu));
			holder.locationTV.setText(context.getResources().getString(
					R.string.position, CommonTools.getString(info.address)));
			holder.ll_location.setVisibility(TextUtils.isEmpty(info.address) ? View.GONE
					: View.VISIBLE);
			holder.scoreTV.setText(info.getRenmaiJiazhi() + "");
			Point p = CommonTools.getRelationResource(info.RenmaiJiazhi);
			holder.scoreTV.setTextColor(context.getResources().getColor(p.y));
			holder.guiIV.setImageResource(p.x);
		}
		return convertView;
	}
}
