/*
 * Shared string keys for chat code: an account-removed flag, voice and video call message
 * attributes, and fixed usernames for the group and new-friends items.
 */
package com.cytabex.yuanpuapp.chat;

/**
 * 功能描述：常量
 */
public class Constant {
    // 账号在别处登录
    public static final String ACCOUNT_REMOVED = "account_removed";
    public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
    public static final String MESSAGE_ATTR_IS_VIDEO_CALL = "is_video_call";
    public static final String GROUP_USERNAME = "item_groups";
    /**新的朋友 id*/
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
}
