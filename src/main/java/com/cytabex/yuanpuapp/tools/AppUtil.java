package com.cytabex.yuanpuapp.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 应用信息和全局数据
 */
public class AppUtil {

	/**
	 * 最近一次定位结果，定位回调里更新
	 */
	public static Setlocation setlocation = new Setlocation();

	/**
	 * 推荐人id在AndroidManifest.xml的meta-data里的名字
	 */
	private static final String META_PARENT_ID = "PARENT_ID";

	/**
	 * 版本名，取不到时返回""
	 */
	public static String getVersionName(Context context) {
		try {
			return CommonTools.getString(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 推荐人(下载链接里的pid)，安装包里没有时为"0"
	 */
	public static String getParentId(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			Bundle metaData = info.metaData;
			if (metaData != null && metaData.get(META_PARENT_ID) != null) {
				String parentId = String.valueOf(metaData.get(META_PARENT_ID));
				if (!TextUtils.isEmpty(parentId)) {
					return parentId;
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "0";
	}

	/**
	 * 加密后的pin，pin为空时返回""
	 */
	public static String getDesPin(String pin) {
		if (TextUtils.isEmpty(pin)) {
			return "";
		}
		return getDesStr(pin);
	}

	/**
	 * DES加密(同CommonTools.string2Des)
	 */
	public static String getDesStr(String str) {
		return CommonTools.string2Des(str);
	}
}
