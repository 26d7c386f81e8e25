/*
 * Backs a selectable image grid for chat pictures: getView binds each ScanImage through
 * refreshView, which loads a remote image by URL or a local thumbnail through the shared
 * ImageCache. The isEdit flag switches the cells between browsing and selection, showing the check
 * box and dark overlay. Clicks either report the item to the listener or flip its selection flag
 * and report the new selected count. setData copies the given list, so later changes to the
 * caller's list do not reach the adapter.
 */
package com.cytabex.yuanpuapp.ql.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.ql.ScanImage;
import com.cytabex.yuanpuapp.imgcache.ImageCache;
import com.cytabex.yuanpuapp.ql.utils.ImageUtils;
import com.cytabex.yuanpuapp.ql.wigdt.SquareImageView;
import com.cytabex.yuanpuapp.tools.ImageUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChatScanImageListAdapter extends BaseAdapter {

	private List<ScanImage> data;
	private boolean isEdit = false;
	private LayoutInflater inflater;
	private List<Boolean> statusList;
	private IOnSelectedChangeListener listener;
	
	private ImageFetcher mImageFetcher;
	
	public ChatScanImageListAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		// The fetcher is asked for 400x400 images and is used only for items that are not local
		// sends.
		mImageFetcher = CommonTools.getImageFetcher(context, 400, 400);
		// Pixel size used as both width and height when decoding and cropping local thumbnails.
		daxiao = context.getResources().getDimensionPixelOffset(R.dimen.chat_image_default_hight);
	}

	@Override
	public int getCount() {
		return data == null || data.isEmpty() ? 0 : data.size();
	}

	@Override
	public ScanImage getItem(int position) {
		// Out-of-range positions, including any position while data is empty, give null instead of
		// throwing.
		return position < 0 || position >= getCount() ? null : data
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<ScanImage> getData() {
		return data;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater
					.inflate(R.layout.item_chat_scanimagelist, null);
			holder = new ViewHolder();
			holder.ctv = (CheckedTextView) convertView.findViewById(R.id.ctv);
			holder.iv = (SquareImageView) convertView.findViewById(R.id.iv);
			holder.alphaView = (SquareImageView) convertView
					.findViewById(R.id.alphaView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are reattached on every bind because recycled views would otherwise keep the
		// position of an earlier item.
		refreshView(position, holder);
		return convertView;
	}

	public interface IOnSelectedChangeListener {
		void onItemClicked(List<ScanImage> lists, int position);
		void onSelectedChange(int selectedCount);
	}

	public void setListener(IOnSelectedChangeListener listener) {
		this.listener = listener;
	}

	public class ViewHolder {
		public SquareImageView iv;
		public CheckedTextView ctv;
		public SquareImageView alphaView;
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}

	/**
	 * Counts by scanning the items' own flags, skipping null entries; returns 0 before setData has
	 * run.
	 */
	public int getSelectedCount() {
		int result = 0;
		if (getCount() != 0) {
			for (ScanImage info : data) {
				if (info == null) {
					continue;
				}
				if (info.isSelected()) {
					result++;
				}
			}
		}
		return result;
	}

	private void refreshView(final int position, ViewHolder holder) {
		ScanImage message = getItem(position);
		if (message != null && holder != null) {
			// Received images come from the network by URL; sent images are read from local
			// storage.
			if(!message.isSend()) {
				mImageFetcher.loadImage(message.getUrl(), holder.iv);
			} else {
				String filePath = message.getLocalPath();
				
				String thumbernailPath = ImageUtils.getThumbnailImagePath(filePath);
				// A cached bitmap under the thumbnail path skips all decoding.
				Bitmap map = ImageCache.getInstance().get(thumbernailPath);
				if (map != null) {
					holder.iv.setImageBitmap(map);
				} else {
					File file = new File(thumbernailPath);
					if (file.exists()) {
						 // Decodes the thumbnail file scaled to daxiao by daxiao, then passes it
						 // through ImageUtil.getImage at the same size.
						 Bitmap bitmap = com.easemob.util.ImageUtils.decodeScaleImage(thumbernailPath, daxiao, daxiao);
						 map = ImageUtil.getImage(bitmap, daxiao, daxiao);
					} else if(message.isSend()){
						// With no thumbnail file, the full local image is decoded instead, and the
						// result is cached under the thumbnail path.
						Bitmap bitmap = com.easemob.util.ImageUtils.decodeScaleImage(filePath
								, daxiao, daxiao);
						map = ImageUtil.getImage(bitmap, daxiao, daxiao);
					} 
					if (map != null) {
						ImageCache.getInstance().put(thumbernailPath,map);
						holder.iv.setImageBitmap(map);
					}
				}
			}
			
			holder.alphaView.setBackgroundResource(isEdit ? R.drawable.com_tran2black_40
					: R.color.transparent);

			holder.ctv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			holder.ctv.setChecked(message.isSelected());
			holder.alphaView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// In edit mode a tap on the image toggles selection; otherwise it opens the
					// item through the listener with the whole list.
					if (isEdit) {
						refreshSelectedItem(position);
					} else if (listener != null) {
						listener.onItemClicked(data, position);
					}
				}
			});
			holder.ctv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					refreshSelectedItem(position);
				}
			});
		}
	}

	private void refreshSelectedItem(int position) {
		ScanImage info = getItem(position);
		if (info != null) {
			// The flag is stored as a string, so the toggle writes "0" when selected and "1" when
			// not.
			info.setSelected(info.isSelected() ? "0" : "1");
			// Redraws first so the check box matches before the listener reads the count.
			notifyDataSetChanged();
			if (listener != null) {
				listener.onSelectedChange(getSelectedCount());
			}
		}
	}

	int daxiao;
	/**
	 * Reuses the same internal list, clearing it, so a null or empty argument leaves the adapter
	 * with zero items.
	 */
	public void setData(List<ScanImage> data) {
		if (this.data == null) {
			this.data = new ArrayList<ScanImage>();
		} else {
			this.data.clear();
		}
		if (data != null && !data.isEmpty()) {
			this.data.addAll(data);
		}
		int count = getCount();
		if (statusList == null) {
			statusList = new ArrayList<Boolean>();
		}
		for (int i = 0; i < count; i++) {
			statusList.add(false);
		}
		notifyDataSetChanged();
	}
}
