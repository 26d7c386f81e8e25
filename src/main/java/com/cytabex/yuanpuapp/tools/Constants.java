/*
 * Holds one app identifier string as a shared compile-time constant.
 */
package com.cytabex.yuanpuapp.tools;

public class Constants {
	//常量
	//微信的appId
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";
}
