/*
 * Holds the keys under which user profile, location and connection values are saved. Readers and
 * writers must use the same constant to find the stored entry.
 */
package com.cytabex.yuanpuapp.common;

/**
 * SharePrefer使用的key
 */
public class SharePreferKey {

    public static final String KEY_USER_HEADER = "head_image";
    public static final String KEY_USER_SEX = "sex";
    // 是否单身
    public static final String KEY_USER_ISSINGLE = "issingle";
    // 定位信息
    public static final String KEY_LOCATION = "location";
    // 经度
    public static final String KEY_LONGITUDE = "longitude";
    // 纬度
    public static final String KEY_LATITUDE = "latitude";
    // 城市
    public static final String KEY_CITY = "city";

    /**
     * These values differ from the constant names. Changing a value leaves entries that were
     * already saved unreachable under the new key.
     */
    public static final String KEY_ADD_COUNT = "connection_add_count";
    public static final String KEY_IS_ADD = "connection_is_add";
    public static final String KEY_CHAT_PAGE = "chat_page";

}
