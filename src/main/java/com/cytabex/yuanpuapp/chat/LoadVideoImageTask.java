/*
 * Loads the local thumbnail of a chat video message off the UI thread, then on the UI thread
 * either shows it or, when the file is absent, fetches the message again. When the image loads, it
 * is cached by path and the surrounding layout is wired to open ShowVideoAct for that video. When
 * it does not, a network fetch runs and is followed by an adapter refresh.
 */
package com.cytabex.yuanpuapp.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.imgcache.ImageCache;
import com.cytabex.yuanpuapp.tools.ImageUtil;

import java.io.File;

public class LoadVideoImageTask extends AsyncTask<Object, Void, Bitmap> {
	private ImageView iv = null;
	String thumbnailPath = null;
	String thumbnailUrl = null;
	private RelativeLayout topRel;
	Activity activity;
	BaseAdapter adapter;
	EMMessage message;

	@Override
	protected Bitmap doInBackground(Object... args) {
		// Arguments are positional and cast without checks, in this order: path, url, ImageView,
		// RelativeLayout, Activity, EMMessage, BaseAdapter; a wrong order or type throws
		// ClassCastException on the worker thread.
		thumbnailPath = (String) args[0];
		thumbnailUrl = (String) args[1];
		iv = (ImageView) args[2];
		topRel = (RelativeLayout)args[3];
		activity = (Activity) args[4];
		message=(EMMessage)args[5];
		adapter=(BaseAdapter)args[6];
		// One pixel size taken from the chat image dimension is used for both width and height, so
		// the decoded thumbnail is bounded by a square of that edge.
		int daxiao = activity.getResources().getDimensionPixelOffset(R.dimen.chat_image_default_hight);
		File file = new File(thumbnailPath);
		// A missing file yields null, which onPostExecute treats as the signal to refetch the
		// message instead of showing an image.
		if (file.exists()) {
			return ImageUtil.getImage(com.easemob.util.ImageUtils.decodeScaleImage(thumbnailPath, daxiao, daxiao), daxiao, daxiao);
		} else {
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		super.onPostExecute(result);
		if (result != null) {
			iv.setImageBitmap(result);
			// The cache key is the same path that is set as the view's tag below, so the cached
			// bitmap and the view refer to the same file.
			ImageCache.getInstance().put(thumbnailPath, result);
			// Taps are taken by the enclosing layout rather than the image itself.
			iv.setClickable(false);
			topRel.setClickable(true);
			iv.setTag(thumbnailPath);
			topRel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (thumbnailPath != null) {
						VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
						Intent intent = new Intent(activity, ShowVideoAct.class);
						intent.putExtra("localpath", videoBody.getLocalUrl());
						intent.putExtra("secret", videoBody.getSecret());
						intent.putExtra("remotepath", videoBody.getRemoteUrl());
						intent.putExtra("localThumb", thumbnailPath);
						intent.putExtra("thumbnailUrl", videoBody.getThumbnailUrl());
						// Only received messages not yet acked send a read receipt; isAcked is set
						// before the call, so a failing ack is only logged and is not retried on a
						// later tap.
						if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
							message.isAcked = true;
							try {
								EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						activity.startActivity(intent);
					}

				}
			});
		} else {
			// 本地没有缩略图，重新下载消息
			if (message.status == EMMessage.Status.FAIL || message.direct == EMMessage.Direct.RECEIVE) {
				// Without a connection nothing is fetched and the view is left unchanged.
				if (CommonUtils.isNetWorkConnected(activity)) {
					new AsyncTask<Void, Void, Void>() {

						@Override
						protected Void doInBackground(Void... params) {
							// The fetch runs on a worker thread; onPostExecute then calls
							// notifyDataSetChanged on the UI thread so the list rebinds its rows.
							EMChatManager.getInstance().asyncFetchMessage(message);
							return null;
						}

						@Override
						protected void onPostExecute(Void result) {
							adapter.notifyDataSetChanged();
						}
					}.execute();
				}
			}
		}

	}

}
