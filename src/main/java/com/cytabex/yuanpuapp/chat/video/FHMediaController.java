/*
 * Inflates a play/pause button and two time labels into itself and drives a MediaPlayerControl
 * handed in through setMediaPlayer. A button click toggles between playing and paused, then
 * refreshes the icon and the labels. Starting playback begins a Handler loop that updates the icon
 * and times every 200 ms, until a pause message or detaching from the window stops it. The end
 * label shows the total duration and the current label shows the time remaining, both formatted by
 * stringForTime. setMediaPlayer must be called before a toggle has any effect.
 */
package com.cytabex.yuanpuapp.chat.video;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

import java.util.Formatter;
import java.util.Locale;

public class FHMediaController extends RelativeLayout {

	private MediaPlayerControl mPlayer;
	private View mRoot;
	private ImageView mPauseButton;
	/**
	 * Formatter writes into this builder, so stringForTime clears it before each use and one pair
	 * serves both labels.
	 */
	StringBuilder mFormatBuilder;
	Formatter mFormatter;
	private TextView mEndTime, mCurrentTime;

	public FHMediaController(Context context) {
		super(context);
		initView();
	}

	public FHMediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FHMediaController(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		mRoot = LayoutInflater.from(getContext()).inflate(R.layout.view_mediacontrolar, this);
		mPauseButton = (ImageView) mRoot.findViewById(R.id.pause_play);
		mPauseButton.setOnClickListener(mPauseListener);

		mEndTime = (TextView) mRoot.findViewById(R.id.alltime);
		mCurrentTime = (TextView) mRoot.findViewById(R.id.currenttime);

		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
	}

	private View.OnClickListener mPauseListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			doPauseResume();
			show();
		}
	};

	private void doPauseResume() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.pause();
				// Any what other than 0 reaches the handler's default branch, which removes
				// pending ticks and so ends the refresh loop.
				mHandler.sendEmptyMessage(1);
			} else {
				mPlayer.start();
				Message message = Message.obtain();
				message.what = 0;
				// The first tick comes after 200 ms; from then on the handler re-posts each tick
				// itself.
				mHandler.sendMessageDelayed(message, 200);
			}
			updatePausePlay();
		}

	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
		// A player that is not already playing is started by simulating a click, which also starts
		// the refresh loop.
		if ((!mPlayer.isPlaying()) && (mPauseButton != null)) {
			mPauseButton.performClick();
		}
	}

	/**
	 * The interface that the controller talks with
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		int getDuration();

		int getCurrentPosition();

		boolean isPlaying();

		boolean canPause();
	}

	public void updatePausePlay() {
		if ((mRoot == null) || (mPauseButton == null)) {
			return;
		}
		if (mPlayer == null) {
			return;
		}
		if (mPlayer.isPlaying()) {
			mPauseButton.setImageResource(R.drawable.k03_btn_zanting);
		} else {
			mPauseButton.setImageResource(R.drawable.k03_btn_bofang);
		}
	}

	/**
	 * Example: 3,725,000 ms is 3725 s, which gives 1:02:05. 65,000 ms has hours 0, so the short
	 * form 01:05 is used.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;

		int seconds = totalSeconds % 60;
		int minutes = totalSeconds / 60 % 60;
		int hours = totalSeconds / 3600;

		// Formatter appends to the builder, so without this reset each result would carry all
		// earlier ones in front of it.
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", new Object[] { Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString();
		}
		return mFormatter.format("%02d:%02d", new Object[] { Integer.valueOf(minutes), Integer.valueOf(seconds) }).toString();
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each tick re-posts itself every 200 ms. A non-zero message, sent on pause, or
			// detaching from the window removes it.
			case 0:
				updatePausePlay();
				setProgress();
				Message message = Message.obtain();
				message.what = 0;
				mHandler.sendMessageDelayed(message, 200);
				break;

			default:
				mHandler.removeMessages(0);
				break;
			}
		}

	};

	@Override
	protected void onDetachedFromWindow() {
		// Stops the tick loop so no delayed message keeps updating a view that has left the
		// window.
		mHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	public void show() {
		setProgress();
		if (mPauseButton != null) {
			mPauseButton.requestFocus();
		}
		updatePausePlay();
	}

	/**
	 * Returns the current position, or 0 when there is no player. Example: a duration of 90,000
	 * and a position of 30,000 set the end label to 01:30 and the current label to 01:00.
	 */
	private int setProgress() {
		if (mPlayer == null) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (mEndTime != null) {
			mEndTime.setText(stringForTime(duration));
		}
		if (mCurrentTime != null) {
			mCurrentTime.setText(stringForTime(duration - position));
		}
		return position;
	}

	/**
	 * Goes through the button click, so the toggle, icon and refresh loop run just as for a user
	 * tap; this pauses a player that is already playing.
	 */
	public void startVideo() {
		if (mPauseButton != null) {
			mPauseButton.performClick();
		}
	}
}
