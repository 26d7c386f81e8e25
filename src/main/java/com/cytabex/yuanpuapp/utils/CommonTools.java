/*
 * Static helpers shared across the app: they derive and cache a device identifier, read asset
 * text, parse numbers leniently to zero, split and join comma lists, encode strings for requests,
 * and map relation codes and scores to resource ids. Most lookups return an android Point used as
 * an id pair rather than a coordinate: x holds a drawable id, y a string or color id. Two values,
 * the device id and the dialog width, are computed once and then served from static fields.
 * Several helpers read YPApplication.getInstance() or YPApplication.metrics, so the application
 * object must exist before they are called.
 */
package com.cytabex.yuanpuapp.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.baidu.location.LocationClient;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.entity.Pick;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.tools.Base64;
import com.cytabex.yuanpuapp.tools.DESUtils;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.util.EncodingUtils;

public class CommonTools {

	/**
	 * Cached device id; empty until getUUID first runs, then returned unchanged on every later
	 * call.
	 */
	private static String UUID;
	private static final String ENCODING = "UTF-8";
	/**
	 * Cached dialog width in pixels; zero means it has not been computed yet.
	 */
	private static int defaultDialogWidth;

	/**
	 * Builds the id from three device values on the first call and caches its string form, so
	 * later changes to those values do not alter the returned id.
	 */
	public static String getUUID() {
		if (TextUtils.isEmpty(UUID)) {
			TelephonyManager tm = (TelephonyManager) YPApplication
					.getInstance().getSystemService(Context.TELEPHONY_SERVICE);

			final String tmDevice, tmSerial, androidId;
			// Concatenating with "" turns a null from the telephony manager into the text "null",
			// so the hashCode calls below never see null.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""
					+ android.provider.Settings.Secure.getString(YPApplication
							.getInstance().getContentResolver(),
							android.provider.Settings.Secure.ANDROID_ID);

			// The Android ID hash fills the most significant 64 bits; the device id hash is
			// shifted into the upper half of the least significant 64 bits and the SIM serial hash
			// is ORed in below it.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			UUID = deviceUuid.toString();
		}
		return UUID;
	}

