/*
 * Shows a group chat's members and settings, and carries out member removal, renaming, muting,
 * clearing history and leaving the group. On creation, getData loads the member list from the app
 * server, adds an add tile and (for the owner) a delete tile, and passes the list to the grid
 * adapter; the adapter's owner id sets isQunzu, which gates edit mode. Changes go first to the
 * chat SDK on a worker thread and then to the app server, with UI work posted back through
 * runOnUiThread or the handler. hasModity and hasClearMsg build up while the screen is open and
 * are returned to the caller on back; leaving the group instead returns the group id and finishes.
 */
package com.cytabex.yuanpuapp.ql;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.dialog.SimpleCustomDialog;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.mycenter.MinePageAct;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.oy.MyGridView;
import com.cytabex.yuanpuapp.ql.adapter.GroupDetailAdapter;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.widget.FooterView;
import com.cytabex.yuanpuapp.widget.GruopNameDialogView;

import java.util.ArrayList;
import java.util.List;

/**
 * 群聊详细信息
 */
public class GroupDetailAct extends BaseActivity implements FooterView.IOnGroupChatFunctionClickListener,
		MyGridView.OnTouchInvalidPositionListener {
	private TitleViewChat titleView;
	private MyGridView gridview;
	private FooterView headerView;
	private GroupDetailAdapter adapter;
	/**
	 * groupId comes from the launching intent's "para_key" extra and identifies the group in every
	 * SDK and server call; groupNameStr holds the server title and is replaced only after a
	 * successful server rename.
	 */
	private String groupId, groupNameStr;
	/** 移除成员进度框 */
	private ProgressDialog deleteDialog;
	private ProgressDialog progressDialog;
	private GruopNameDialogView dialogView;
	/**
	 * Local SDK copy of the group, loaded by refreshTitle from the local store or by onResume from
	 * the server; saveCount and modifyGroupName read it and skip or relax their work while it is
	 * null.
	 */
	private EMGroup group;
	/** 群人数总数 */
	int count;
	/** 返回时，更新扫描页面的requestcode */
	private int requestCodeImage = 101;
	/** 是否是群主 */
	private boolean isQunzu = false;
	private LinearLayout parentLayout;
	/** 群信息有更改，返回时刷新 */
	private boolean hasModity = false;
	/** 聊天信息,有更改，返回时刷新 */
	private boolean hasClearMsg = false;
	/** 是否处于删除成员状态 */
	private boolean editAble = false;
	/**
	 * Built during construction on the main thread, so a message sent from a worker thread makes
	 * deleteMemberOnServer run on the UI thread. What 1 is sent by deleteMembersFromGroup after
	 * the SDK removal succeeds, with the member id in obj and the grid position in arg1.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				deleteMemberOnServer(msg.obj, msg.arg1);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_group_detail);
		groupId = getIntent().getStringExtra("para_key");
		init();

	}

	private void init() {
		titleView = (TitleViewChat) findViewById(R.id.titleView);
		parentLayout = (LinearLayout) findViewById(R.id.contentLayout);
		titleView.setListener(new TitleViewChat.ITitleViewListener() {

			@Override
			public void onZuobianClicked(View mView) {
				onBackPressed();
			}

			@Override
			public void onYoubianTextViewClicked(View mView) {
			}

			@Override
			public void onYoubianImageVivewClicked(View mView) {
			}
		});

		headerView = (FooterView) findViewById(R.id.groupdetailfooterview);
		headerView.setListener(this);

		gridview = (MyGridView) findViewById(R.id.gridViewWithHeaderAndFooter);
		// The content stays hidden until getData receives a non-null response, so a failed load
		// never shows an empty member page.
		parentLayout.setVisibility(View.INVISIBLE);

		adapter = new GroupDetailAdapter(this);
		gridview.setAdapter(adapter);

		initListener();
		// getData is also re-run from onActivityResult after members are added, which rebuilds the
		// whole tile list.
		getData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// getData is asynchronous, so group is usually still null on the first resume. The server
		// fetch runs off the main thread and stores the group locally. The value is assigned on
		// the UI thread only if refreshTitle has not already set it. A failed fetch is only
		// printed.
		if (group == null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						final EMGroup fetched = EMGroupManager.getInstance().getGroupFromServer(groupId);
						if (fetched != null) {
							EMGroupManager.getInstance().createOrUpdateLocalGroup(fetched);
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (group == null) {
										group = fetched;
									}
								}
							});
						}
					} catch (EaseMobException e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	private void initListener() {
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onItemClicked(position);
			}
		});
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				onItemLongClicked(position);
				// Returning true consumes the long press, so the item click listener does not also
				// fire for the same gesture.
				return true;
			}
		});

		headerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the footer leaves delete mode; returning false lets the footer's own
				// views still receive the touch.
				resetGrid();
				return false;
			}
		});
		gridview.setOnTouchInvalidPositionListener(this);
	}

	/**
	 * 重置可点状态
	 */
	private void resetGrid() {
		// Leaving edit mode needs both setEditAble and notifyRefresh: the flag alone does not
		// redraw the tiles' delete marks.
		if (editAble) {// 返回将删除按钮去掉
			editAble = false;
			adapter.setEditAble(editAble);
			adapter.notifyRefresh();
		}
	}

	@Override
	public void onBackPressed() {
		// The caller reads para_key3 (group info changed) and para_key4 (history cleared) to
		// decide what to refresh; both stay false unless an operation on this screen succeeded.
		Intent intent = new Intent();
		intent.putExtra("para_key3", hasModity);
		intent.putExtra("para_key4", hasClearMsg);
		setResult(RESULT_OK, intent);
		super.onBackPressed();
	}

	private void onItemLongClicked(int position) {
		// Only the owner can enter delete mode, only when not already in it, and only by
		// long-pressing an existing tile.
		if (!editAble && isQunzu) {
			GroupMembers detail = isPositionLegal(position);
			if (detail != null) {
				editAble = true;
				adapter.setEditAble(editAble);
				adapter.notifyRefresh();
			}
		}
	}

	/**
	 * 检测position是否合法，合法则返回其item
	 * 
	 * @param position
	 * @return 合法则返回，else返回null
	 */
	private GroupMembers isPositionLegal(int position) {
		GroupMembers detail = null;
		// Returns null for a negative position, an empty list or a position at or past the end;
		// with 5 tiles, positions 0 to 4 return a tile and 5 returns null.
		if (adapter != null && position >= 0) {
			List<GroupMembers> data = adapter.getDatas();
			if (data != null && !data.isEmpty()) {
				int size = data.size();
				if (size > 0 && position < size) {
					detail = data.get(position);
				}
			}
		}
		return detail;
	}

	private void onItemClicked(int position) {
		GroupMembers detail = isPositionLegal(position);
		if (detail != null) {
			if (editAble) {
				if (detail.type == 0) {// 成员
					// The owner's own tile is matched by comparing the adapter's owner id with the
					// member id, and tapping it in delete mode only logs.
					if (adapter.isQunzu() && adapter.getQunzu().equals(detail.id)) {
						Logg.d("不能移除群主");
					} else {
						deleteGroupMember(position);
					}
				} else if (detail.type == 1 || detail.type == 2) {// 去掉添加和删除按钮，使其不可点
					editAble = false;
					adapter.setEditAble(editAble);
					adapter.notifyRefresh();
				}
			} else {// 不可删除
				if (detail.type == 0) {
					// 是我
					boolean isMe = CommonTools.getString(detail.id).equals(UserManager.getUserId());
					if (isMe) {
						Intent intent = new Intent(this, MinePageAct.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(this, DuifangZhuyeAct.class);
						intent.putExtra("para_key", detail.id);
						intent.putExtra("para_key2", detail.name);
						intent.putExtra("para_key3", detail.icon);
						startActivity(intent);
					}
				} else if (detail.type == 1) { // 添加按钮
					if (editAble) {
						// 点击添加按钮，将删除按钮去掉
						editAble = false;
						adapter.setEditAble(editAble);
						adapter.notifyRefresh();
					} else {
						// The add screen receives the current tile list and owner id packed in a
						// GroupDetailInfo, plus the group id; its result comes back to
						// onActivityResult under requestCodeAdd.
						Intent intent = new Intent(this, AddGroupChatMemberAct.class);
						GroupDetailInfo selectedMember = new GroupDetailInfo();
						selectedMember.detailList = adapter.getDatas();
						selectedMember.qunzuId = adapter.getQunzu();
						intent.putExtra("para_key", selectedMember);
						intent.putExtra("para_key2", groupId);
						startActivityForResult(intent, requestCodeAdd);
					}
				} else if (detail.type == 2) { // 删除按钮
					// The delete tile toggles delete mode, and only for the owner.
					if (adapter.isQunzu()) {
						editAble = !editAble;
						adapter.setEditAble(editAble);
						adapter.notifyRefresh();
					}
				}
			}
		}
	}

	/**
	 * 删除群成员
	 * 
	 * @param position
	 *            选择项
	 */
	private void deleteGroupMember(int position) {
		GroupMembers detail = (GroupMembers) adapter.getItem(position);
		// A tile without an id is ignored, so nothing is sent to the SDK or the server for it.
		if (detail != null && !TextUtils.isEmpty(detail.id)) {
			deleteMembersFromGroup(detail, position);
		}

	}

	/*** 修改群名称 */
	private void modifyGroupName(String str) {
		String groupName = null;
		if (group == null) {
		} else {
			groupName = group.getGroupName();
		}

		// Spaces are stripped before the blank check, so "  " is rejected with a toast. A name
		// equal to the SDK's current name sends nothing. When group is null, groupName stays null
		// and any non-blank name goes ahead.
		if (TextUtils.isEmpty(CommonTools.getString(str).replaceAll(" ", "").trim())) {
			Toaster.show("更改后的群组名字不能为空");
		} else {
			if (!CommonTools.getString(str).equals(groupName)) {
				setHxGroupName(str);
			}
		}
	}

	/***
	 * 获取群聊信息
	 */
	private void getData() {
		JsonObject jsonObject = new JsonObject();
		// Each request value here goes through string2DesWithUrlCode before sending, and the same
		// encoding is used for every server call on this screen.
		jsonObject.addProperty("hxid", CommonTools.string2DesWithUrlCode(groupId));
		CommonTools.setLoadingVisible(GroupDetailAct.this, true);
		GetDataManager.get(Urls.CmdGet.LCHATMEMBER, jsonObject,
				new IVolleyResponse<GroupDetailInfo>() {
					@Override
					public void onResponse(GroupDetailInfo response) {
						CommonTools.setLoadingVisible(GroupDetailAct.this, false);
						List<GroupMembers> data = new ArrayList<GroupMembers>();
						if (response != null) {
							parentLayout.setVisibility(View.VISIBLE);
							adapter.setQunzu(response.qunzuId);
							isQunzu = adapter.isQunzu();
							// count covers only real members, not the add and delete tiles; for 4
							// members it is 4 while the grid holds 5 tiles, or 6 for the owner.
							count = (response.detailList != null && response.detailList.size() > 0) ? response.detailList
									.size() : 0;
							groupNameStr = response.title;
							headerView.setIsQunzu(isQunzu);
							headerView.setSilence(response.isSilence());
							// refreshTitle must run before saveCount because it loads group from
							// the SDK's local store, and saveCount writes the new member count
							// back to that group.
							refreshTitle();
							saveCount();

							GroupMembers detailAdd = new GroupMembers();
							detailAdd.type = 1;
							if (response.detailList != null) {
								data.addAll(response.detailList);
							}
							// The add tile follows the members and the owner's delete tile comes
							// last, so grid positions map directly to list indexes, which
							// isPositionLegal and deleteItemAt rely on.
							data.add(detailAdd);
							if (isQunzu) {
								GroupMembers detailDelete = new GroupMembers();
								detailDelete.type = 2;
								data.add(detailDelete);
							}
							adapter.refresh(data);
						} else {
							Toaster.show("请求失败！");
						}
					}

					@Override
					public void onErrorListener(VolleyError error) {
						CommonTools.setLoadingVisible(GroupDetailAct.this, false);
						Toaster.show("请求失败！");

					}
				}, GroupDetailInfo.class, "");

	}

	/**
	 * 刷新顶部title
	 */
	private void refreshTitle() {
		// The title shows count through a format string, so it must be refreshed after every
		// change to count.
		group = EMGroupManager.getInstance().getGroup(groupId);
		headerView.setGroupName(CommonTools.getString(groupNameStr));
		titleView.setTitle(getString(R.string.ql_liaotianxinxi, String.valueOf(count)));
	}

	/** 保存群成员个数 */
	private void saveCount() {
		// When the group is not in the SDK's local store, the member count is simply not saved.
		if (group != null) {
			group.setAffiliationsCount(count);
			EMGroupManager.getInstance().createOrUpdateLocalGroup(group);
		}
	}

	/***
	 * 删除群组中的成员
	 * 
	 * @param detail
	 */
	protected void deleteMembersFromGroup(final GroupMembers detail, final int position) {
		// Kept in a field so hideDeleteDialog can close it later from the server callback or the
		// failure path.
		deleteDialog = new ProgressDialog(GroupDetailAct.this);
		deleteDialog.setMessage("正在移除参与人");
		deleteDialog.setCanceledOnTouchOutside(false);
		deleteDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The SDK call uses the member id with a "yp" prefix, while the server call
					// made later through the handler uses the bare id.
					EMGroupManager.getInstance().removeUserFromGroup(groupId, "yp" + detail.id);
					Message msg = new Message();
					msg.what = 1;
					msg.obj = detail.id;
					msg.arg1 = position;
					// On success the dialog stays open; it is closed only when saveMember gets the
					// server reply.
					GroupDetailAct.this.handler.sendMessage(msg);
				} catch (Exception e) {
					// hideDeleteDialog posts to the UI thread itself, so it can be called directly
					// from this worker thread.
					hideDeleteDialog();
					runOnUiThread(new Runnable() {
						public void run() {
							Toaster.show("移除失败,请重试.");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 退出群聊
	 */
	private void exitGroup() {
		if (adapter != null) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(GroupDetailAct.this);
				progressDialog.setCanceledOnTouchOutside(false);
			}
			progressDialog.setMessage("正在退出群组...");
			progressDialog.show();

			// Read on the main thread before the worker starts. The owner leaving calls
			// exitAndDeleteGroup, while a plain member only calls exitFromGroup.
			final boolean isOwner = adapter.isQunzu();

			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						if (!isOwner) {
							// 群成员
							EMGroupManager.getInstance().exitFromGroup(groupId);
						} else {
							// 是群主
							EMGroupManager.getInstance().exitAndDeleteGroup(groupId);
						}
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
							}
						});

						// The server is told only after the SDK exit succeeds; if the SDK throws,
						// the server is never contacted.
						exitGroupOnServer();
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								Toaster.show("退出群聊失败");
							}
						});
					}
				}
			}).start();
		}
	}

	/**
	 * 退出群，通知服务器删除
	 */
	private void exitGroupOnServer() {
		if (TextUtils.isEmpty(groupId)) {
			Logg.d("--exitGroupOnServer--groupid is null");
		} else {
			JsonObject jsonP = new JsonObject();
			jsonP.addProperty("hxid", CommonTools.string2DesWithUrlCode(groupId));
			// The type value is sent encoded like the other fields.
			jsonP.addProperty("type", CommonTools.string2DesWithUrlCode("2"));

			GetDataManager.get(Urls.CmdGet.LCHATSDELETE, jsonP, new IVolleyResponse<ResultMessage>() {
				@Override
				public void onResponse(ResultMessage response) {
					if (response != null && response.getCode() == Constant.NET_SUCCESS) {

						Intent intent = new Intent();
						// On server success, para_key true and the group id are returned, and
						// finish is called directly, so the result set in onBackPressed is not
						// used.
						intent.putExtra("para_key", true);
						intent.putExtra("para_key2", groupId);
						setResult(RESULT_OK, intent);
						finish();

					} else {
						Toaster.show("失败，请重试。");
					}
				}

				@Override
				public void onErrorListener(VolleyError error) {
					Toaster.show("失败，请重试。");
				}
			}, ResultMessage.class, "");
		}
	}

	/**
	 * 通知服务器删除成员
	 * 
	 * @param id
	 * @param position
	 */
	private void deleteMemberOnServer(Object id, int position) {
		// msg.obj arrives as an Object, so it is turned back into the id string; flag 2 marks a
		// removal.
		saveMember(id.toString(), 2, position);
	}

	/** 隐藏删除框 */
	private void hideDeleteDialog() {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (deleteDialog != null && deleteDialog.isShowing()) {
					deleteDialog.dismiss();
				}
			}
		});
	}

	/**
	 * 通知服务器更新群成员
	 * 
	 * @param ids
	 *            成员id
	 * @param flag
	 *            操作标识，2 为删除
	 * @param position
	 */
	private void saveMember(String ids, final int flag, final int position) {
		JsonObject jsonP = new JsonObject();
		jsonP.addProperty("hxid", CommonTools.string2DesWithUrlCode(groupId));
		jsonP.addProperty("pid", CommonTools.string2DesWithUrlCode(ids));
		jsonP.addProperty("flag", CommonTools.string2DesWithUrlCode(String.valueOf(flag)));
		GetDataManager.get(Urls.CmdGet.LCHATSEDIT, jsonP, new IVolleyResponse<ResultMessage>() {
			@Override
			public void onResponse(ResultMessage response) {
				hideDeleteDialog();
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					if (flag == 2) {
						// Removes the tile at the position captured when it was tapped, then
						// lowers count, floored at zero, so 3 members become 2; the title and
						// stored count are then updated and hasModity is set.
						adapter.deleteItemAt(position);
						count--;
						if (count < 0) {
							count = 0;
						}
						refreshTitle();
						saveCount();
						hasModity = true;
					}
				} else {
					Toaster.show("移除失败，请重试。");
				}

			}

			@Override
			public void onErrorListener(VolleyError error) {
				hideDeleteDialog();
				Toaster.show("移除失败，请重试。");
			}
		}, ResultMessage.class, "");
	}

	/**
	 * 环信更改群名称
	 * 
	 * @param name
	 */
	private void setHxGroupName(final String name) {
		// The log line includes both the new name and the group id.
		Logg.e("-setHxGroupName--" + name + "--groupId-" + groupId);
		final ProgressDialog groupNameDialog = new ProgressDialog(GroupDetailAct.this);
		groupNameDialog.setMessage("正在修改群组名称");
		groupNameDialog.setCanceledOnTouchOutside(false);
		groupNameDialog.show();

		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The SDK rename must succeed first; if it throws, the server is never told
					// and the dialog closes with a failure toast.
					EMGroupManager.getInstance().changeGroupName(groupId, name);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							groupNameDialog.dismiss();
						}
					});

					modifyGroupNamneOnServer(name);

				} catch (EaseMobException e) {
					e.printStackTrace();
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							groupNameDialog.dismiss();
							Toaster.show("修改失败");
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 更改群聊名称 更改后上传，请求成功后，刷新页面
	 * 
	 * @param name
	 */
	private void modifyGroupNamneOnServer(final String name) {
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("hxid", CommonTools.string2DesWithUrlCode(groupId));
		jsonObject.addProperty("title", CommonTools.string2DesWithUrlCode(name));
		GetDataManager.get(Urls.CmdGet.LCHATSTITLE, jsonObject, new IVolleyResponse<ResultMessage>() {
			@Override
			public void onResponse(ResultMessage response) {
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					// Only a successful server reply updates groupNameStr, which refreshTitle then
					// shows in the footer.
					groupNameStr = name;
					refreshTitle();
					hasModity = true;
				} else {
					Toaster.show("修改失败");
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				Toaster.show("修改失败");
			}
		}, ResultMessage.class, getTag());
	}
	/**
	 * Holds the rename dialog so dismissDialog can close it and clear the reference.
	 */
	SimpleCustomDialog dialog = null;

	private void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 添加成员成功后，刷新群成员列表
		if (resultCode == RESULT_OK && requestCode == requestCodeAdd) {// 添加成员成功
			hasModity = true;
			getData();
		}
	}

	/**
	 * 群聊名称
	 */
	@Override
	public void onSetGroupName() {
		dialogView = new GruopNameDialogView(this);
		dialog = DialogUtil.showConfirmExpandDialogNotDismiss(this, "群聊名称", dialogView, "取消",
				"确认", false, true, null, new DialogBean.OnDialogClickListener() {

					@Override
					public boolean onClick(View v) {
						// The text is read before the dialog is dismissed; returning false comes
						// from the dialog listener's contract.
						String gname = dialogView.getTexts();
						dismissDialog();
						modifyGroupName(gname);
						return false;
					}
				});
	}

	/**
	 * 查找聊天记录
	 */
	@Override
	public void onSearchChatRecord() {
		Intent intent = new Intent(this, ChatSearchRecordAct.class);
		intent.putExtra("para_key", groupId);
		startActivity(intent);

	}

	/**
	 * 删除聊天记录
	 */
	@Override
	public void onClearChatRecordList() {
		DialogUtil.showDoubleNoneTitleTextDialog(this, "确定删除群的聊天记录吗？", "取消", "确认", null,
				new DialogBean.OnDialogClickListener() {

					@Override
					public boolean onClick(View v) {
						if (!TextUtils.isEmpty(groupId)) {
							// Clears only the local SDK conversation and records it in
							// hasClearMsg; no server request is made.
							EMChatManager.getInstance().clearConversation(groupId);
							hasClearMsg = true;
						}
						return false;
					}
				});

	}

	@Override
	public void OnDeleteAndExit() {
		exitGroup();

	}

	@Override
	public void onSilenceSetting(final boolean isSilence) {
		CommonTools.setLoadingVisible(this, true);
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("type", CommonTools.string2DesWithUrlCode("2"));
		jsonObject.addProperty("hxid", CommonTools.string2DesWithUrlCode(groupId));
		// isSilence is sent as "1" or "0" and encoded like the other fields.
		jsonObject.addProperty("value",
				CommonTools.string2DesWithUrlCode(isSilence ? "1" : "0"));

		GetDataManager.get("LSetting/", jsonObject, new IVolleyResponse<ResultMessage>() {
			@Override
			public void onResponse(ResultMessage response) {
				CommonTools.setLoadingVisible(GroupDetailAct.this, false);
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					// The footer switch and the local mute list change only after the server
					// confirms, so a failed request leaves both as they were.
					headerView.setSilence(isSilence);
					saveLocalSilence(isSilence);
					Toaster.show("设置成功");
				} else {
					Toaster.show("设置失败");
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				CommonTools.setLoadingVisible(GroupDetailAct.this, false);
				Toaster.show("设置失败,请重试");

			}
		}, ResultMessage.class, "");

	}

	@Override
	public void onScanImages() {
		prepareToScan();
	}

	/**
	 * 准备进入扫描界面
	 */
	private void prepareToScan() {
		Intent intent = new Intent(this, ChatScanImageAct.class);
		Bundle bundle = new Bundle();
		bundle.putString("para_key3", groupId);
		// The group id and a false flag are nested in a Bundle under para_key, and the existing
		// comment marks this as the group-chat case.
		bundle.putBoolean("para_key2", false);
		intent.putExtra("para_key", bundle);// 群聊
		startActivityForResult(intent, requestCodeImage);

	}

	/**
	 * 本地保存群消息设置
	 * 
	 * @param isSilence
	 */
	private void saveLocalSilence(boolean isSilence) {
		if (!TextUtils.isEmpty(groupId)) {
			// blackList is a static list on YPApplication holding the ids of muted groups; it is
			// created here if missing, and the contains check keeps each id in it once.
			if (YPApplication.blackList == null) {
				YPApplication.blackList = new ArrayList<String>();
			}
			if (isSilence) {
				if (!YPApplication.blackList.contains(groupId)) {
					YPApplication.blackList.add(groupId);
				}
			} else {
				YPApplication.blackList.remove(groupId);
			}
			Logg.e("-saveLocalSilence--"
					+ CommonTools.splitJointWithDivider(YPApplication.blackList, ","));
		}
	}

	@Override
	public boolean onTouchInvalidPosition(int motionEvent) {
		resetGrid();
		return true;
	}

	/*********************************** About add Group member ************************************/
	private int requestCodeAdd = 100;

}
