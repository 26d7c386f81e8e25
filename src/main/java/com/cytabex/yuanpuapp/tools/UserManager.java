package com.cytabex.yuanpuapp.tools;

import android.content.Context;
import android.text.TextUtils;

import com.cytabex.yuanpuapp.common.SharePreferKey;
import com.cytabex.yuanpuapp.entity.DLoginInfo;
import com.cytabex.yuanpuapp.entity.Ser1UserInfo;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * 当前登录用户：登录信息逐项存在SharePreferUtil里，退出登录时清空
 */
public class UserManager {

	// 头像、性别、婚否用SharePreferKey里的key
	private static final String KEY_ID = "user_id";
	private static final String KEY_PIN = "user_pin";
	private static final String KEY_NAME = "user_name";
	private static final String KEY_FIRSTNAME = "user_firstname";
	private static final String KEY_GIVENNAME = "user_givenname";
	private static final String KEY_BIRTHDAY = "user_birthday";
	private static final String KEY_MOBILE = "user_mobile";
	// 籍贯
	private static final String KEY_JIGUAN = "user_jiguan";
	// 现居
	private static final String KEY_XIANJU = "user_xianju";
	private static final String KEY_COLLEGE = "user_college";
	private static final String KEY_COMPANY = "user_company";
	private static final String KEY_HUANXIN_PSW = "huanxin_psw";
	// 还款流水号
	private static final String KEY_HUANKUAN_LSH = "huankuan_lsh";

	/**
	 * Every key doLogout clears.
	 */
	private static final String[] USER_KEYS = { KEY_ID, KEY_PIN, KEY_NAME, KEY_FIRSTNAME, KEY_GIVENNAME, KEY_BIRTHDAY,
			KEY_MOBILE, KEY_JIGUAN, KEY_XIANJU, KEY_COLLEGE, KEY_COMPANY, KEY_HUANXIN_PSW, KEY_HUANKUAN_LSH,
			SharePreferKey.KEY_USER_HEADER, SharePreferKey.KEY_USER_SEX, SharePreferKey.KEY_USER_ISSINGLE };

	// 私钥，MD5加密时拼在明文后面
	private static String userKey = "";

	public static void setUserKey(String key) {
		userKey = key;
	}

	public static String getUserKey() {
		return userKey;
	}

	/**
	 * 保存登录返回的用户信息
	 */
	public static void saveLoginInfo(DLoginInfo info) {
		if (info == null) {
			return;
		}
		put(KEY_ID, info.uid);
		put(KEY_PIN, info.pin);
		put(KEY_NAME, info.name);
		put(KEY_FIRSTNAME, info.firstName);
		put(KEY_GIVENNAME, info.givenName);
		put(KEY_BIRTHDAY, info.birthday);
		put(KEY_MOBILE, info.mobile);
		put(KEY_JIGUAN, info.birthplace);
		put(KEY_XIANJU, info.xianju);
		put(KEY_COLLEGE, info.college);
		put(KEY_COMPANY, info.company);
		put(SharePreferKey.KEY_USER_HEADER, info.icon);
		put(SharePreferKey.KEY_USER_SEX, info.sex);
		put(SharePreferKey.KEY_USER_ISSINGLE, info.marriage);
	}

	/**
	 * 登录后有pin即为已登录
	 */
	public static boolean isLogin() {
		return !TextUtils.isEmpty(get(KEY_PIN));
	}

	/**
	 * 退出登录：清空保存的用户信息
	 */
	public static void doLogout(Context context) {
		for (String key : USER_KEYS) {
			SharePreferUtil.putString(key, "");
		}
		YPApplication.setPin("");
	}

	/**
	 * 未登录时返回null。每次返回新对象，改完后用setUserInfo保存
	 */
	public static Ser1UserInfo getUserInfo() {
		if (!isLogin()) {
			return null;
		}
		Ser1UserInfo info = new Ser1UserInfo();
		info.setId(get(KEY_ID));
		info.setPin(get(KEY_PIN));
		info.setName(get(KEY_NAME));
		info.setFirstName(get(KEY_FIRSTNAME));
		info.setGivenName(get(KEY_GIVENNAME));
		info.setBirthday(get(KEY_BIRTHDAY));
		info.setBirthplace(get(KEY_JIGUAN));
		info.setPresent(get(KEY_XIANJU));
		info.setIcon(get(SharePreferKey.KEY_USER_HEADER));
		info.setSex(get(SharePreferKey.KEY_USER_SEX));
		info.setMarriage(get(SharePreferKey.KEY_USER_ISSINGLE));
		return info;
	}

