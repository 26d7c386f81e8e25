/*
 * Starts a group chat on top of `CreateGroupChatBaseAct`. `onCreate` reads a type from `para_key`
 * and requests the selectable members, passing a successful result to `filledData`. When the base
 * class calls `save2Hx`, a background thread creates a private Easemob group named from the
 * group_chat string with the HX member ids. It then stores the group locally and passes the new
 * group id and the YP member list to `saveCreate`. Loading and error display go through the base
 * class's handler messages, since the group work runs off the main thread.
 */
package com.cytabex.yuanpuapp.ql;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

/**
 * 发起群聊
 */
public class CreateGroupChatAct extends CreateGroupChatBaseAct {
	
	/**
	 * Used as the request type when there is no intent; `getIntExtra` also falls back to 2 when
	 * the extra is absent.
	 */
	private int type = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if(intent != null){
			type = intent.getIntExtra ("para_key",2);
		}
		getGroupMembers();
	}
	
	@Override
	protected void save2Hx(final List<String> HXmember, final List<String> YPmember) {
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				try{
					// Loading is shown through the handler because this code runs on a worker
					// thread.
					handler.sendEmptyMessage(MSG_SHOWLOADING);
					String groupName = getResources().getString(R.string.group_chat);
					EMGroup group = EMGroupManager.getInstance().createPrivateGroup(groupName,"", HXmember.toArray(new String[]{}), true);
					// A null group only hides the loading indicator, with no error message; a
					// thrown `EaseMobException` hides it and also posts an error text.
					if(group != null){
						EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
						saveCreate(group.getGroupId(), YPmember);
					}else{
						handler.sendEmptyMessage(MSG_HIDELOADING);
					}
					
				}catch(EaseMobException e){
					handler.sendEmptyMessage(MSG_HIDELOADING);
					e.printStackTrace();
					Message msg = Message.obtain();
					msg.what = MSG_SHOWERROR;
					msg.obj = "错误，请重试";
					handler.sendMessage(msg);
				}

			}
		}).start();
	}
	
	/**
	 * 获取群聊可选对象
	 */
	private void getGroupMembers(){
		handler.sendEmptyMessage(MSG_SHOWLOADING);
		JsonObject jsonObject = new JsonObject();
		// The type is sent as an encoded string, like the other request parameters.
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode(type + ""));
		GetDataManager.get(Urls.CmdGet.LCHATCHOOSE,jsonObject, new IVolleyResponse<SelectGroupMembersResult>() {

			@Override
			public void onResponse(SelectGroupMembersResult response) {
				handler.sendEmptyMessage(MSG_HIDELOADING);
				// On a null response or a non-success code, only the loading indicator is hidden
				// and no members are filled in.
				if(response != null && response.getCode() == Constant.NET_SUCCESS){
					filledData(response.members);
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				handler.sendEmptyMessage(MSG_HIDELOADING);
			}
		}, SelectGroupMembersResult.class, "");
	}

}
