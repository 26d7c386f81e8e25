/*
 * Backs a grid of head-image slots, each a DragData shown from its local path first, then its URL
 * through an ImageFetcher, and otherwise as an empty slot. Callers fill slots with add or
 * refreshItemAt and swap them with exchange, and each call redraws the grid. In TYPE_MINE mode an
 * empty slot shows the add layout, and add appends a fresh empty DragData after the last filled
 * slot until max entries exist. The adapter stores the list reference it is given and getDatas
 * returns that same list, so the caller and the adapter change one list.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class DragAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater lif;
	private List<DragData> list = new ArrayList<DragData>();
	private ImageFetcher mImageFetcher;
	/**
	 * Row height in pixels for every cell, also used as the 300x300 size requested from the image
	 * fetcher.
	 */
	int itemHight = 300;
	/**
	 * mineType starts at 0, so until setMineType(TYPE_MINE) is called empty slots keep the image
	 * view and add never appends a slot.
	 */
	public int TYPE_MINE = 1;
	private int mineType;
	/**
	 * Upper bound on slots: an empty slot is appended only after positions 0 to 6, so the list
	 * stops growing at 8 entries.
	 */
	private int max = 8;

	public DragAdapter(Context c, List<DragData> list) {

		mContext = c;
		lif = LayoutInflater.from(c);
		this.list = list;
		if (mImageFetcher == null) {
			// One fetcher per adapter, with the default head drawable shown while an image loads.
			mImageFetcher = CommonTools.getImageFetcher(mContext, itemHight, itemHight);
			mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
		}
	}

	public void setDatas(List<DragData> list) {
		this.list = list;
		notifyDataSetChanged();
		notifyDataSetInvalidated();
	}

	public void setMineType(int mineType) {
		this.mineType = mineType;
	}

	public List<DragData> getDatas() {
		return list;
	}

	@Override
	public int getCount() {
		// A null or empty list both count as 0, so the grid can be built before setDatas gives it
		// data.
		return isListEmpty() ? 0 : list.size();
	}

	private boolean isListEmpty() {
		return list == null || list.isEmpty();
	}

	@Override
	public DragData getItem(int pos) {
		// Out-of-range positions give null instead of throwing.
		return (pos >= 0 && pos < getCount()) ? list.get(pos) : null;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/** item交换 */
	public void exchange(int startPosition, int endPosition) {
		// Example: exchange(5, 2) orders the pair to 2 and 5, then list[2] gets the old list[5]
		// and list[5] gets the old list[2].
		if (startPosition > endPosition) {
			int temp = endPosition;
			endPosition = startPosition;
			startPosition = temp;
		}

		DragData endObject = getItem(endPosition);
		DragData startObject = getItem(startPosition);

		list.set(startPosition, endObject);
		list.set(endPosition, startObject);
		this.notifyDataSetChanged();
	}

	/** 增加一张 图片 */
	public void add(DragData data, int insertPosition) {

		int length = list.size();

		// A negative position or one past the list size is ignored without a redraw; otherwise the
		// item at insertPosition is replaced, not shifted.
		if (insertPosition > length) {
			return;
		}

		if (insertPosition < 0) {
			return;
		}
		list.set(insertPosition, data);

		// append an empty slot after the last filled item, up to max items
		if ((!TextUtils.isEmpty(data.iamgUrl) || !TextUtils.isEmpty(data.imagePath)) && mineType == TYPE_MINE) {
			// Example with max 8: the list has 3 entries and add(data, 2) fills the last one, and
			// 2 < 7, so an empty entry is appended at 3. A fill at position 7 appends nothing,
			// leaving 8 slots.
			if (insertPosition < (max - 1) && insertPosition == list.size() - 1)
				list.add(new DragData());
		}
		this.notifyDataSetChanged();
	}

	public void refreshItemAt(int index, String path, String url, String id) {
		Logg.d("--refresh--" + path + "--" + url);
		Logg.e("-<adapter.getCount()--" + getCount() + ",position = " + index);
		// The DragData is changed in place, so the caller's list sees the new path, URL and id.
		if (index >= 0 && index < getCount()) {
			list.get(index).iamgUrl = url;
			list.get(index).imagePath = path;
			list.get(index).id = id;
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = lif.inflate(R.layout.ui_headimage_item, null);
			holder.add_layout = (LinearLayout) convertView.findViewById(R.id.add_layout);
			holder.headImage = (RoundImageView) convertView.findViewById(R.id.image);
			convertView.setTag(holder);

			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, itemHight);
			convertView.setLayoutParams(lp);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DragData data = list.get(position);
		// The local path wins over the URL, so a newly cropped image is shown from disk even when
		// the slot still holds an older URL.
		if (!TextUtils.isEmpty(data.imagePath)) {
			holder.headImage.setImageBitmap(BitmapFactory.decodeFile(list.get(position).imagePath));
			holder.add_layout.setVisibility(View.GONE);
			holder.headImage.setVisibility(View.VISIBLE);
		} else if (!TextUtils.isEmpty(data.iamgUrl)) {
			mImageFetcher.loadImage(data.iamgUrl, holder.headImage);
			holder.add_layout.setVisibility(View.GONE);
			holder.headImage.setVisibility(View.VISIBLE);
		} else {
			// Empty slot: TYPE_MINE hides the image and shows the add layout; any other mode hides
			// the add layout instead.
			if (mineType != TYPE_MINE) {
				holder.add_layout.setVisibility(View.GONE);
				holder.headImage.setVisibility(View.VISIBLE);
			} else {
				holder.add_layout.setVisibility(View.VISIBLE);
				holder.headImage.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * Keeps the two child views in the cell's tag so recycled cells skip findViewById.
	 */
	public static class ViewHolder {
		public LinearLayout add_layout;
		public RoundImageView headImage;
	}
}