	public static void setUserInfo(Ser1UserInfo info) {
		if (info == null) {
			return;
		}
		put(KEY_ID, info.getId());
		put(KEY_PIN, info.getPin());
		put(KEY_NAME, info.getName());
		put(KEY_FIRSTNAME, info.getFirstName());
		put(KEY_GIVENNAME, info.getGivenName());
		put(KEY_BIRTHDAY, info.getBirthday());
		put(KEY_JIGUAN, info.getBirthplace());
		put(KEY_XIANJU, info.getPresent());
		put(SharePreferKey.KEY_USER_HEADER, info.getIcon());
		put(SharePreferKey.KEY_USER_SEX, info.getSex());
		put(SharePreferKey.KEY_USER_ISSINGLE, info.getMarriage());
	}

	/**
	 * 必填资料(姓、名、性别、生日)是否已完善
	 */
	public static boolean isImproveInfo() {
		return !TextUtils.isEmpty(get(KEY_FIRSTNAME)) && !TextUtils.isEmpty(get(KEY_GIVENNAME))
				&& CommonTools.string2int(get(SharePreferKey.KEY_USER_SEX)) > 0 && !TextUtils.isEmpty(get(KEY_BIRTHDAY));
	}

	public static String getUserId() {
		return get(KEY_ID);
	}

	public static String getUserName() {
		return get(KEY_NAME);
	}

	public static String getFirstName() {
		return get(KEY_FIRSTNAME);
	}

	/**
	 * 1男 2女
	 */
	public static String getUserSex() {
		return get(SharePreferKey.KEY_USER_SEX);
	}

	public static String getUserMobile() {
		return get(KEY_MOBILE);
	}

	public static void setUserMobile(String mobile) {
		put(KEY_MOBILE, mobile);
	}

	/**
	 * 头像，多张时用逗号分隔，第一张为当前头像
	 */
	public static String getUserHeadImg() {
		return get(SharePreferKey.KEY_USER_HEADER);
	}

	public static void setUserHeadImg(String headImg) {
		put(SharePreferKey.KEY_USER_HEADER, headImg);
	}

	/**
	 * 婚否：1非单身 2单身，未设置为0
	 */
	public static int getUserMarriage() {
		return CommonTools.string2int(get(SharePreferKey.KEY_USER_ISSINGLE));
	}

	public static void setUserMarriage(String marriage) {
		put(SharePreferKey.KEY_USER_ISSINGLE, marriage);
	}

	/**
	 * 籍贯，"城市id,城市名"
	 */
	public static String getJiguan() {
		return get(KEY_JIGUAN);
	}

	public static void setJiguan(String jiguan) {
		put(KEY_JIGUAN, jiguan);
	}

	/**
	 * 现居，"城市id,城市名"
	 */
	public static String getXianju() {
		return get(KEY_XIANJU);
	}

	public static void setXianju(String xianju) {
		put(KEY_XIANJU, xianju);
	}

	public static String getCompany() {
		return get(KEY_COMPANY);
	}

	public static void setCompany(String company) {
		put(KEY_COMPANY, company);
	}

	public static String getCollege() {
		return get(KEY_COLLEGE);
	}

	public static void setCollege(String college) {
		put(KEY_COLLEGE, college);
	}

	/**
	 * 环信账号：前缀加用户 id（单聊会话和群成员都这样称呼对方）
	 */
	public static String getHuanxinUser() {
		return YPApplication.USER_PREFIX + getUserId();
	}

	/**
	 * 未保存环信密码时用defPsw
	 */
	public static String getHuanxinPsw(String defPsw) {
		String psw = get(KEY_HUANXIN_PSW);
		return TextUtils.isEmpty(psw) ? defPsw : psw;
	}

	public static void setHuanKuanLsh(String lsh) {
		put(KEY_HUANKUAN_LSH, lsh);
	}

	private static String get(String key) {
		return SharePreferUtil.getString(key, "");
	}

	private static void put(String key, String value) {
		SharePreferUtil.putString(key, CommonTools.getString(value));
	}
}
