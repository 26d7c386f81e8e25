/*
 * Records a short camera video, lets the user replay it, and hands its content uri and duration
 * back to the caller. A record press goes through recorderVideo and deleteVideoFile, which may ask
 * to discard the current clip, then exitOrRecorder, startRecorderVideo and prepareMediaRecorder. A
 * second press stops the clip through stopRecorderVideo and switches to preview. mHandler ticks
 * every 500 ms to update the timer and blinking dot, stop at MAX_VIDEO_LENGTH, or show playback
 * position. onPause releases recorder and camera and records the state in mInitState, which
 * resetView applies once in onResume.
 */
package com.cytabex.yuanpuapp.chat;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.TextFormater;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.chat.video.Utils;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;

import java.io.File;
import java.io.IOException;

public class RecorderVideoAct extends BaseAct implements View.OnClickListener {
	private Camera mCamera;
	private MediaRecorder mMediaRecorder;
	private CameraPreview mCameraPreview;
	private String mVideoPath;
	private static final int IS_RECORDING = 1, IS_PLAY_VIDEO = 2;
	/**
	 * -1 means nothing to restore; IS_RECORDING or IS_PLAY_VIDEO is set by onPause or a failed
	 * start and consumed by resetView.
	 */
	private int mInitState = -1;
	private boolean isRecording = false;
	private boolean isSaved = false;
	private long mRecorderStartTime = 0;
	/**
	 * Milliseconds: 30000 is a 30 s cap, used by the recorder's own limit, the handler's auto-stop
	 * and the initial timer text.
	 */
	private static int MAX_VIDEO_LENGTH = 30000;
	protected SurfaceHolder mSurfaceHolder;
	private int mVideoDuration = 0;
	private FHVideoView mVideoView;
	private ImageView mThum;
	private View mPlayView;
	private MediaScannerConnection msc;
	private TextView daojishi;
	/**
	 * Current on/off state of the recording dot, inverted on each handler tick.
	 */
	private boolean flag;
	private ImageView hongdian;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_video_capture2);
		initView();
	}

	private void initView() {

		// API 9 added the multiple-camera APIs and MediaRecorder.setOrientationHint, so the switch
		// button is only enabled from that level up.
		if (Build.VERSION.SDK_INT >= 9) {
			findViewById(R.id.layout_video_capture_change_mode).setOnClickListener(this);
			findViewById(R.id.layout_video_capture_change_mode).setVisibility(View.VISIBLE);
		}

		mCameraPreview = new CameraPreview(this);
		((FrameLayout) findViewById(R.id.layout_video_capture_content_camera_surfaceview)).addView(mCameraPreview);
		findViewById(R.id.layout_video_capture_content_center_play_iv).setOnClickListener(this);
		findViewById(R.id.layout_video_capture_luzhianniu).setOnClickListener(this);
		findViewById(R.id.layout_video_capture_bottom_send_tv).setOnClickListener(this);
		findViewById(R.id.zuobianImg).setOnClickListener(this);
		daojishi = (TextView) findViewById(R.id.daojishi);
		hongdian = (ImageView) findViewById(R.id.layout_video_capture_contnet_time_img);
		mPlayView = findViewById(R.id.layout_video_capture_content_center_play_iv);
		mThum = (ImageView) findViewById(R.id.layout_video_capture_content_thum);
		mVideoView = (FHVideoView) findViewById(R.id.layout_video_capture_content_video_view);
		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Playback finished: the tick loop stops, and the play overlay, thumbnail, send
				// button and total duration come back.
				mHandler.removeMessages(0);
				setPreviewPicture(true);
				findViewById(R.id.layout_video_capture_bottom_send_tv).setVisibility(View.VISIBLE);
				findViewById(R.id.layout_video_capture_tishi).setVisibility(View.VISIBLE);
				setTime(Utils.getVideoTimeFormatString(0, mVideoView.getDuration()));
				setTimeVisible(false);
				findViewById(R.id.zuobianImg).setVisibility(View.VISIBLE);

			}
		});
		setTime(Utils.getVideoTimeFormatString(0, MAX_VIDEO_LENGTH));

	}

	@SuppressLint("NewApi")
	private boolean prepareMediaRecorder() throws IOException {
		// Stays false when no camera is available or prepare fails, so callers show the "no
		// camera" toast.
		boolean flat = false;
		mCamera = mCameraPreview.getCameraInstance();

		if (mMediaRecorder == null)
			mMediaRecorder = new MediaRecorder();

		if (mSurfaceHolder == null)
			mSurfaceHolder = mCameraPreview.getHolder();

		if (mCamera != null) {

			if (mVideoView.isShown()) {
				if (mVideoView.isPlaying())
					mVideoView.stopPlayback();
				mVideoView.setVisibility(View.GONE);
			}
			mCameraPreview.setVisibility(View.VISIBLE);

			// The camera must stop previewing and be unlocked before MediaRecorder can take it
			// over; releaseMediaRecorder locks it again.
			mCamera.stopPreview();
			mCamera.unlock();

			// MediaRecorder requires this order: camera and sources, then output format, then
			// encoders and parameters, then output file and preview surface, then prepare;
			// reordering throws IllegalStateException.
			mMediaRecorder.setCamera(mCamera);
			mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mMediaRecorder.setVideoFrameRate(30);
			mMediaRecorder.setVideoSize(640, 480);
			// 2 * 1024 * 1024 = 2,097,152 bits per second.
			mMediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);

			if (Build.VERSION.SDK_INT >= 9) {
				// Camera id 0 gets a 90° hint and id 1 gets 270°; any other id gets none. The hint
				// only marks the file for rotation on playback.
				if (mCameraPreview.getCurrentCameraId() == 0)
					mMediaRecorder.setOrientationHint(90);
				if (mCameraPreview.getCurrentCameraId() == 1)
					mMediaRecorder.setOrientationHint(270);
			}

			mMediaRecorder.setMaxDuration(MAX_VIDEO_LENGTH);

			// Each take gets a fresh name such as <videoDir>/<currentMillis>.mp4, so earlier clips
			// are never overwritten.
			mVideoPath = PathUtil.getInstance().getVideoPath() + "/" + System.currentTimeMillis() + ".mp4";
			mMediaRecorder.setOutputFile(mVideoPath);
			mMediaRecorder.setPreviewDisplay(mSurfaceHolder.getSurface());
			try {
				mMediaRecorder.prepare();
				flat = true;
			} catch (IllegalStateException e) {
				e.printStackTrace();
				releaseMediaRecorder();
			} catch (IOException e) {
				e.printStackTrace();
				releaseMediaRecorder();
			}

		}
		return flat;
	}

	private void setPreviewPicture(boolean flag) {
		mPlayView.setVisibility(flag ? View.VISIBLE : View.GONE);
		mThum.setVisibility(flag ? View.VISIBLE : View.GONE);

	}

	private void setTimeVisible(boolean flag) {
		findViewById(R.id.layout_video_capture_content_time_wrap).setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	private void setTime(String t) {
		((TextView) findViewById(R.id.layout_video_capture_content_bottom_time_tv)).setText(t);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_video_capture_luzhianniu:
			recorderVideo();
			break;
		case R.id.layout_video_capture_content_center_play_iv:
			playVideo();
			setTimeVisible(true);
			setPreviewPicture(false);
			findViewById(R.id.zuobianImg).setVisibility(View.GONE);

			break;
		case R.id.layout_video_capture_change_mode:
			mCameraPreview.changeCameraMode();
			break;
		case R.id.layout_video_capture_bottom_send_tv:
			// An empty path means no clip was kept, for instance after resetView cleared it, so
			// send does nothing but log.
			if (TextUtils.isEmpty(mVideoPath)) {
				Log.e("Recorder", "recorder fail please try again!");
			} else {
				// The connection first calls onMediaScannerConnected, which requests the scan.
				// onScanCompleted then disconnects, returns the content uri with mVideoDuration in
				// milliseconds, and finishes.
				msc = new MediaScannerConnection(RecorderVideoAct.this, new MediaScannerConnection.MediaScannerConnectionClient() {

					@Override
					public void onScanCompleted(String path, Uri uri) {
						System.out.println("scanner completed");
						msc.disconnect();
						setResult(RESULT_OK, getIntent().putExtra("uri", uri).putExtra("duration", mVideoDuration));
						finish();
					}

					@Override
					public void onMediaScannerConnected() {
						msc.scanFile(mVideoPath, "video/*");
					}
				});
				msc.connect();

			}

			break;
		case R.id.zuobianImg:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	private void playVideo() {
		findViewById(R.id.layout_video_capture_bottom_send_tv).setVisibility(View.GONE);
		findViewById(R.id.layout_video_capture_tishi).setVisibility(View.GONE);
		if (!mVideoView.isShown()) {
			mVideoView.setVisibility(View.VISIBLE);
		}
		if (mVideoView.isPlaying())
			mVideoView.pause();
		else {
			// The tick loop is started only while the play overlay is visible, that is on a fresh
			// start from the preview; onClick hides the overlay right after this call.
			if (findViewById(R.id.layout_video_capture_content_center_play_iv).isShown()) {
				mHandler.sendEmptyMessage(0);
			}
			mVideoView.start();
		}
	}

	private void recorderVideo() {

		if (isRecording) {
			// Presses in the first second are ignored, so a clip lasts at least about 1 s; for
			// example, a press 600 ms after start does nothing and one at 1200 ms stops it.
			if (mRecorderStartTime != 0 && (System.currentTimeMillis() - mRecorderStartTime >= 1000)) {
				mHandler.removeMessages(0);
				isRecording = false;
				stopRecorderVideo();
			}
		} else {
			// When idle, a press first asks to discard an existing clip, then starts a new
			// recording.
			deleteVideoFile(false);
		}
	}

	private void stopRecorderVideo() {
		// stop must come before release; the camera preview is then hidden and the recorded file
		// takes its place in the video view.
		mMediaRecorder.stop();
		releaseMediaRecorder();
		mCameraPreview.setVisibility(View.GONE);
		mCamera.stopPreview();

		mVideoView.setVisibility(View.VISIBLE);
		mVideoView.setVideoURI(Uri.fromFile(new File(mVideoPath)));
		// Duration is wall-clock time since start, not read from the file; for example, a start at
		// T and stop at T+12,340 gives 12,340 ms. Resetting the start time to 0 also disarms the
		// one-second guard in recorderVideo.
		mVideoDuration = (int) (System.currentTimeMillis() - mRecorderStartTime);
		mRecorderStartTime = 0;
		setTime(Utils.getVideoTimeFormatString(0, mVideoDuration));
		setPreviewPicture(true);
		findViewById(R.id.layout_video_capture_bottom_send_tv).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_video_capture_luzhianniu).setVisibility(View.GONE);
		mThum.setImageBitmap(getThVideo());
		findViewById(R.id.layout_video_capture_tishi).setVisibility(View.VISIBLE);
		setTimeVisible(false);
		findViewById(R.id.zuobianImg).setVisibility(View.VISIBLE);

		((TextView) findViewById(R.id.layout_video_capture_tishi)).setText(Utils.getVideoTimeFormatString(mVideoDuration, 0) + " " + TextFormater.getDataSize(new File(mVideoPath).length()));
		if (daojishi.getVisibility() == View.VISIBLE) {
			daojishi.setVisibility(View.GONE);
		}

	}

	private void startRecorderVideo() {
		try {
			if (prepareMediaRecorder()) {
				mHandler.removeMessages(0);
				hideControlBtn();
				((ImageView) findViewById(R.id.layout_video_capture_luzhianniu)).setImageResource(R.drawable.k_icon_zhengzaipaishe_02);
				try {
					mMediaRecorder.start();
					isRecording = true;
					mRecorderStartTime = System.currentTimeMillis();
					mHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					// Start failed after a successful prepare: resetView with IS_RECORDING
					// restores the idle record icon and full-length timer and clears mVideoPath.
					e.printStackTrace();
					releaseMediaRecorder();
					mInitState = IS_RECORDING;
					resetView();
					Toast.makeText(this, "没有打开相机", Toast.LENGTH_SHORT).show();
				}
			} else
				Toast.makeText(this, "没有打开相机", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Each tick schedules the next before doing any work, so the loop runs until
			// removeMessages(0) is called.
			mHandler.sendEmptyMessageDelayed(0, 500);
			if (isRecording) {
				// Toggling every 500 ms makes the dot blink: 500 ms on, 500 ms off.
				setHongdian(!flag);
				long t = System.currentTimeMillis() - mRecorderStartTime;
				if (t < MAX_VIDEO_LENGTH) {
					setTime(Utils.getVideoTimeFormatString((int) t, MAX_VIDEO_LENGTH));

					// The countdown shows during the last 10 s, from t = 20,000 up to 29,999 ms.
					// It adds 1000 ms to the remaining time; for example, t = 25,500 passes 5,500
					// ms to the formatter.
					if (t >= MAX_VIDEO_LENGTH - 10000 && t < MAX_VIDEO_LENGTH) {
						if (daojishi.getVisibility() == View.GONE) {
							daojishi.setVisibility(View.VISIBLE);
						}
						daojishi.setText("还可以拍摄" + Utils.getVideoTimeFormatString((int) (MAX_VIDEO_LENGTH - t + 1000), "ss") + "秒");
					}
				} else {
					// Limit reached: recording stops here, as a user press would, and the camera
					// surface is hidden.
					isRecording = false;
					Toast.makeText(RecorderVideoAct.this, "已经到最长时间", Toast.LENGTH_SHORT).show();
					mHandler.removeMessages(0);
					stopRecorderVideo();
					findViewById(R.id.layout_video_capture_content_camera_surfaceview).setVisibility(View.GONE);
				}
			} else {
				// When not recording, the same loop drives the playback timer from the video
				// view's position and duration.
				if (mVideoView.isPlaying()) {
					findViewById(R.id.layout_video_capture_contnet_time_img).setVisibility(View.VISIBLE);
					setTime(Utils.getVideoTimeFormatString(mVideoView.getCurrentPosition(), mVideoView.getDuration()));
				}
			}
		};
	};

	private void deleteVideoFile(final boolean exit) {

		// With no clip, or isSaved set, the flag is cleared and the action proceeds at once
		// without a dialog.
		if (mVideoPath == null || mVideoPath.length() <= 0 || isSaved) {
			isSaved = false;
			exitOrRecorder(exit);
			return;
		}

		// Otherwise the user confirms in a dialog; its listener deletes the file if present and
		// then proceeds, returning false.
		DialogUtil.showDoubleTitleContentDialog(this, "是否舍弃录制的视频", null, "取消", "确定", null, new DialogBean.OnDialogClickListener() {

			@Override
			public boolean onClick(View v) {
				File videofile = new File(mVideoPath);
				if (videofile.exists())
					videofile.delete();
				exitOrRecorder(exit);
				return false;
			}
		});
	}

	/**
	 * true finishes the activity, as on back; false hides the preview, shows the timer and starts
	 * a new recording.
	 */
	private void exitOrRecorder(boolean flag) {
		if (flag)
			finish();
		else {
			setPreviewPicture(false);
			setTimeVisible(true);
			startRecorderVideo();
		}

	}

	private void setHongdian(boolean xianshi) {
		// Stored so the next handler tick can invert it.
		flag = xianshi;
		findViewById(R.id.layout_video_capture_contnet_time_img).setVisibility(xianshi ? View.VISIBLE : View.INVISIBLE);
	}

	private void showControlBtn() {
		if (Build.VERSION.SDK_INT >= 9)
			findViewById(R.id.layout_video_capture_change_mode).setVisibility(View.VISIBLE);
	}

	private void hideControlBtn() {
		// While recording, the camera surface is shown and the camera switch and send buttons are
		// hidden.
		findViewById(R.id.layout_video_capture_content_camera_surfaceview).setVisibility(View.VISIBLE);
		findViewById(R.id.layout_video_capture_change_mode).setVisibility(View.GONE);
		findViewById(R.id.layout_video_capture_bottom_send_tv).setVisibility(View.GONE);
	}

	private void resetView() {

		switch (mInitState) {
		case IS_RECORDING:
			((ImageView) findViewById(R.id.layout_video_capture_luzhianniu)).setImageResource(R.drawable.k_icon_zhunbeipaishe_01);
			setTime(Utils.getVideoTimeFormatString(0, MAX_VIDEO_LENGTH));
			if (Build.VERSION.SDK_INT >= 9)
				findViewById(R.id.layout_video_capture_change_mode).setVisibility(View.VISIBLE);
			// Clearing the path makes send log only and makes deleteVideoFile skip its dialog.
			mVideoPath = null;
			break;
		case IS_PLAY_VIDEO:

			// Playback that was interrupted is reloaded from the same path and shown paused behind
			// the play overlay with the stored duration.
			mVideoView.setVideoPath(mVideoPath);
			setTime(Utils.getVideoTimeFormatString(0, mVideoDuration));
			setPreviewPicture(true);
			break;
		}
		// Reset so the saved state is applied only once per pause.
		mInitState = -1;
	}

	@Override
	public void onResume() {
		super.onResume();
		resetView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// If the video was playing, that check runs last and sets IS_PLAY_VIDEO.
		if (isRecording)
			mInitState = IS_RECORDING;

		if (mVideoView != null && mVideoView.isPlaying())
			mInitState = IS_PLAY_VIDEO;

		mHandler.removeMessages(0);
		// Captured first because releaseMediaRecorder clears isRecording.
		boolean wasRecording = isRecording;
		releaseMediaRecorder();
		mCameraPreview.releaseCamera();
		// A recording cut off by pausing is deleted from disk, because resetView will clear its
		// path.
		if (wasRecording && mVideoPath != null) {
			File partial = new File(mVideoPath);
			if (partial.exists())
				partial.delete();
		}
	}

	@Override
	public void onBackPressed() {

		// Back is refused mid-recording; otherwise it goes through the discard dialog and then
		// finishes.
		if (isRecording) {
			Toast.makeText(this, "请先终止", Toast.LENGTH_SHORT).show();
			return;
		}
		deleteVideoFile(true);
	}

	@Override
	public void finish() {
		super.finish();
	}

	private void releaseMediaRecorder() {
		// Cleared even when there is no recorder, so the activity never stays in the recording
		// state after a release.
		isRecording = false;
		if (mMediaRecorder != null) {
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			// Relocking returns the camera to this activity after MediaRecorder used it.
			if (mCamera != null)
				mCamera.lock();
		}
	}

	/**
	 * 获取录制视频的缩略图，失败时使用默认图标
	 * @return 视频缩略图
	 */
	private Bitmap getThVideo() {
		Bitmap bitmap = null;
		try {
			bitmap = ThumbnailUtils.createVideoThumbnail(mVideoPath, -1);
			// A null thumbnail falls back to the bundled icon. An exception leaves null, and
			// setImageBitmap(null) just clears the image.
			if (bitmap == null) {
				EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

}
