/*
 * Feeds a grid of cells inflated from the grid layout, each loading one image address into its
 * iv_avatar view through an ImageFetcher made for 300 by 300 px. The address list starts null,
 * which gives no cells, and refreshData replaces it whole and redraws the grid.
 */
package com.cytabex.yuanpuapp.oy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

/**
 * 广场信息里的图片九宫格，一格一张图片。
 */
public class AdapterFriendCircle extends BaseAdapter {

	private LayoutInflater inflater;
	private ImageFetcher mImageFetcher;
	private List<String> imageList;

	public AdapterFriendCircle(Context context) {
		inflater = LayoutInflater.from(context);
		mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
	}

	/**
	 * @param pictures 以逗号分隔的图片地址，为空时清空
	 */
	public void refreshData(String pictures) {
		// The old list is dropped, so a list taken earlier from getData no longer matches the
		// adapter.
		imageList = CommonTools.getHeaderImages(pictures);
		notifyDataSetChanged();
	}

	public List<String> getData() {
		return imageList;
	}

	@Override
	public int getCount() {
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public String getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new cell stores its image view in a ViewHolder tag, so a recycled cell reuses it
		// without a lookup.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// With no fetcher, a recycled cell keeps whatever image it had.
		if (mImageFetcher != null) {
			mImageFetcher.loadImage(getItem(position), holder.iv);
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView iv;
	}
}
