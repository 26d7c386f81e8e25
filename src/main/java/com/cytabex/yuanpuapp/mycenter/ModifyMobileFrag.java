/*
 * Finishes a mobile-number change after the verification-code step run by FragTxyzm. When the code
 * check succeeds, modify sends mSjhStr, encoded with CommonTools.string2DesWithUrlCode, to the
 * reset-mobile command. A confirmed reply stores the number locally and logs the user out to
 * ActGuide, which becomes the only screen in a fresh task.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.guide.FragTxyzm;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class ModifyMobileFrag extends FragTxyzm {

	@Override
	protected void yzYzmOnResponse(ResultMessage response) {
		if (response != null && response.getCode() == Constant.NET_SUCCESS) {
			modify();
		} else {
			Toaster.show("验证验证码失败");
		}
	}

	private void modify() {
		JsonObject j = new JsonObject();
		j.addProperty("mobile", CommonTools.string2DesWithUrlCode(mSjhStr));
		GetDataManager.get(Urls.CmdGet.DRESETMOBILE, j, new IVolleyResponse<ResultMessage>() {

			@Override
			public void onResponse(ResultMessage response) {
				// The dialog is dismissed on both the success and error paths before any toast is
				// shown.
				dismissDialog();
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					// The local number is updated only after the server confirms the change.
					UserManager.setUserMobile(mSjhStr);
					Toaster.show("更换成功");
					logout();
				} else {
					Toaster.show("更换失败");
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				dismissDialog();
				Toaster.show("更换失败");
			}
		}, ResultMessage.class, "");
	}
	
	private void logout() {

		// Local logout runs first even if the fragment is already detached; only the navigation
		// below is skipped when there is no activity.
		UserManager.doLogout(getActivity());
		if (getActivity() == null) {
			return;
		}
		// Sets ActGuide's static mFragValue to FRAG_DEFAULT before starting it.
		ActGuide.mFragValue = ActGuide.FRAG_DEFAULT;

		Intent intent = new Intent(getActivity(), ActGuide.class);
		// CLEAR_TASK combined with NEW_TASK removes every activity in the current task, so
		// ActGuide starts as the root and Back cannot return to the logged-in screens.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		getActivity().finish();

	}

}
