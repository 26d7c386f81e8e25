/*
 * Base screen for chat pages that logs in to the chat service from onCreate and then hands control
 * to subclass hooks. When a connection already exists, loginChat just posts onLoginSuccess.
 * Otherwise it shows the loading overlay through handler message 3 and logs in. On success it runs
 * on the main thread, stores the credentials, hides the overlay, then calls onConnectionConnected
 * followed by onLoginSuccess. On failure it hides the overlay and calls onConnectionDisconnected
 * with the error code. Subclasses supply the event hooks and their page type.
 */
package com.cytabex.yuanpuapp.ql;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.ql.utils.HXSDKHelper;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;

/**
 * 聊天相关页面的基类：进入页面时登录聊天账号（已登录则直接算登录成功），登录成功后回调
 * onLoginSuccess；子类注册为聊天事件监听，自己在 onEvent 里分发到下面的 onRecive... 方法。
 * handler 的 3 显示加载框（canShowLoading 为 true 时），4 隐藏加载框。
 */
public abstract class ChatBaseAct extends BaseActivity implements EMEventListener {
	/**
	 * Values returned by getFilterPriority to tell the page kinds apart.
	 */
	public static final int TYPE_MAIN = 1;
	public static final int TYPE_CONTACT = 2;
	public static final int TYPE_CHAT = 3;

	/**
	 * 子类在 super.onCreate 之前设置；为 true 时登录聊天账号期间和 handler 收到 3 时显示加载框。
	 */
	protected boolean canShowLoading = false;

	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// canShowLoading is read when message 3 is handled, not when it is sent, so its value
			// at that moment decides whether the overlay appears.
			if (msg.what == 3) {
				if (canShowLoading) {
					setLoadingVisible(true, 0.5f);
				}
			} else if (msg.what == 4) {
				setLoadingVisible(false, 0.5f);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loginChat();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到聊天页面时清掉通知栏的新消息提醒
		if (HXSDKHelper.getInstance() != null && HXSDKHelper.getInstance().getNotifier() != null) {
			HXSDKHelper.getInstance().getNotifier().reset();
		}
	}

	/**
	 * 聊天账号为前缀加用户 id。结果都投递到主线程，保证子类 onCreate 走完后才回调。
	 */
	private void loginChat() {
		// On an existing connection no overlay is shown and onConnectionConnected is not called;
		// only onLoginSuccess runs.
		if (EMChatManager.getInstance().isConnected()) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					onLoginSuccess();
				}
			});
			return;
		}
		final String user = UserManager.getHuanxinUser();
		final String psw = UserManager.getHuanxinPsw("123456");
		handler.sendEmptyMessage(3);
		EMChatManager.getInstance().login(user, psw, new EMCallBack() {

			@Override
			public void onSuccess() {
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Credentials are saved in the application object only after a successful
						// login.
						YPApplication.getInstance().setUserName(user);
						YPApplication.getInstance().setPassword(psw);
						handler.sendEmptyMessage(4);
						onConnectionConnected();
						onLoginSuccess();
					}
				});
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(final int code, final String message) {
				Logg.e("--loginChat--onError--" + code + "--message--" + message);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Message 4 hides the overlay regardless of canShowLoading, which is why
						// it is sent on both the success and the error path.
						handler.sendEmptyMessage(4);
						onConnectionDisconnected(code);
					}
				});
			}
		});
	}

	/**
	 * 聊天账号登录成功（或进入时已登录）
	 */
	protected void onLoginSuccess() {
	}

	/**
	 * 页面类型：TYPE_MAIN、TYPE_CONTACT 或 TYPE_CHAT
	 */
	protected abstract int getFilterPriority();

	protected abstract void onReciveNewMessage(EMMessage message, String fromUser, String msgId);

	protected abstract void onReciveCMDMessage(EMMessage message);

	protected abstract void onReciveAckMessage(EMMessage message);

	protected abstract void onDeliveryAckMessage(EMMessage message);

	protected abstract void onConnectionConnected();

	protected abstract void onConnectionDisconnected(int error);

	protected abstract void onGroupDestroied(String groupId, String groupName);

	protected abstract void onGroupUserRemoved(String groupId, String groupName);
}
