/*
 * Lets the user pick a video to send. onCreate first reads the device's videos from MediaStore
 * into mList, then builds a three-column grid. Cell 0 opens the recorder and cell n shows mList
 * item n-1. Choosing a stored video checks its size against MAX_SIZE; a recording comes back as a
 * content Uri that is looked up for its file path. Both end in sendResult, which returns the path
 * and duration and closes the screen.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.common.Toaster;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要发送的视频：第一格录一段新的（RecorderVideoAct），其余是手机里的视频。
 * 选中后返回 RESULT_OK，extras "path" 为视频文件路径，"dur" 为时长（毫秒）。
 */
public class ImageGridActivity extends BaseAct {
	private static final int REQUEST_CODE_RECORD = 1;
	/**
	 * 可发送的视频最大字节数
	 */
	private static final long MAX_SIZE = 10 * 1024 * 1024;

	private List<VideoEntity> mList = new ArrayList<VideoEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs on the main thread before the grid is built, so the adapter sees the full list from
		// the start.
		loadVideos();

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		TextView title = new TextView(this);
		title.setText("选择视频");
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		title.setPadding(padding, padding, padding, padding);
		root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(new VideoAdapter());
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					startActivityForResult(new Intent(ImageGridActivity.this, RecorderVideoAct.class), REQUEST_CODE_RECORD);
				} else {
					// Cell 0 is the record cell, so cell 3 maps to mList item 2.
					VideoEntity video = mList.get(position - 1);
					if (video.size > MAX_SIZE) {
						Toaster.show("视频不能超过10M");
						return;
					}
					sendResult(video.filePath, video.duration);
				}
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
	}

	private void loadVideos() {
		// The projection order fixes the indexes read below: 0 id, 1 path, 2 duration, 3 size.
		Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
						MediaStore.Video.Media.SIZE },
				null, null, MediaStore.Video.Media.DEFAULT_SORT_ORDER);
		// Without a cursor the list stays empty and the grid shows only the record cell.
		if (cursor == null) {
			return;
		}
		while (cursor.moveToNext()) {
			VideoEntity video = new VideoEntity();
			video.ID = cursor.getInt(0);
			video.filePath = cursor.getString(1);
			video.duration = cursor.getInt(2);
			// Sizes past the int range are clamped to Integer.MAX_VALUE, which still exceeds
			// MAX_SIZE, so such files are refused.
			video.size = (int) Math.min(cursor.getLong(3), Integer.MAX_VALUE);
			mList.add(video);
		}
		cursor.close();
	}

	private void sendResult(String path, int duration) {
		setResult(RESULT_OK, new Intent().putExtra("path", path).putExtra("dur", duration));
		finish();
	}

	/**
	 * 录像页返回媒体库里的 "uri" 和 "duration"（毫秒）
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_RECORD && resultCode == RESULT_OK && data != null) {
			// The Uri points at the MediaStore entry, whose DATA column gives the file path.
			Uri uri = data.getParcelableExtra("uri");
			String path = null;
			if (uri != null) {
				Cursor cursor = getContentResolver().query(uri, new String[] { MediaStore.Video.Media.DATA }, null,
						null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						path = cursor.getString(0);
					}
					cursor.close();
				}
			}
			if (path == null) {
				Toaster.show("录制的视频没有找到");
				return;
			}
			// A missing duration extra is sent as 0.
			sendResult(path, data.getIntExtra("duration", 0));
		}
	}

	private class VideoAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell in front for recording.
			return mList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return position == 0 ? null : mList.get(position - 1);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Only ImageViews are ever returned, so a recycled view can be cast.
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				// Cells are squares a third of the screen width wide, for example 360 px on a 1080
				// px screen.
				int size = getResources().getDisplayMetrics().widthPixels / 3;
				imageView = new ImageView(ImageGridActivity.this);
				imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			if (position == 0) {
				imageView.setImageResource(R.drawable.app_panel_video_icon);
			} else {
				// The micro thumbnail is fetched on each bind; when none exists, the same icon as
				// cell 0 is shown.
				Bitmap thumb = MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), mList.get(position - 1).ID,
						MediaStore.Video.Thumbnails.MICRO_KIND, null);
				if (thumb != null) {
					imageView.setImageBitmap(thumb);
				} else {
					imageView.setImageResource(R.drawable.app_panel_video_icon);
				}
			}
			return imageView;
		}
	}
}
