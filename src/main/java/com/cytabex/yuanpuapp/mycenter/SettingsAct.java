/*
 * Settings screen. initView binds the rows and the location switch, then getdata fetches the
 * stored settings. A successful reply reveals the content and shows the new-version marker when
 * isNewVersion finds the server version greater than the installed one; it also sets the switch
 * state. Toggling the switch sends the opposite value and flips the icon only after the server
 * accepts it. Rows open other screens. Clear cache deletes what is under the image folder, and
 * logout clears local state, signs out of the chat SDK and restarts at ActGuide.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.easemob.EMCallBack;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.mycenter.entity.SetInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.AppUtil;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.io.File;
import java.io.IOException;

/**
 * 设置页面
 */
public class SettingsAct extends LoadingAct implements View.OnClickListener {
	private LinearLayout ll_content;
	private ImageView iv_kaiguan;
	private ImageView iv_new;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_settings);
		initTitleBar();
		initView();
	}

	/**
	 * 控件初始化
	 */
	private void initView() {

		ll_content = (LinearLayout) findViewById(R.id.content);

		RelativeLayout rl_changeuser = (RelativeLayout) findViewById(R.id.rl_changeuser);
		RelativeLayout rl_changepswd = (RelativeLayout) findViewById(R.id.rl_changepswd);
		RelativeLayout rl_history = (RelativeLayout) findViewById(R.id.rl_history);
		RelativeLayout rl_clear = (RelativeLayout) findViewById(R.id.rl_clear);
		RelativeLayout rl_about = (RelativeLayout) findViewById(R.id.rl_about);
		RelativeLayout rl_update = (RelativeLayout) findViewById(R.id.rl_update);
		Button bt_logout = (Button) findViewById(R.id.bt_logout);
		iv_new = (ImageView) findViewById(R.id.iv_new);
		iv_kaiguan = (ImageView) findViewById(R.id.iv_kaiguan);
		// Shown as on until getdata's reply sets the real state; if that request fails, this
		// default stays.
		iv_kaiguan.setSelected(true);
		iv_kaiguan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onSwitch();
			}
		});
		rl_changeuser.setOnClickListener(this);
		rl_changepswd.setOnClickListener(this);
		rl_history.setOnClickListener(this);
		rl_clear.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		bt_logout.setOnClickListener(this);

		getdata();

	}
	private void getdata() {
		JsonObject j = new JsonObject();
		GetDataManager.get(Urls.CmdGet.GGETSETTING, j, new IVolleyResponse<SetInfo>() {

			@Override
			public void onResponse(SetInfo response) {
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					// The switch ends up selected only when positionSwitch is exactly "1".
					String positionSwitch = response.getPositionSwitch();
					String newVersion = response.getVersion();

                    // ll_content is made visible only here, after a successful settings reply.
                    ll_content.setVisibility(View.VISIBLE);
                    // Compares the server's version string with the installed version name; see
                    // isNewVersion for how both are turned into numbers.
                    if (isNewVersion(newVersion, AppUtil.getVersionName(context))) {
                        iv_new.setVisibility(View.VISIBLE);
                    } else {
                        iv_new.setVisibility(View.GONE);
                    }
                    iv_kaiguan.setSelected(positionSwitch.equals("1"));
				}
			}

			// Failures are ignored silently, so the screen keeps its initial states.
			@Override
			public void onErrorListener(VolleyError error) {
			}
		}, SetInfo.class, "");

	}
	private void onSwitch() {
		// Sends the inverse of the current state: a selected switch sends "0", an unselected one
		// sends "1".
		final String s = iv_kaiguan.isSelected()?"0":"1";
		JsonObject j = new JsonObject();
		j.addProperty("value", CommonTools.string2DesWithUrlCode(s));
		
		GetDataManager.get(Urls.CmdGet.GSETTING, j, new IVolleyResponse<ResultMessage>() {

			@Override
			public void onResponse(ResultMessage response) {
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					// The icon flips only after the server confirms; on failure it stays unchanged
					// and no message is shown.
					iv_kaiguan.setSelected(!iv_kaiguan.isSelected());
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
			}
		}, ResultMessage.class, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_about:
			Intent intent = new Intent(context, AboutUsAct.class);
			startActivity(intent);
			break;
		case R.id.rl_changeuser:
			Intent intent2 = new Intent(context, ChangeUserAct.class);
			startActivity(intent2);
			break;
		case R.id.rl_changepswd:
			Intent intent3 = new Intent(context, ChangePswdAct.class);
			startActivity(intent3);
			break;
		case R.id.rl_history:
			Intent intent4 = new Intent(context, TradeListAct.class);
			startActivity(intent4);
			break;
		case R.id.rl_clear:

			DialogUtil.showConfirmDialog(context, "", "是否确认清空缓存?", "返回", "确认", null,
					new DialogBean.OnDialogClickListener() {

						@Override
						public boolean onClick(View view) {
							clearCache();
							return false;
						}
					});

			break;
		case R.id.rl_update:
			// Relies on the marker visibility that getdata's reply set, so no network check
			// happens on tap.
			if (iv_new.getVisibility() == View.VISIBLE){
				goActivity(UpdateInfoAct.class);
			}
			else{
				Toaster.show("当前已是最新版本");
			}
			break;
		case R.id.bt_logout:
			DialogUtil.showConfirmDialog(context, "",
					"退出当前账号后不会删除任何历史数据,下次登录依然可以使用本账号。", "返回", "确认", null,
					new DialogBean.OnDialogClickListener() {

						@Override
						public boolean onClick(View view) {
							// Cleared before logout so the stored column versions are not reused
							// by the next account.
							SharePreferUtil.putString("Column_Versions", "");// 退出时清空存储的Column_Versions
							logout();
							return false;
						}
					});

			break;
		}

	}

	protected void logout() {

		// The local logout always runs first, but the move to ActGuide happens only in the chat
		// SDK's onSuccess. With a null hxSDKHelper, or on onError, the user is logged out locally
		// yet stays on this screen.
		UserManager.doLogout(this);
		// 环信账号退出
		if (YPApplication.hxSDKHelper != null) {
			YPApplication.hxSDKHelper.logout(new EMCallBack() {
				public void onSuccess() {
					ActGuide.mFragValue = ActGuide.FRAG_DEFAULT;

					Intent intent = new Intent(SettingsAct.this, ActGuide.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				}

				public void onProgress(int progress, String status) {
				}

				public void onError(int code, String message) {
					Toaster.show("退出登录失败，请重试");
				}

			});
		}
	}

	private void clearCache() {
		try {
			// false keeps the image folder itself and deletes only its contents; a thrown
			// IOException is printed and no toast is shown.
			deleteFolderFile(new File(YPApplication.imgFolderPath), false);
			Toaster.show("清除缓存成功");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除文件
	 * @param file
	 * @param deleteThisPath
	 * @throws IOException
	 */
	public void deleteFolderFile(File file, boolean deleteThisPath) throws IOException {
		// Recursive: each child is deleted with deleteThisPath true, so subfolders are emptied and
		// removed. A directory itself is removed only if it is empty once its children are gone,
		// and a null or missing file returns at once.
		if (file == null || !file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				deleteFolderFile(files[i], true);
			}
		}
		if (deleteThisPath) {
			if (!file.isDirectory()) {
				file.delete();
			} else {
				if (file.listFiles().length == 0) {
					file.delete();
				}
			}
		}
	}
	
	/**
	 * 判断是否有新版本
	 * 
	 * @param newVersion
	 * @param oldVersion
	 * @return
	 */
	public static boolean isNewVersion(String newVersion, String oldVersion) {
		// Dots are stripped from both strings and "v" only from the new one, then both are parsed
		// as integers. Example: "v1.2.3" vs "1.2.2" gives 123 > 122, so true. Empty or non-numeric
		// input returns false.
		if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(oldVersion)) {
			newVersion = newVersion.replace(".", "").replace("v", "");
			oldVersion = oldVersion.replace(".", "");
			try {
				int new_Version = Integer.parseInt(newVersion);
				int old_Version = Integer.parseInt(oldVersion);
				if (new_Version > old_Version) {
					return true;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			return false;
		}
		return false;
	}
}
