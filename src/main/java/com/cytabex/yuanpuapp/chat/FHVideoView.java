/*
 * A VideoView that FHMediaController can drive. It adds no methods, so VideoView's inherited
 * public methods fulfil MediaPlayerControl.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import com.cytabex.yuanpuapp.chat.video.FHMediaController;

/**
 * 视频播放控件，可交给 FHMediaController 控制
 */
public class FHVideoView extends VideoView implements FHMediaController.MediaPlayerControl {

	public FHVideoView(Context context) {
		super(context);
	}

	/**
	 * Used when the view is inflated from XML with attributes.
	 */
	public FHVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FHVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
