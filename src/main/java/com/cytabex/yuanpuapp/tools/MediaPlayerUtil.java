/*
 * Wraps one MediaPlayer at a time to play either a fixed recording file or a network URL. The
 * playerStarted flag decides whether startPlaying builds and prepares a new player or resumes the
 * current one, and stopPlaying releases the player and clears the flag. Completion and error
 * events are forwarded to the caller's listeners and then release the player through stopPlaying.
 * The wrappers read the listener fields when an event fires, so the listeners can be set before or
 * after playback starts.
 */
package com.cytabex.yuanpuapp.tools;

import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Environment;
import android.text.TextUtils;

import java.io.IOException;
import java.util.List;

public class MediaPlayerUtil {
	
	public static List<String> shengyinList;

	private static String mFilePath;

	private MediaPlayer mPlayer;

	private boolean playerStarted;

	private OnErrorListener onPlayErrorListener;

	private OnCompletionListener onPlayCompletionListener;
	static {
		// mFilePath has no initializer, so this runs once at class load and builds the path under
		// external storage.
		if (TextUtils.isEmpty(mFilePath)) {
			mFilePath = Environment.getExternalStorageDirectory()
					.getAbsolutePath();
			mFilePath += "/audiorecord.mp4";

		}
	}

	public void setOnPlayErrorListener(OnErrorListener mPlayErrorListener) {
		this.onPlayErrorListener = mPlayErrorListener;
	}

	public void setOnPlayCompletionListener(
			OnCompletionListener mPlayCompletionListener) {
		this.onPlayCompletionListener = mPlayCompletionListener;
	}

	/**
	 * After stopPlaying or a failed start, playerStarted is false, so the next call creates a new
	 * player on the recording file instead of resuming.
	 */
	public void startPlaying() {
		if (!playerStarted) {
			startPlayer();
		} else
			startPlayerFromPause();

	}

	private boolean startPlayer() {
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFilePath);
			mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (onPlayCompletionListener != null) {
						onPlayCompletionListener.onCompletion(mp);
					}
					stopPlaying();
				}
			});
			mPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (onPlayErrorListener != null) {
						onPlayErrorListener.onError(mp, what, extra);
					}
					stopPlaying();
					// Returning false leaves the error unhandled, and MediaPlayer then also calls
					// the completion listener.
					return false;
				}
			});
			// The synchronous prepare blocks the calling thread until the local file is ready.
			mPlayer.prepare();
			mPlayer.start();
			playerStarted = true;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception above leaves playerStarted false, so the partly configured player is
		// released and false is returned.
		if (!playerStarted) {
			stopPlaying();
		}
		return (playerStarted);
	}

	public boolean isPlaying() {
		return mPlayer != null && mPlayer.isPlaying();
	}

	public boolean startPlayerFromInternet(String internetUrl) {
		// Any current player is released first, so only one exists at a time.
		stopPlaying();
		mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(internetUrl);
			mPlayer.setOnCompletionListener(new OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (onPlayCompletionListener != null) {
						onPlayCompletionListener.onCompletion(mp);
					}
					stopPlaying();
				}
			});
			mPlayer.setOnErrorListener(new OnErrorListener() {

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (onPlayErrorListener != null) {
						onPlayErrorListener.onError(mp, what, extra);
					}
					stopPlaying();
					return false;
				}
			});
			// start only once asynchronous preparation has finished
			mPlayer.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mPlayer.prepareAsync();
			// The flag is set as soon as preparation is queued, so isPlaying stays false until
			// onPrepared starts playback.
			playerStarted = true;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (playerStarted);
	}

	public void pausePlayer() {
		if (playerStarted && mPlayer != null) {

			try {
				mPlayer.pause();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	private void startPlayerFromPause() {
		if (playerStarted && mPlayer != null) {
			try {
				mPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}

	}

	public void stopPlaying() {
		if (mPlayer != null) {
			try {
				// Paused or prepared players skip stop; release alone frees them.
				if (mPlayer.isPlaying())
					mPlayer.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			playerStarted = false;
			mPlayer.release();
			// Nulling the player makes isPlaying return false and turns repeated stopPlaying calls
			// into no-ops.
			mPlayer = null;
		}
	}

}
