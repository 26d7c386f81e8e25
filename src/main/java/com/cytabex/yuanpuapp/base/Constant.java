/*
 * Holds app-wide keys, request and result codes, and type codes, along with a logging helper that
 * only logs when its flag is true.
 */
package com.cytabex.yuanpuapp.base;

import android.util.Log;

public class Constant {

	public static final String SHARE_NAME_DEF = "yuanpu";
	/**
	 * Generic bundle keys for passing values between screens.
	 */
	public static final String PARA_KEY = "para_key";
	public static final String PARA_KEY2 = "para_key2";
	public static final String PARA_KEY3 = "para_key3";
	public static final String PARA_KEY4 = "para_key4";
	public static final String PARA_KEY5 = "para_key5";
	public static final String PARA_KEY6 = "para_key6";
	public static final String USER_MOBILE = "shoujihao";
	

	public static final String DATE_DIVIDER = "-";
	public static final String MINUTE_DIVIDER = ":";
	/**
	 * Key string kept for DES-based encoding elsewhere; its value is a placeholder and is not
	 * meant to be read.
	 */
	public static final String DES_KEY = "CHANGEME";
	
	public static final int SEX_MALE = 1;
	public static final int SEX_FEMALE = 2;
	
	public static final boolean DEBUG = true;

	/**
	 * Logs at verbose level only when isTag is true; callers can pass DEBUG as the flag.
	 */
	public static void log(boolean isTag,String tag, String msg) {
		if (isTag) {
			Log.v(tag, msg);
		}
	}

	public static final int MARRIAGE_SIGAL = 0; //未婚、单身
	public static final int MARRIAGE_MARRIED = 1; //已婚
	
	/**
	 * Activity request and result codes in the 100s, kept apart from the image-loading request
	 * codes 1 to 3 below.
	 */
	public static final int REQUEST_CODE = 100;
	public static final int REQUEST_CODE_2 = 101;
	public static final int RESULT_CODE_EXIT = 102;
	
	/**
	 * 已登录但非正常退出的状态码，与下面 0 到 3 的网络返回码不重叠。
	 */
	public static final int STATUS_ILLEGAL = -1;//已经登录过，非正常退出
	
	public static final String USER_MD5_KEY = "md5_key";
	
	/**
	 * SELECT and EDIT are modes (2 and 1); CITY, BIRTHDAY, HEIGHT and NATION (4, 3, 5, 6) are
	 * field types with their own distinct values.
	 */
	public static final int SELECT = 2;
	public static final int EDIT = 1;
	
	public static final int CITY =4;
	
	public static final int BIRTHDAY = 3;
	
	public static final int HEIGHT = 5;
	
	public static final int NATION = 6;
	
	/**
	 * 服务端返回的状态码：0 表示成功，其余为各种失败情况。
	 */
	public static final int NET_SUCCESS = 0; // 网络请求正常返回后的一个固定 判断标准
	public static final int NET_FAIL = 1;
	public static final int Net_NOT_PERFECT = 2; // 资料不完善
	public static final int Net_UNREGISTERED = 3; // 未注册
	
	public static final int MSG_TEXT = 0; // 文本消息
	public static final int MSG_EXPRESSION = 1; // 表情消息
	public static final int MSG_CARD = 2; // 推荐名片消息
	/**
	 * The key that stores one of the MSG_ type values above in a message.
	 */
	public static final String MSG_TXT_KEY = "textType"; // 消息 HXPre 的键
	
	public static final String IMAGE_DIVIDER = ",";
	
	/**
	 * Upload type codes from 1 to 3.
	 */
	public static final int UPLOAD_TYPE_IMAGE = 1;
	public static final int UPLOAD_TYPE_MEDIA = 2;
	public static final int UPLOAD_TYPE_VIDEO = 3;

	public static final int REQUEST_LOAD_CAMERA = 1;
	public static final int REQUEST_LOAD_GALLERY = 2;
	public static final int REQUEST_CROP_IMAGE = 3;
	
	public static final String KEY_USERSEX = "key_usersex";
	
	/**
	 * 媒体播放状态码取值为 4 到 8，用来区分视频和音频的下载与播放状态。
	 */
	public static final int TYPE_VIDEO_DOWNLOADING = 4; // 视频正在下载
	public static final int TYPE_VIDEO_PLAYING = 5; // 视频正在播放
	public static final int TYPE_MEDIA_DOWNLOADING = 6; // 音频正在下载
	public static final int TYPE_MEDIA_PLAYING = 7; // 音频正在播放
	public static final int TYPE_MEDIA_NORMAL = 8; // 音频正常
	
	public static final String HK_LSH = "bizTrackNo"; // 汇卡上面流水号的参数名称
	
	/**
	 * Not final, so this reference width can be changed at runtime and every later reader sees the
	 * new value.
	 */
	public static int GUI = 750; // 设置基准宽度
}
