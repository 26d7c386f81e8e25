/*
 * Backs a photo-picker grid of up to nine images, kept as a list of UploadInfo entries in which an
 * entry built with UploadInfo(true) serves as the add-image tile. refreshAtPosition fills a tapped
 * tile with a chosen file and its rotation, then appends a fresh add tile while there is room.
 * deleteAtPosition removes a tile and puts the add tile back if the grid had been full. Both end
 * with notifyDataSetChanged so the grid redraws. getData gives callers only the entries that hold
 * a real file, and getView draws either the add drawable or a 300x300 bitmap loaded with the
 * stored rotation.
 */
package com.cytabex.yuanpuapp.oy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.imgcache.BitmapUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/****
 * 选择图片GridView Adapter
 * 
 */
public class CreateInfoSelectImageAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<UploadInfo> imageList;
	/**
	 * Upper limit on grid entries; once nine images are set, refreshAtPosition stops appending an
	 * add tile.
	 */
	private int count = 9;

	public CreateInfoSelectImageAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		imageList = new ArrayList<UploadInfo>();
		// The grid starts with only the add tile, so the user always has something to tap.
		imageList.add(new UploadInfo(true));
	};

	public void deleteAtPosition(int position) {
		int size = imageList.size();
		if (position < 0 || size == 0 || position >= size)
			return;
		// The last entry decides the outcome. Deleting index 2 of [A, B, C, add] just removes C.
		// In a full grid of nine images with no add tile, the removal is paired with a new add
		// tile. Tapping delete on the add tile itself does nothing.
		UploadInfo info = imageList.get(size - 1);
		if (position == size - 1) {
			if (info.isAdd())
				return;
			else {
				imageList.add(size, new UploadInfo(true));
				imageList.remove(position);
			}
		} else {
			imageList.remove(position);
			if (!info.isAdd())
				imageList.add(new UploadInfo(true));
		}
		notifyDataSetChanged();
	}

	public void refreshAtPosition(int position, String imagePath) {
		if (TextUtils.isEmpty(imagePath))
			return;
		int size = imageList.size();
		if (position < 0 || size == 0 || position >= size)
			return;
		imageList.get(position).setFilePath(imagePath);
		imageList.get(position).setAdd(false);
		File imageFile = new File(imagePath);
		int degree = 0;
		if (imageFile != null && imageFile.exists())
			degree = BitmapUtil.getImageDegree(imagePath);
		imageList.get(position).setDegree(degree);
		// With [add], refreshing index 0 gives [A], and the else branch appends an add tile to
		// give [A, add]. When index 8 of nine entries is filled, size is not below count, so no
		// add tile is added and the grid stays at nine images.
		if (size > count) {
			imageList.remove(count);
		} else if (size <= 0) {
			imageList.add(new UploadInfo(true));
		} else {
			if (!imageList.get(size - 1).isAdd()) {
				if (size < count)
					imageList.add(size, new UploadInfo(true));
			}
		}
		notifyDataSetChanged();
	}

	public List<UploadInfo> getData() {
		List<UploadInfo> list = new ArrayList<UploadInfo>();
		if (imageList == null || imageList.isEmpty())
			return list;
		for (UploadInfo info : imageList) {
			if (info != null && !TextUtils.isEmpty(info.getFilePath())
					&& !info.isAdd())
				list.add(info);
		}
		return list;
	}

	@Override
	public int getCount() {
		return imageList == null ? 0 : imageList.size();
	}

	@Override
	public Object getItem(int position) {
		return imageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.grid, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.iv_avatar);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final UploadInfo info = imageList.get(position);
		if (info != null) {
			if (info.isAdd())
				holder.iv.setImageResource(R.drawable.o_btn_addimage);
			else {
				String filename = CommonTools.getString(info.getFilePath());
				Logg.e("--filename--" + filename);
				// The stored rotation is passed in so the thumbnail is drawn upright.
				final Bitmap bm = BitmapUtil.loadResizedBitmap(filename, 300,
						300, false, info.getDegree());
				if (bm != null)
					holder.iv.setImageBitmap(bm);
			}
		}
		return convertView;
	}

	public static class ViewHolder {
		public ImageView iv;
	}

}
