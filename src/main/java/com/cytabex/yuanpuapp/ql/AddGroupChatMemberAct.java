/*
 * Lets the user add people to an existing group chat, reusing the member picker of
 * CreateGroupChatBaseAct. On creation it reads the group details and group id from the intent and
 * fetches the selectable members, greying out those already in the group before the list is
 * filled. When the base class passes the chosen ids to save2Hx, they are first added to the
 * EMGroupManager group on a worker thread and then saved to the server. A successful save closes
 * the activity with RESULT_OK.
 */
package com.cytabex.yuanpuapp.ql;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.chat.EMGroupManager;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

public class AddGroupChatMemberAct extends CreateGroupChatBaseAct {

	String groupId;
	GroupDetailInfo info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both extras are needed: with a null info or an empty groupId, chekData fills nothing and
		// addMembersToGroup does nothing.
		info = (GroupDetailInfo) getIntent().getSerializableExtra("para_key");
		groupId = getIntent().getStringExtra("para_key2");
		getGroupMembers();
	}

	@Override
	protected void save2Hx(List<String> HXmember,
			List<String> YPmember) {
		// Both id lists must be non-empty; otherwise nothing happens and no loading indicator
		// appears.
		if (HXmember != null && !HXmember.isEmpty() && YPmember != null
				&& !YPmember.isEmpty()) {
			addMembersToGroup(HXmember.toArray(new String[HXmember.size()]),
					YPmember);
		}
	}

	/**
	 * Marks every fetched member whose id appears in info.detailList as disabled and unselected,
	 * then fills the list.
	 */
	private void chekData(List<GroupMembers> data) {
		// Returning here skips filledData, so the picker stays empty when the group info or its
		// qunzuId is missing.
		if (data == null || data.isEmpty() || info == null
				|| TextUtils.isEmpty(info.qunzuId)) {
			return;
		}

		if (info.detailList != null && !info.detailList.isEmpty()) {
			// Each fetched member is compared with each existing one, so the cost grows with both
			// list sizes; break stops at the first id match.
			for (GroupMembers member : data) {
				if (member != null) {
					for (GroupMembers detailMember : this.info.detailList) {
						if (detailMember != null
								&& CommonTools.getString(member.id).equals(
										detailMember.id)) {
							member.setEnable(false);
							member.setSelected(false);
							break;
						}
					}
				}
			}
		}

		filledData(data);
	}

	/**
	 * 获取可用选择的ypm成员
	 */
	private void getGroupMembers() {
		handler.sendEmptyMessage(MSG_SHOWLOADING);

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode("2"));

		GetDataManager.get(Urls.CmdGet.LCHATCHOOSE, jsonObject,
				new IVolleyResponse<SelectGroupMembersResult>() {
					@Override
					public void onResponse(SelectGroupMembersResult response) {
						AddGroupChatMemberAct.this.handler.sendEmptyMessage(MSG_HIDELOADING);
						// A null response or non-success code only hides the loading indicator;
						// the list is not filled and no message is shown.
						if(response != null && response.getCode() == Constant.NET_SUCCESS){
							chekData(response.members);
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						AddGroupChatMemberAct.this.handler.sendEmptyMessage(MSG_HIDELOADING);
					}
				}, SelectGroupMembersResult.class, "");

	}

	/**
	 * 添加环信成员
	 * 
	 * @param newmembers
	 */
	private void addMembersToGroup(final String[] newmembers,
			final List<String> YPnewmembers) {
		if (TextUtils.isEmpty(groupId) || info == null
				|| TextUtils.isEmpty(info.qunzuId))
			return;
		handler.sendEmptyMessage(MSG_SHOWLOADING);
		// The group calls block, so they run on a new thread, and loading and error states are
		// reported back through handler messages.
		new Thread(new Runnable() {
			public void run() {
				try {
					// Members are invited when the current user is not qunzuId, and added directly
					// when the current user is qunzuId.
					if (!info.qunzuId.equals(UserManager.getUserId())) {
						EMGroupManager.getInstance().inviteUser(groupId,
								newmembers, null);
					} else {
						EMGroupManager.getInstance().addUsersToGroup(groupId,
								newmembers);
					}
					// Reached only if the group call did not throw, so a failed group call leaves
					// the server list unchanged.
					saveAdd(YPnewmembers);
				} catch (Exception e) {
					handler.sendEmptyMessage(MSG_HIDELOADING);
					Message msg = Message.obtain();
					msg.what = MSG_SHOWERROR;
					msg.obj = "添加失败,请重试.";
					handler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * 保存
	 */
	private void saveAdd(List<String> YPaddMembers) {
		// addDivider2Strings joins the ids into one string; if that yields nothing, loading is
		// hidden and the activity stays open.
		String ids = addDivider2Strings(YPaddMembers);
		if (TextUtils.isEmpty(ids)) {
			handler.sendEmptyMessage(MSG_HIDELOADING);
			return;
		}

		JsonObject jsonP = new JsonObject();
		jsonP.addProperty("hxid", CommonTools.string2DesWithUrlCode(groupId));
		jsonP.addProperty("pid", CommonTools.string2DesWithUrlCode(ids));
		jsonP.addProperty("flag", CommonTools.string2DesWithUrlCode("1"));

		GetDataManager.get(Urls.CmdGet.LCHATSEDIT, jsonP,
				new IVolleyResponse<ResultMessage>() {
					@Override
					public void onResponse(ResultMessage response) {
						handler.sendEmptyMessage(MSG_HIDELOADING);
						if(response != null && response.getCode() == Constant.NET_SUCCESS){
							AddGroupChatMemberAct.this.setResult(RESULT_OK);
							AddGroupChatMemberAct.this.finish();
						}else{
							Toaster.show("添加失败，请重试。");
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						handler.sendEmptyMessage(MSG_HIDELOADING);
						Toaster.show("添加失败，请重试。");
					}
				}, ResultMessage.class, "");
	}

}
