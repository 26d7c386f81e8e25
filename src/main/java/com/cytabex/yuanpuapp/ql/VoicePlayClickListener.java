/*
 * Plays a voice message's local file when its bubble is clicked, and a second click on the same
 * message turns it off. The static isPlaying and currentPlayListener, together with the activity's
 * playMsgId, let any listener stop whichever message is playing before it starts its own.
 * stopPlayVoice clears all three and refreshes the adapter so the playing icon is redrawn.
 */
package com.cytabex.yuanpuapp.ql;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;
import com.cytabex.yuanpuapp.common.Toaster;

import java.io.File;

/**
 * 点击语音消息播放，再点一次（或点另一条）停止。同一时间只播一条：isPlaying 和
 * currentPlayListener 记着正在播的那条。播放收到的语音时给对方发已读回执。
 */
public class VoicePlayClickListener implements View.OnClickListener {
	public static boolean isPlaying = false;
	public static VoicePlayClickListener currentPlayListener = null;

	private final EMMessage message;
	private final ImageView voiceIconView;
	private final BaseAdapter adapter;
	private final ChatActivity activity;
	private MediaPlayer mediaPlayer;

	public VoicePlayClickListener(EMMessage message, ImageView voiceIconView, BaseAdapter adapter,
			ChatActivity activity) {
		this.message = message;
		this.voiceIconView = voiceIconView;
		this.adapter = adapter;
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (isPlaying) {
			// This is checked before stopping, because stopPlayVoice clears playMsgId. Example:
			// tapping the playing message only stops it; tapping another message stops the first
			// one and then plays the second.
			boolean same = message.getMsgId().equals(activity.playMsgId);
			currentPlayListener.stopPlayVoice();
			if (same) {
				return;
			}
		}
		String path = ((VoiceMessageBody) message.getBody()).getLocalUrl();
		if (path == null || !new File(path).exists()) {
			Toaster.show("语音文件不存在");
			return;
		}
		playVoice(path);
	}

	private void playVoice(String path) {
		AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		// 选项里不用扬声器时走听筒
		if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setSpeakerphoneOn(true);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
		}
		mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(path);
			// prepare is synchronous, so the file is opened and ready before the completion
			// listener and the shared state are set.
			mediaPlayer.prepare();
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					stopPlayVoice();
				}
			});
			// The state is set before start, so a later click on any voice bubble can find and
			// stop this player.
			isPlaying = true;
			currentPlayListener = this;
			activity.playMsgId = message.getMsgId();
			mediaPlayer.start();
			voiceIconView.setSelected(true);
			if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
				// isAcked is set before the read receipt is sent, so replaying the message does
				// not send another receipt.
				message.isAcked = true;
				try {
					EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Releases the half-set-up player so it holds no media resources after a failed
			// setDataSource or prepare.
			mediaPlayer.release();
			mediaPlayer = null;
			Toaster.show("语音播放失败");
		}
	}

	public void stopPlayVoice() {
		voiceIconView.setSelected(false);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		isPlaying = false;
		currentPlayListener = null;
		activity.playMsgId = null;
		adapter.notifyDataSetChanged();
	}
}