	/**
	 * Sizes the buffer with available() and decodes it as UTF-8; if opening or reading throws, the
	 * method returns "" instead of propagating the error.
	 */
	public static String getFromAssets(String fileName) {
		String Result = "";
		try {
			InputStream in = YPApplication.getInstance().getResources()
					.getAssets().open(fileName);
			int length = in.available();
			byte[] buffer = new byte[length];
			in.read(buffer);
			Result = EncodingUtils.getString(buffer, ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return Result;
	}

	/**
	 * 空格符
	 * 
	 * @param str
	 * @return
	 */
	public static String getReplacedBackSpaceString(String str) {
		// getString turns null into "", trim drops edge whitespace and replaceAll removes every
		// remaining space, so " a b " becomes "ab".
		return getString(getString(str).trim().replaceAll(" ", ""));
	}

	/**
	 * Both null and "" map to "", so callers can chain String calls on the result without a null
	 * check.
	 */
	public static String getString(String p) {
		if (TextUtils.isEmpty(p))
			return "";
		else
			return p;
	}

	/**
	 * Any parse failure, including null or surrounding spaces, yields 0, so "abc" and "0" both
	 * return 0 while "12" returns 12.
	 */
	public static int string2int(String str) {
		int result = 0;
		try {
			result = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Same zero fallback as string2int, for values past the int range.
	 */
	public static long string2long(String str) {
		long result = 0;
		try {
			result = Long.parseLong(str);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Unlike the integer parsers, Double.parseDouble tolerates surrounding whitespace, so " 2.5 "
	 * gives 2.5; bad input still gives 0.
	 */
	public static double string2double(String str) {
		double result = 0;
		try {
			result = Double.parseDouble(str);
		} catch (Exception e) {
		}
		return result;
	}

	public static float string2float(String str) {
		float result = 0;
		try {
			result = Float.parseFloat(str);
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * Converts the screen width to dp, subtracts a margin chosen by width and converts back to
	 * pixels: below 340 dp the margin is 40, from 340 to 379 it is 60, and from 380 it is 100. For
	 * 1080 px at density 3, 360 dp minus 60 gives 300 dp, which is 900 px.
	 */
	public static int getDefaultDialogWidth() {
		// Computed only on the first call; the cached value is not recomputed later.
		if (defaultDialogWidth == 0) {
			DisplayMetrics metrics = YPApplication.metrics;
			int widthDpi = (int) (metrics.widthPixels / metrics.density);
			int space = 60;
			if (widthDpi < 340) {
				space = 40;
			} else if (widthDpi >= 380) {
				space = 100;
			}
			defaultDialogWidth = (int) ((widthDpi - space) * metrics.density);
		}
		return defaultDialogWidth;
	}

	/**
	 * Each side is raised to at least 180 dp and then scaled to pixels, so width 100 at density 2
	 * becomes 180 and then 360 px. The context must be a BaseAct for the cast; a null context
	 * passes the cast and yields null.
	 */
	public static ImageFetcher getImageFetcher(Context context, int width,
			int height) {
		width = Math.max(180, width);
		height = Math.max(180, height);

		BaseAct baseAct = (BaseAct) context;
		if (baseAct == null || baseAct.isFinishing()) {
			return null;
		}

		float scale = YPApplication.metrics.density;

		// The pixel size is stored on the activity before its fetcher is handed back.
		baseAct.setImageFetcherWidth((int) (width * scale));
		baseAct.setImageFetcherHeight((int) (height * scale));

		return baseAct.getImageFetcher();
	}

	/**
	 * 只给大类设置图片，文字
	 * 
	 * @param fateSort
	 * @return
	 */
	public static Point getFriendNexusBigFenLeiId(int fateSort) {
		// Only the six top-level sorts 0 to 5 get a drawable; x stays 0 otherwise.
		Point point = new Point();
		switch (fateSort) {
		case 0:
			point.x = R.drawable.com_btn_fenlei_tongwo_press;
			point.y = R.string.y_xiangsigongming;
			break;
		case 1:
			point.x = R.drawable.com_btn_fenlei_qinyou_press;
			point.y = R.string.y_changliangxinfei;
			break;
		case 2:
			point.x = R.drawable.com_btn_fenlei_wanyou_press;
			point.y = R.string.y_chihewanle;
			break;
		case 3:
			point.x = R.drawable.com_btn_fenlei_kezhi_press;
			point.y = R.string.y_niqingwoyuan;
			break;
		case 4:
			point.x = R.drawable.com_btn_fenlei_qianyou_press;
			point.y = R.string.y_lihetongjun;
			break;
		case 5:
			point.x = R.drawable.com_btn_fenlei_zhanyou_press;
			point.y = R.string.y_tongshenggongsi;
			break;
		default:
			// For an unknown sort only the string id is set, so callers must not use x as a
			// drawable here.
			point.y = R.string.str_default;
			break;
		}
		return point;
	}

	/**
	 * 给顺缘亲友给 title 和 中间的插图 设置
	 * 
	 * @param fateSort
	 * @return
	 */
	public static Point getFriendNexusFlagId(int fateSort, int fateSort2,
			int fateDir, int order) {
		// 当前用户性别为2时使用后两项
		if (string2int(UserManager.getUserSex()) == Constant.SEX_FEMALE) {
			// Shifts order 0 or 1 to 2 or 3, selecting the second pair of order cases within
			// fateDir 1 of sort 1.
			order += 2;
		}

		// Resolution is nested: fateSort picks the group, fateSort2 picks a special or general
		// subset, then fateDir and, for fateDir 1 in sort 1, order. For example, sort 1, sort2 3,
		// dir 1, order 1 for a female user becomes order 3 and yields com_icon_hong_jiemei with
		// nexus1313.
		Point point = new Point();
		switch (fateSort) {
		case 0:
			point.x = R.drawable.com_icon_hong_tongwo;
			point.y = R.string.nexus0;
			break;
		case 1:
			// In sort 1, only fateSort2 value 3 selects the first set; every other value shares
			// the general set below.
			switch (fateSort2) {
			case 3:
				switch (fateDir) {
				case 0:
					point.x = R.drawable.com_icon_hong_xueqin;
					point.y = R.string.nexus130;
					break;
				case 1:
					switch (order) {
					case 0:
						point.x = R.drawable.com_icon_hong_xiongdi;
						point.y = R.string.nexus1310;
						break;
					case 1:
						point.x = R.drawable.com_icon_hong_qingai_03;
						point.y = R.string.nexus1311;
						break;
					case 2:
						point.x = R.drawable.com_icon_hong_qingai_01;
						point.y = R.string.nexus1312;
						break;
					case 3:
						point.x = R.drawable.com_icon_hong_jiemei;
						point.y = R.string.nexus1313;
						break;
					default:
						break;
					}
					break;
				case 2:
					point.x = R.drawable.com_icon_huang_yuanqin;
					point.y = R.string.nexus132;
					break;
				default:
					break;
				}
				break;
			default:
				switch (fateDir) {
				case 0:
					point.x = R.drawable.com_icon_hong_xueqin;
					point.y = R.string.nexus150;
					break;
				case 1:
					switch (order) {
					case 0:
						point.x = R.drawable.com_icon_huang_xiongdi;
						point.y = R.string.nexus1510;
						break;
					case 1:
						point.x = R.drawable.com_icon_huang_qingai_04;
						point.y = R.string.nexus1511;
						break;
					case 2:
						point.x = R.drawable.com_icon_huang_qingai_02;
						point.y = R.string.nexus1512;
						break;
					case 3:
						point.x = R.drawable.com_icon_huang_jiemei;
						point.y = R.string.nexus1513;
						break;
					default:
						break;
					}
					break;
				case 2:
					point.x = R.drawable.com_icon_huang_yuanqin;
					point.y = R.string.nexus152;
					break;
				default:
					break;
				}
				break;
			}

			break;
		case 2:
			// In sort 2 the special subset is fateSort2 value 2; sorts 3 and 4 use values 1 and 0
			// in the same way.
			switch (fateSort2) {
			case 2:
				switch (fateDir) {
				case 0:
					point.x = R.drawable.com_icon_huang_miyou_02;
					point.y = R.string.nexus220;
					break;
				case 1:
					point.x = R.drawable.com_icon_huang_pengyou_01;
					point.y = R.string.nexus221;
					break;
				case 2:
					point.x = R.drawable.com_icon_huang_pengyou_02;
					point.y = R.string.nexus222;
					break;
				default:
					break;
				}
				break;
			default:
				switch (fateDir) {
				case 0:
					point.x = R.drawable.com_icon_hong_miyou_01;
					point.y = R.string.nexus260;
					break;
				case 1:
					point.x = R.drawable.com_icon_hong_pengyou_01;
					point.y = R.string.nexus261;
					break;
				case 2:
					point.x = R.drawable.com_icon_huang_pengyou_02;
					point.y = R.string.nexus262;
					break;
				default:
					break;
				}
				break;
			}
			break;
		case 3:
			switch (fateSort2) {
			case 1:
				switch (fateDir) {
				case 0:
					point.x = R.drawable.com_icon_hong_kezhi_01;
					point.y = R.string.nexus310;
					break;
				case 1:
					point.x = R.drawable.com_icon_hong_kezhi_04;
					point.y = R.string.nexus311;
					break;
				case 2:
					point.x = R.drawable.com_icon_hong_shuncong_02;
					point.y = R.string.nexus312;
					break;
				default:
					break;
				}
				break;
			default:
				switch (fateDir) {
				case 0:
					point.x = R.drawable.com_icon_hui_kezhi_02;
					point.y = R.string.nexus370;
					break;
				case 1:
					point.x = R.drawable.com_icon_hui_kezhi_03;
					point.y = R.string.nexus371;
					break;
				case 2:
					point.x = R.drawable.com_icon_hui_shuncong_01;
					point.y = R.string.nexus372;
					break;
				default:
					break;
				}
				break;
			}
			break;
		case 4:
			switch (fateSort2) {
			case 0:
				switch (fateDir) {
				case 0:
					point.x = R.drawable.com_icon_hui_jiaoyi_06;
					point.y = R.string.nexus400;
					break;
				case 1:
					point.x = R.drawable.com_icon_huang_jiaoyi_04;
					point.y = R.string.nexus401;
					break;
				case 2:
					point.x = R.drawable.com_icon_huang_jiaoyi_02;
					point.y = R.string.nexus402;
					break;
				default:
					break;
				}
				break;
			default:
				switch (fateDir) {
				case 0:
					point.x = R.drawable.com_icon_hong_jiaoyi_05;
					point.y = R.string.nexus480;
					break;
				case 1:
					point.x = R.drawable.com_icon_hong_jiaoyi_03;
					point.y = R.string.nexus481;
					break;
				case 2:
					point.x = R.drawable.com_icon_huang_jiaoyi_01;
					point.y = R.string.nexus482;
					break;
				default:
					break;
				}
				break;
			}
			break;
		case 5:
			// Sort 5 ignores fateDir and order entirely: fateSort2 value 9 picks one pair and any
			// other value the other.
			switch (fateSort2) {
			case 9:
				point.x = R.drawable.com_icon_hong_fendou_01;
				point.y = R.string.nexus59;
				break;
			default:
				point.x = R.drawable.com_icon_hong_fendou_02;
				point.y = R.string.nexus5a;
				break;
			}
			break;
		default:
			break;
		}
		// Combinations no case matched leave the fields at 0; these fallbacks give every result a
		// positive drawable and string id.
		if (point.x <= 0) {
			point.x = R.drawable.com_icon_trans_45;
		}
		if (point.y <= 0) {
			point.y = R.string.error_unkonw;
		}

		return point;
	}

	/**
	 * Splits on commas and drops empty pieces, so "a,,b," yields [a, b]; null or "" yields an
	 * empty list, never null. Pieces keep their inner spaces.
	 */
	public static List<String> getHeaderImages(String headerImags) {
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(headerImags)) {
			String[] images = headerImags.split(",");
			for (String string : images) {
				if (!TextUtils.isEmpty(string)) {
					list.add(string);
				}
			}
		}
		return list;
	}

	public static String getFirstHeaderImage(String headerImags) {
		List<String> list = getHeaderImages(headerImags);
		if (list == null || list.size() == 0) {
			return "";
		}
		// Spaces are removed only from the first entry, so " a.jpg ,b" returns "a.jpg".
		return getString(list.get(0).replaceAll(" ", ""));
	}

	/**
	 * Joins the non-empty entries with the divider; ["a", "", "b"] with "," gives "a,b". It
	 * returns null, not "", for a null or empty list or when every entry is empty, and a null
	 * divider acts as "".
	 */
	public static String splitJointWithDivider(List<String> infos,
			String divider) {
		String result = null;
		if (infos != null && infos.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (String string : infos) {
				if (!TextUtils.isEmpty(string)) {
					builder.append(string).append(getString(divider));
				}
			}
			int length = builder.length();
			if (length != 0) {
				// Every appended entry is followed by one divider, so cutting one divider's length
				// off the end removes only the trailing one.
				result = builder.subSequence(0, length - getString(divider).length()).toString();
			}
		}
		return result;
	}

	/**
	 * Only LoadingAct contexts respond; any other context, or one that is finishing, is ignored
	 * without error.
	 */
	public static final void setLoadingVisible(Context context, boolean show) {
		if (context == null)
			return;

		if (context instanceof LoadingAct) {
			LoadingAct loadingAct = (LoadingAct) context;
			if (loadingAct == null || loadingAct.isFinishing()) {
				return;
			}

			loadingAct.setLoadingVisible(show, 0.5f);
		}
	}

	// 开启定位
	public static void startlocation(Context context,
			YPApplication.ILocation listener) {
		// The application is asked to configure location with the listener before the client is
		// started, and a location request is sent only when the client reports it has started. Any
		// exception, including a context whose application is not a YPApplication, is printed and
		// swallowed.
		try {
			YPApplication ma = (YPApplication) context.getApplicationContext();
			LocationClient mLocationClient = ma.mLocationClient;// 定位的各种函数Client
			ma.shezhibaiduditupeizhi(listener);
			if (ma.dituchushihuachenggong) {
				mLocationClient.start();
			}
			if (mLocationClient != null && mLocationClient.isStarted())
				mLocationClient.requestLocation();
			else
				Log.d("LocSDK", "mLocationClient is null or not started");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Produces 53 entries: a "below 150cm" label, each whole value from 150cm to 200cm, then an
	 * "above 200cm" label, so index i from 1 to 51 means 149 + i cm.
	 */
	public static List<String> getHeightArray() {
		int start = 150;
		int end = 201;
		List<String> height = new ArrayList<String>();
		height.add(start + "cm以下");
		for (int i = start; i < end; i++) {
			height.add(i + "cm");
		}
		height.add(end - 1 + "cm以上");
		return height;
	}

	/**
	 * Emits a flat object in which every key and value is written as a quoted string via toString,
	 * so {a=1} becomes {"a":"1"}; a null or empty map gives "{}".
	 */
	@SuppressWarnings("rawtypes")
	public static String hashMapToJson(HashMap map) {
		if (map == null || map.isEmpty())
			return "{}";
		String jsonData = "{";
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry entry = (Map.Entry) it.next();
			Object key = entry.getKey();
			jsonData += "\"" + key + "\"" + ":";
			jsonData += "\"" + entry.getValue().toString() + "\",";
		}
		// Removes the comma that follows the last pair.
		jsonData = jsonData.substring(0, jsonData.lastIndexOf(","));
		jsonData += "}";
		return jsonData;
	}

	/**
	 * 根据value获取key
	 * 
	 * @param list
	 * @param value
	 * @return
	 */
	public static String getKey(List<Pick> list, String value) {
		// Linear search returning the key of the first entry whose value matches, or "" when none
		// does; null entries are skipped. value must be non-null whenever the list has entries,
		// because equals is called on it.
		String key = "";
		if (list == null || list.size() == 0) {
			return key;
		}
		for (Pick pick : list) {
			if (pick != null) {
				if (value.equals(pick.value)) {
					key = pick.key;
					break;
				}
			}
		}
		return key;
	}

	/**
	 * Applies a 3 dp padding, 9 px at density 3, and stretch-to-fill scaling to each view passed.
	 */
	public static void setupImageViewFrame(boolean isSelected, ImageView... imgs) {
		int padding = (int) (3 * YPApplication.metrics.density);
		for (ImageView imageView : imgs) {
			imageView.setPadding(padding, padding, padding, padding);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
	}

	/**
	 * 关闭软键盘
	 * 
	 * @param context
	 */
	public static void closeInputWindow(Context context) {
		// The context must be an Activity for the cast. The keyboard is hidden only while the
		// input method is active and some view holds focus, using that view's window token.
		Activity activity = (Activity) context;
		if (activity == null || activity.isFinishing()) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			View focus = activity.getCurrentFocus();
			if (focus != null) {
				imm.hideSoftInputFromWindow(focus.getApplicationWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * 将String 转时间
	 * 
	 * @param formatStr
	 * @param shijian
	 * @return
	 */
	public static long getDateFormatTime(String formatStr, String shijian) {
		// Returns epoch milliseconds for the parsed time in the default time zone, or 0 when the
		// text does not match formatStr.
		SimpleDateFormat sdf = new SimpleDateFormat(formatStr);
		Date dateTemp = null;
		try {
			dateTemp = sdf.parse(shijian);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (dateTemp != null) {
			return dateTemp.getTime();
		} else {
			return 0;
		}

	}

	/**
	 * string 到 DESUrlCode
	 * 
	 * @param str
	 * @return
	 */
	public static String string2DesWithUrlCode(String str) {
		// The string is Base64-encoded with the app's own encoder, then encrypted, then
		// URL-encoded. The URL step is last so the encrypted text keeps its characters inside a
		// query string; if encryption throws, "" is URL-encoded and "" comes back.
		String result = "";
		try {
			str = Base64.encode(getString(str).getBytes());
			result = DESUtils.encode("YOUR_KEY", str);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return string2UrlCode(result);
	}

	/**
	 * string 到 UrlCode
	 * 
	 * @param str
	 * @return
	 */
	public static String string2UrlCode(String str) {
		// If encoding throws, the input is returned unchanged; null input becomes "".
		try {
			str = URLEncoder.encode(getString(str), "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * string 到 Des
	 * 
	 * @param str
	 * @return
	 */
	public static String string2Des(String str) {
		// Uses android.util.Base64 with DEFAULT flags, which ends its output with a newline, so
		// the text passed to encryption can differ from what string2DesWithUrlCode passes; the
		// result is not URL-encoded.
		String result = "";
		try {
			result = DESUtils.encode("YOUR_KEY", android.util.Base64.encode(
					getString(str).getBytes(), android.util.Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static String getPayStr(String renyuanId, String fun, String pageId) {

		// Fields are joined with no separator, so fun "01", renyuanId "123" and pageId "9" give
		// "01000000001239"; a null argument appends the text "null".
		StringBuilder builder = new StringBuilder();
		// 功能id
		builder.append(fun);
		// 系统参数 8 位, 全为0
		builder.append("00000000");
		// 用户人员id
		builder.append(renyuanId);
		// 调用页面id
		builder.append(pageId);
		return builder.toString();
	}

	/**
	 * 获取亲友某一分组内的文字，大类不用这个方法
	 * 
	 * @param fateSort
	 * @param fateDir
	 * @return
	 */
	public static Point getFriendFenLeiText(int fateSort, int fateDir) {
		// Only y is ever set; x stays 0. Sorts 0 to 5 with fateDir 0, 1 or 2 map to a string,
		// other fateDir values leave y at 0, and an unknown sort gives the default string.
		Point point = new Point();
		switch (fateSort) {
		case 0:
			switch (fateDir) {
			case 0:
				point.y = R.string.fatedir_tongwo_jin;
				break;
			case 1:
				point.y = R.string.fatedir_tongwo_zhong;
				break;
			case 2:
				point.y = R.string.fatedir_tongwo_yuan;
				break;
			default:
				break;
			}
			break;
		case 1:
			switch (fateDir) {
			case 0:
				point.y = R.string.fatedir_qinyuan_jin;
				break;
			case 1:
				point.y = R.string.fatedir_qinyuan_zhong;
				break;
			case 2:
				point.y = R.string.fatedir_qinyuan_yuan;
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (fateDir) {
			case 0:
				point.y = R.string.fatedir_wanban_jin;
				break;
			case 1:
				point.y = R.string.fatedir_wanban_zhong;
				break;
			case 2:
				point.y = R.string.fatedir_wanban_yuan;
				break;
			default:
				break;
			}
			break;
		case 3:
			switch (fateDir) {
			case 0:
				point.y = R.string.fatedir_shuncong_jin;
				break;
			case 1:
				point.y = R.string.fatedir_shuncong_zhong;
				break;
			case 2:
				point.y = R.string.fatedir_shuncong_yuan;
				break;
			default:
				break;
			}
			break;
		case 4:
			switch (fateDir) {
			case 0:
				point.y = R.string.fatedir_qianban_jin;
				break;
			case 1:
				point.y = R.string.fatedir_qianban_zhong;
				break;
			case 2:
				point.y = R.string.fatedir_qianban_yuan;
				break;
			default:
				break;
			}
			break;
		case 5:
			switch (fateDir) {
			case 0:
				point.y = R.string.fatedir_zhanyou_jin;
				break;
			case 1:
				point.y = R.string.fatedir_zhanyou_zhong;
				break;
			case 2:
				point.y = R.string.fatedir_zhanyou_yuan;
				break;
			default:
				break;
			}
			break;
		default:
			point.y = R.string.str_default;
			break;
		}

		return point;
	}

	/**
	 * 获取缘分城 样式
	 * 
	 * @param value
	 * @return
	 */
	public static Point getRelationResource(String value) {
		// 背景图id,文字颜色
		Point p = new Point(R.drawable.r02_icon_guanxi_yuan,
				R.color.color_919191);
		// Non-numeric input parses to 0 and lands in the lowest tier. For example 720 selects the
		// liang pair and 650 the ping pair.
		int score = string2int(value);
		// The upper bound of 1000 sends higher scores down to the 750 branch, so 1200 gets the
		// same pair as 760.
		if (score >= 800 && score <= 1000) {
			p.x = R.drawable.r02_icon_guanxi_gui;
			p.y = R.color.color_ea3a0a;
		} else if (score >= 750) {
			p.x = R.drawable.r02_icon_guanxi_you;
			p.y = R.color.color_fd9426;
		} else if (score >= 700) {
			p.x = R.drawable.r02_icon_guanxi_liang;
			p.y = R.color.color_0eacdd;
		} else if (score >= 600) {
			p.x = R.drawable.r02_icon_guanxi_ping;
			p.y = R.color.color_8dbc42;
		} else {
			p.x = R.drawable.r02_icon_guanxi_yuan;
			p.y = R.color.color_919191;
		}
		return p;
	}

	/**
	 * Reads the integer "textType" attribute; when the message lacks it, the exception is printed
	 * and 0 is returned.
	 */
	public static int getMessageType(EMMessage message) {
		int textType = 0;
		try {
			textType = message.getIntAttribute("textType");
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		return textType;
	}

	/**
	 * 城市是否合法
	 * 
	 * @param cityStr
	 * @return
	 */
	public static boolean isCityLegal(String cityStr) {
		// True only when the text contains a comma and its first field parses to a nonzero
		// integer: "12,Name" passes, while "abc,Name", "0,Name" and "12" fail.
		if (TextUtils.isEmpty(cityStr))
			return false;
		// 主城市key
		String cityKey = getCityKey(cityStr);
		if (TextUtils.isEmpty(cityKey))
			return false;
		if (TextUtils.isEmpty(cityStr))
			return false;
		return true;
	}

	/**
	 * 获取城市MainKey
	 * 
	 * @param cityStr
	 * @return
	 */
	public static String getCityKey(String cityStr) {
		// Returns the part before the first comma only when it parses to a nonzero integer; text
		// without a comma, and keys like "0" or "", give null.
		String cityKey = null;
		if (cityStr != null && cityStr.contains(",")) {
			String[] cityParams = cityStr.split(",");
			cityKey = cityParams[0];
			if (string2int(cityKey) == 0) {
				cityKey = null;
			}
		}
		return cityKey;
	}

	/**
	 * 获取城市名称
	 * 
	 * @param cityStr
	 * @return
	 */
	public static String getCityValue(String cityStr) {
		// Returns the second comma-separated field, so "12,Name,more" gives "Name". Because split
		// drops trailing empty strings, "12," yields one field and returns null.
		String cityValue = null;
		if (cityStr != null && cityStr.contains(",")) {
			String[] cityParams = cityStr.split(",");
			if (cityParams.length >= 2) {
				cityValue = cityParams[1];
			}
		}
		return cityValue;
	}

	/**
	 * 根据关系获取描述文字id
	 * 
	 * @param relation
	 * @return
	 */
	public static int getRelationDesId(int relation) {
		// Codes 1 to 8 each map to one string; any other code keeps the default string id.
		int strId = R.string.str_default;
		switch (relation) {
		case 1:
			strId = R.string.srq_srfl_psxf;
			break;
		case 2:
			strId = R.string.srq_srfl_clcw;
			break;
		case 3:
			strId = R.string.srq_srfl_txts;
			break;
		case 4:
			strId = R.string.srq_srfl_jmhz;
			break;
		case 5:
			strId = R.string.srq_srfl_ysyy;
			break;
		case 6:
			strId = R.string.srq_srfl_bbzj;
			break;
		case 7:
			strId = R.string.srq_srfl_fxgm;
			break;
		case 8:
			strId = R.string.srq_srfl_jrqr;
			break;
		default:
			break;
		}
		return strId;
	}
}
