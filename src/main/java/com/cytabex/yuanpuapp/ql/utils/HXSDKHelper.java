/*
 * Wires the chat SDK into the app and keeps the chat account id and password. The constructor
 * stores the newest instance in a static field, and getInstance returns that field. onInit runs in
 * a fixed order: model, SDK, subclass options, notifier and its provider, then subclass listeners.
 * This order lets each step rely on the ones before it. The account id and password are read from
 * the model on first use and cached here, and the setters write to the model before updating the
 * cache.
 */
package com.cytabex.yuanpuapp.ql.utils;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

/**
 * 聊天 SDK 的初始化和账号管理：onInit 初始化 SDK、选项、通知和监听；聊天账号和密码存在 model 里。
 * 子类提供 model、通知和通知内容。
 */
public abstract class HXSDKHelper {
	private static HXSDKHelper me = null;

	protected Context appContext = null;
	protected HXSDKModel hxModel = null;
	protected HXNotifier notifier = null;
	protected String hxId = null;
	protected String password = null;

	public HXSDKHelper() {
		// Each new instance replaces the static one, so getInstance returns the most recently
		// constructed helper, or null before any has been constructed.
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/**
	 * 只初始化一次，再次调用直接返回
	 */
	public synchronized void onInit(Context context) {
		// A non-null appContext marks setup as done. Later calls change nothing, even when they
		// pass a different context.
		if (appContext != null) {
			return;
		}
		appContext = context.getApplicationContext();
		hxModel = createModel();
		EMChat.getInstance().init(appContext);
		initHXOptions();
		notifier = createNotifier();
		notifier.init(appContext);
		notifier.setNotificationInfoProvider(getNotificationListener());
		initListener();
	}

	/**
	 * 子类在这里修改 EMChatOptions
	 */
	protected void initHXOptions() {
	}

	/**
	 * 子类在这里注册监听
	 */
	protected void initListener() {
	}

	protected abstract void onConnectionConflict();

	protected abstract void onCurrentAccountRemoved();

	protected abstract HXSDKModel createModel();

	public HXNotifier createNotifier() {
		return new HXNotifier();
	}

	/**
	 * null 时通知用默认的标题、内容和跳转
	 */
	protected HXNotifier.HXNotificationInfoProvider getNotificationListener() {
		return null;
	}

	public HXSDKModel getModel() {
		return hxModel;
	}

	public HXNotifier getNotifier() {
		return notifier;
	}

	public String getHXId() {
		// The value is cached after the first non-null read. While the stored value is null, the
		// model is asked again on every call.
		if (hxId == null) {
			hxId = hxModel.getHXId();
		}
		return hxId;
	}

	public void setHXId(String hxId) {
		hxModel.saveHXId(hxId);
		this.hxId = hxId;
	}

	public String getPassword() {
		if (password == null) {
			password = hxModel.getPassword();
		}
		return password;
	}

	public void setPassword(String password) {
		hxModel.savePassword(password);
		this.password = password;
	}

	/**
	 * 退出聊天账号，清掉保存的密码
	 */
	public void logout(EMCallBack callback) {
		// The stored password is cleared before the SDK logout starts, so it is gone even if the
		// logout itself fails.
		setPassword(null);
		EMChatManager.getInstance().logout(callback);
	}
}
