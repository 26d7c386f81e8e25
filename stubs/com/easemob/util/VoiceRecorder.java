package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;

import java.io.File;

/**
 * Stand-in for the IM SDK's voice recorder: records an AMR file with the device's MediaRecorder
 * into the chat voice folder, and while recording posts the volume (0 to 15, as msg.what) to the
 * handler every 100 ms.
 */
public class VoiceRecorder {
	private final Handler handler;
	private MediaRecorder recorder;
	private boolean isRecording;
	private long startTime;
	private File file;
	private String voiceFileName;

	public VoiceRecorder(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Starts recording into dir (the chat voice folder when null) a file named after the chat
	 * partner and the time; returns its path.
	 */
	public String startRecording(String dir, String toChatUsername, Context context) {
		File folder = dir == null ? PathUtil.getInstance().getVoicePath() : new File(dir);
		voiceFileName = toChatUsername + System.currentTimeMillis() + ".amr";
		file = new File(folder, voiceFileName);
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(file.getAbsolutePath());
		try {
			// the file is there from the start, as the recorder would make it
			file.createNewFile();
			recorder.prepare();
		} catch (Exception e) {
			recorder.release();
			recorder = null;
			throw new IllegalStateException("cannot record voice", e);
		}
		recorder.start();
		isRecording = true;
		startTime = System.currentTimeMillis();
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (isRecording) {
					try {
						MediaRecorder current = recorder;
						if (current != null) {
							int level = current.getMaxAmplitude() * 16 / 32768;
							handler.sendEmptyMessage(Math.max(0, Math.min(15, level)));
						}
						Thread.sleep(100);
					} catch (Exception e) {
						break;
					}
				}
			}
		}).start();
		return file.getAbsolutePath();
	}

	public boolean isRecording() {
		return isRecording;
	}

	/** stops and deletes the file */
	public void discardRecording() {
		stop();
		if (file != null && file.exists()) {
			file.delete();
		}
	}

	/** stops; returns the length in whole seconds, 0 (and the file deleted) when under a second */
	public int stopRecoding() {
		if (!stop()) {
			return 0;
		}
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
		if (seconds < 1 || !file.exists()) {
			file.delete();
			return 0;
		}
		return seconds;
	}

	private boolean stop() {
		if (recorder == null) {
			return false;
		}
		isRecording = false;
		try {
			recorder.stop();
		} catch (Exception e) {
			// stopping right after start throws; the file is then unusable
		}
		recorder.release();
		recorder = null;
		return true;
	}

	public String getVoiceFilePath() {
		return file == null ? null : file.getAbsolutePath();
	}

	/** the name of the last recording's file; a new name for the chat partner before any */
	public String getVoiceFileName(String toChatUsername) {
		return voiceFileName != null ? voiceFileName : toChatUsername + System.currentTimeMillis() + ".amr";
	}
}
