package com.cytabex.yuanpuapp.othercenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.SRegList;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.shurenquan.GuanXiYuShuXiDuFrag;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyRelationFrag extends GuanXiYuShuXiDuFrag {

	@Override
	protected void sendApi() {
		showDialog();
		JsonObject json = new JsonObject();
		json.addProperty("pid", CommonTools.string2DesWithUrlCode(userid));
		json.addProperty("sort", CommonTools.string2DesWithUrlCode(String.valueOf(getSort())));
		json.addProperty("shuxi", CommonTools.string2DesWithUrlCode(String.valueOf(getShuxi())));
		GetDataManager.get("SFriendChange/", json,
				new IVolleyResponse<SRegList>() {

					@Override
					public void onResponse(SRegList response) {
						// getActivity returns null once the fragment is detached; the response is
						// then ignored and the dialog is left alone.
						FragmentActivity activity = getActivity();
						if (null != activity) {
							dismissDialog();
							String code = response.getCode();
							// The code is compared as a string, so only an exact "0" counts as
							// success; any other code shows the server's message and keeps the
							// screen open.
							if ("0".equals(code)) {
								showToast();
								Intent intent =new Intent();
								intent.putExtra("para_key",
										String.valueOf(getSort()));
								intent.putExtra("para_key2",
										String.valueOf(getShuxi()));
								activity.setResult(Activity.RESULT_OK,intent);
								activity.finish();
							}else
							{
								Toaster.show(response.getMessage());
							}
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						// On error the activity finishes without setting a result. If the error
						// message parses as JSON with code 1, the same success toast is still
						// shown; a message that is not JSON is caught and only printed.
						FragmentActivity activity = getActivity();
						if (null != activity) {
							activity.finish();
							dismissDialog();
							if (null != error && null != error.getMessage()) {
								try {
									JSONObject object = new JSONObject(
											error.getMessage());
									String code = object.optString("code");
									if (CommonTools.string2int(code) == 1) {
										showToast();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}, SRegList.class, null);
	}


	private void showToast() {
		Toaster.show(R.string.tr_modity_relation_tips);
	}
}
