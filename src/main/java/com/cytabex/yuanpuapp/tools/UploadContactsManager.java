package com.cytabex.yuanpuapp.tools;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 读取手机通讯录并上传到服务器，完成后通知注册的监听
 */
public class UploadContactsManager {

	/**
	 * 上传通讯录的命令
	 */
	private static final String CMD_UPLOAD = "SContactUpload";

	private static UploadContactsManager instance;

	private Context mContext;
	private Handler mMainHandler;
	private HashMap<String, LoadFinishListener> mListeners = new HashMap<String, LoadFinishListener>();
	// 通讯录是否读取成功(没有读取权限时为false)
	private volatile boolean mIsGetTXLSuccess;
	private boolean mIsUploading;

	public interface LoadFinishListener {
		/**
		 * 上传结束(成功或失败)时调用，不一定在主线程
		 */
		void onLoadFinish();
	}

	private UploadContactsManager(Context context) {
		mContext = context.getApplicationContext();
		mMainHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 一个应用只有一个 Application；换了 Application（如每个测试）就重新开始
	 */
	public static synchronized UploadContactsManager getInstance(Context context) {
		if (instance == null || instance.mContext != context.getApplicationContext()) {
			instance = new UploadContactsManager(context);
		}
		return instance;
	}

	public synchronized void registerLoadFinishListener(String key, LoadFinishListener listener) {
		mListeners.put(key, listener);
	}

	public synchronized void unregisterLoadFinishListener(String key) {
		mListeners.remove(key);
	}

	public boolean isGetTXLSuccess() {
		return mIsGetTXLSuccess;
	}

	/**
	 * 在后台线程读通讯录，再上传；正在上传时不再重复开始
	 */
	public synchronized void uploadContacts() {
		if (mIsUploading) {
			return;
		}
		mIsUploading = true;
		new Thread(new Runnable() {

			@Override
			public void run() {
				final JsonArray contacts = readContacts();
				if (!mIsGetTXLSuccess || contacts.size() == 0) {
					finish();
					return;
				}
				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						upload(contacts);
					}
				});
			}
		}).start();
	}

	/**
	 * 每个号码一项：name、mobile；号码只留数字并去掉86前缀
	 */
	private JsonArray readContacts() {
		JsonArray array = new JsonArray();
		Cursor cursor = null;
		try {
			cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			if (cursor == null) {
				mIsGetTXLSuccess = false;
				return array;
			}
			List<String> mobiles = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String mobile = CommonTools.getString(cursor.getString(1)).replaceAll("[^0-9]", "");
				if (mobile.startsWith("86") && mobile.length() == 13) {
					mobile = mobile.substring(2);
				}
				if (TextUtils.isEmpty(mobile) || mobiles.contains(mobile)) {
					continue;
				}
				mobiles.add(mobile);
				JsonObject item = new JsonObject();
				item.addProperty("name", CommonTools.getString(name));
				item.addProperty("mobile", mobile);
				array.add(item);
			}
			mIsGetTXLSuccess = true;
		} catch (Exception e) {
			// 没有通讯录权限
			Logg.e("readContacts--" + e.toString());
			mIsGetTXLSuccess = false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return array;
	}

	private void upload(JsonArray contacts) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("list", CommonTools.string2DesWithUrlCode(contacts.toString()));
		GetDataManager.get(CMD_UPLOAD, jsonObject, new IVolleyResponse<ResultMessage>() {

			@Override
			public void onResponse(ResultMessage response) {
				finish();
			}

			@Override
			public void onErrorListener(VolleyError error) {
				finish();
			}
		}, ResultMessage.class, null);
	}

	private void finish() {
		List<LoadFinishListener> listeners;
		synchronized (this) {
			mIsUploading = false;
			listeners = new ArrayList<LoadFinishListener>(mListeners.values());
		}
		for (LoadFinishListener listener : listeners) {
			listener.onLoadFinish();
		}
	}
}
