/*
 * Shows a list of image URL strings, one per cell, with every image view sized by the width and
 * height given to the constructor. Each cell loads its URL through an ImageFetcher requested at
 * 500x500, whatever the cell size. A null or empty list counts as zero items.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

public class GalleryAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<String> imageList;
	private ImageFetcher mImageFetcher;
	private int itemHight = 0;
	private int itemWidth = 0;

	public GalleryAdapter(Context context, List<String> imageList, int itemHight, int itemWidth) {
		inflater = LayoutInflater.from(context);
		this.imageList = imageList;
		mImageFetcher = CommonTools.getImageFetcher(context, 500, 500);
		this.itemWidth = itemWidth;
		this.itemHight = itemHight;
	}

	@Override
	public int getCount() {
		return isListEmpty() ? 0 : imageList.size();
	}

	@Override
	public String getItem(int position) {
		// A null or empty list gives null; otherwise position indexes the list directly.
		return isListEmpty() ? null : imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gallery, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv);

			// The constructor takes height before width, while LayoutParams takes width first.
			holder.iv.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHight));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled cells are reused through the holder, and each one is handed the URL for its new
		// position.
		mImageFetcher.loadImage(CommonTools.getString(getItem(position)), holder.iv);

		return convertView;
	}

	private boolean isListEmpty() {
		return imageList == null || imageList.isEmpty();
	}

	class ViewHolder {
		public ImageView iv;

	}

}
