/*
 * Plays a chat video from a file on this device, trying the local path extra first and then the
 * remote path extra. If neither names an existing file, it shows a toast and closes before
 * building any views. Otherwise it builds a black frame with the video view centred and the media
 * controller along the bottom. Leaving the screen pauses the video if it is playing.
 */
package com.cytabex.yuanpuapp.chat;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.chat.video.FHMediaController;
import com.cytabex.yuanpuapp.common.Toaster;

import java.io.File;

/**
 * 播放聊天里的视频。extras："localpath" 本地文件，本地没有时用 "remotepath"（服务端的那份，
 * 也在本机上）；"localThumb"、"thumbnailUrl"、"secret" 随消息带来。
 */
public class ShowVideoAct extends BaseAct {
	private FHVideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getStringExtra("localpath");
		// An empty local path, or one whose file is gone, falls back to the remote path. The
		// remote path gets the same existence check below.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			path = getIntent().getStringExtra("remotepath");
		}
		// Returning here leaves mVideoView null, which is why onPause checks it before use.
		if (TextUtils.isEmpty(path) || !new File(path).exists()) {
			Toaster.show("视频文件不存在");
			finish();
			return;
		}

		FrameLayout root = new FrameLayout(this);
		root.setBackgroundColor(Color.BLACK);
		mVideoView = new FHVideoView(this);
		root.addView(mVideoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		FHMediaController controller = new FHMediaController(this);
		root.addView(controller, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setContentView(root);

		// The view gets its path before it is handed to the controller.
		mVideoView.setVideoPath(path);
		// 交给控制条后自动开始播放
		controller.setMediaPlayer(mVideoView);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pausing only when playing leaves an already paused or stopped video untouched.
		if (mVideoView != null && mVideoView.isPlaying()) {
			mVideoView.pause();
		}
	}
}
