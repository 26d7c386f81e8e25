/*
 * Shows the chat contact list: a fixed welcome row, then Chatlist entries from the server, kept in
 * step with the chat SDK. init copies every SDK conversation into the shared
 * YPApplication.conversationList, wires the list, title and popup listeners, and registers for SDK
 * events. onLoginSuccess and pull-to-refresh fetch the list from the server, store it in
 * YPApplication.chatContactList, feed it to the adapter and save it through UserDao. An incoming
 * message either refreshes the matching row or, if its sender is not listed, refetches the list
 * without progress. Adapter changes that follow events or network replies go through
 * refreshHandler, and deleting a row clears the SDK conversation first, then the server record.
 */
package com.cytabex.yuanpuapp.ql;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.util.DateUtils;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ql.adapter.ChatHistoryAdapter;
import com.cytabex.yuanpuapp.ql.ui.CopyPopWindows;
import com.cytabex.yuanpuapp.ql.utils.UserDao;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class ChatContactListAct extends ChatBaseAct implements CopyPopWindows.IMessageListener,
		GruopAddPopWindow.IOnMenuSelectedListener {

	private TitleViewChat titleView;
	private LazyListView listView;
	private ChatHistoryAdapter adapter;
	private View header;
	/**
	 * Request code for group chats opened from the list; onActivityResult matches it to remove a
	 * group that the chat screen reports back.
	 */
	private int requestCode_groupChat = 111;
	/**
	 * handler
	 */
	private Handler refreshHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (adapter != null) {
					adapter.handleNewMsgInData();
				}
			}else if(msg.what == 2){
				if (adapter != null) {
					adapter.deleteItemAt(msg.arg1);
				}
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		canShowLoading = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_chat_contactlist);
		init();
	}

	@Override
	protected void onLoginSuccess() {
		super.onLoginSuccess();
        this.getData(true);
	}
	
	private void init() {
		// Clearing before the refill keeps a repeated onCreate from duplicating SDK conversations
		// in the shared list.
		YPApplication.conversationList.clear();
		YPApplication.conversationList.addAll(loadConversationsWithRecentChat());
		titleView = (TitleViewChat) findViewById(R.id.titleView);
		titleView.setTitle(R.string.liaotian);
		titleView.setRightIVSrc(R.drawable.ql_btn_more);
		adapter = new ChatHistoryAdapter(this);
		listView = (LazyListView) findViewById(R.id.pullfreshlistview);
		header = getHeaderView();
		// header is assigned by now, so this call stamps the current time on the welcome row.
		refreshHeaderTime();
		listView.getRefreshableView().addHeaderView(header);
		listView.getRefreshableView().setDivider(null);
		listView.getRefreshableView().setVerticalScrollBarEnabled(false);
		listView.setAdapter(adapter);
		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Two rows come before adapter data, one of them the welcome header added
						// in init; e.g. tapping row 3 opens adapter item 1, and taps on the
						// leading rows are ignored.
						position = position - 2;
						if (position < 0) {
							return;
						}
						Chatlist info = (Chatlist) adapter.getItem(position);
						if(info == null){
							return;
						}
						String conversitionId;
						// Group entries (sort 2) use hxid as the SDK conversation id; the others
						// use "yp" plus id, the same key that deleteCOnversion uses.
						if(info.getSort() == 2){
							conversitionId = info.hxid;
						}else {
							conversitionId = "yp"+info.id;
						}
						EMConversation con = EMChatManager.getInstance().getConversation(conversitionId);
						// Unread count is reset before the chat opens so the row no longer shows
						// it when the user comes back.
						if (con != null && con.getUnreadMsgCount() > 0) {
							con.resetUnreadMsgCount();
						}
						if(info.getSort() == 2){
							// The group id comes from the adapter, not from info.hxid; an empty id
							// shows an error toast instead of opening the chat.
							String groupId =	adapter.getHXidAt(position);
							if(!TextUtils.isEmpty(groupId)){
								Intent intent = new Intent(ChatContactListAct.this,
										com.cytabex.yuanpuapp.ql.ChatActivity.class);
								intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
								intent.putExtra("groupId", groupId);
								intent.putExtra("secrchIndex", -1);
								// Opened for a result so that onActivityResult can drop the group
								// from the list if the chat screen returns its id.
								startActivityForResult(intent, requestCode_groupChat);
							}else{
								Toaster.show("error");
							}
						}else if(info.getSort() == 1){
							Intent intent = new Intent(ChatContactListAct.this,
									com.cytabex.yuanpuapp.ql.ChatActivity.class);
							intent.putExtra("userId", info.id);
							intent.putExtra("username", info.name);
							startActivity(intent);
						}
					}
				});
		listView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				boolean intercept = false;
				 // Same two-row offset as for clicks; the adjusted position is the one
				 // CopyPopWindows later passes to onDeleteMessage.
				 position = position -2;
				if (position >= 0) {
					CopyPopWindows popView = new CopyPopWindows(ChatContactListAct.this, position,false,"删除该聊天");
					popView.setListener(ChatContactListAct.this);
					popView.showAtLocation(titleView, Gravity.BOTTOM, 0, 0);
					intercept = true;
				}
				// Returning true only for adapter rows consumes the long press, so a click is not
				// also delivered.
				return intercept;
			}
		});
		listView.setOnPullListener(new LazyListView.OnPullListener() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				refreshHeaderTime();
				getData(true);
			}

			@Override
			public void loadMore() {

			}
		});
		titleView.setListener(new TitleViewChat.ITitleViewListener() {

			@Override
			public void onZuobianClicked(View v) {
				finish();
			}

			@Override
			public void onYoubianTextViewClicked(View v) {

			}

			@Override
			public void onYoubianImageVivewClicked(View v) {
				Rect frame = new Rect();
				getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
				// The popup offset is status bar plus title height; e.g. a 50 px status bar and a
				// 96 px title give 146, which is passed to showPopupWindow.
				int statusBarHeight = frame.top;
				int titleH = (int) getResources().getDimension(
						R.dimen.title_height);
				GruopAddPopWindow window = new GruopAddPopWindow(
						ChatContactListAct.this, ChatContactListAct.this, -1);
				window.showPopupWindow(titleView, statusBarHeight + titleH);
			}

		});
		// Paired with unregisterEventListener in onDestroy, so onEvent receives SDK events only
		// for the life of the activity.
		EMChatManager.getInstance().registerEventListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground asks the adapter, through what 1, to reprocess its
		// new-message data.
		android.os.Message msg = android.os.Message.obtain();
		msg.what = 1;
		refreshHandler.sendMessage(msg);
	}

	/**
	 * Builds the fixed welcome row with a static name, message and logo, plus a click that opens
	 * CallCenterAct through goCallCenter.
	 */
	private View getHeaderView() {
		View view = LayoutInflater.from(this).inflate(R.layout.row_chat_single,
				null);
		RoundImageView iv = (RoundImageView) view
				.findViewById(R.id.singleHeadIV);
		TextView msgTV = (TextView) view.findViewById(R.id.message);
		TextView nameTV = (TextView) view.findViewById(R.id.name);
		nameTV.setText("示例应用团队");
		msgTV.setText("欢迎您来到示例应用。");
		iv.setImageDrawable(getResources().getDrawable(R.drawable.qj26_icon_logo));
		view.findViewById(R.id.list_item_layout).setBackgroundResource(
				R.drawable.com_white2gray);
		refreshHeaderTime();
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goCallCenter();
			}
		});
		return view;
	}

	private void goCallCenter() {
		goActivity(CallCenterAct.class);
	}

	/**
	 * Writes the current time into the header's time view; it does nothing until header has been
	 * assigned.
	 */
	private void refreshHeaderTime() {
		if (header != null) {
			((TextView) header.findViewById(R.id.time))
					.setText(DateUtils.getTimestampString(new Date(System
							.currentTimeMillis())));
		}
	}

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话，包括陌生人
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		// Copies the values of the SDK's conversation table into a new list, in the Hashtable's
		// iteration order rather than by chat time.
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : conversations.values()) {
			list.add(conversation);
		}
		Logg.e("",
				"-loadConversationsWithRecentChat--" + list.size());
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 * 
	 * @param conversationList
	 */
	private void sortConversationByLastChatTime(
			List<EMConversation> conversationList) {
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1,
					final EMConversation con2) {

				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage
						.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage
						.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}

	protected void onDestroy() {
		super.onDestroy();
		EMChatManager.getInstance().unregisterEventListener(this);
	}
	
	/**
	 * Requests the chat list with an empty JSON body. When isShowProgress is true, what 3 goes to
	 * the base handler before the request and what 4 on either outcome, so the two always pair.
	 * onRefreshComplete also runs on both outcomes, so a pull refresh never stays active.
	 */
	public void getData(final boolean isShowProgress){
		if(isShowProgress){
		handler.sendEmptyMessage(3);
		}
        JsonObject obj = new JsonObject();
        GetDataManager.get(Urls.CmdGet.LCHATLIST, obj, new IVolleyResponse<ChatListResponse>() {

            @Override
            public void onResponse(ChatListResponse response) {
                // Replies that arrive after the activity starts finishing are dropped, so no views
                // are touched.
                if (isFinishing()) {
                    return;
                }
                if(isShowProgress){
                handler.sendEmptyMessage(4);
                }
                listView.onRefreshComplete();
               if(response!=null&&response.getCode()==Constant.NET_SUCCESS){
            	   // The shared list is replaced before mergeList, which reads it back from
            	   // YPApplication.
            	   YPApplication.chatContactList = response.result;
                   mergeList();
               }else{
            	   Toaster.show("请求失败");
               }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                if (isFinishing()) {
                    return;
                }
                if(isShowProgress){
                handler.sendEmptyMessage(4);
                }
                listView.onRefreshComplete();
                Toaster.show("请求失败");
            }
        }, ChatListResponse.class, getTag());
	}

	/**
	 * Pushes the shared server list into the adapter, then saves that same list locally through
	 * UserDao.
	 */
	private void mergeList(){
		adapter.refresh(YPApplication.chatContactList);
		List<EMConversation> deleteConversations = new ArrayList<EMConversation>();
		if(YPApplication.conversationList!=null){
		for(EMConversation con:YPApplication.conversationList){
	           if (con != null && !TextUtils.isEmpty(con.getUserName())) {
	                con.isGroup();
	            }
		
		}
		}
		UserDao dao = new UserDao(getApplicationContext());
		dao.saveContactList(YPApplication.chatContactList);
	}
	/**
	 * Tells the server to drop the chat. Groups send hxid with type "2", single chats send chatID
	 * with type "1", each passed through CommonTools.string2DesWithUrlCode. Only a success code
	 * removes the row, through refreshHandler what 2 with the position captured when the delete
	 * began.
	 */
	private void deleteConversionOnServer(final Chatlist info , final int position){
		int sort = info.getSort();
		JsonObject jsonP = new JsonObject();
		jsonP.addProperty("hxid", CommonTools.string2DesWithUrlCode(sort == 2?info.hxid:info.chatID));
		jsonP.addProperty("type", CommonTools.string2DesWithUrlCode(sort == 2?"2":"1"));  
		handler.sendEmptyMessage(3);
		GetDataManager.get(Urls.CmdGet.LCHATSDELETE, jsonP, new IVolleyResponse<ResultMessage>() {

			@Override
			public void onResponse(ResultMessage response) {
				if (isFinishing()) {
					return;
				}
				handler.sendEmptyMessage(4);
				if (response != null && response.getCode() == Constant.NET_SUCCESS) {
					Message msg =  Message.obtain();
					msg.what=2;
					msg.arg1 = position;
					refreshHandler.sendMessage(msg);
				} else {
					Toaster.show("删除失败");
				}
			}

			@Override
			public void onErrorListener(VolleyError error) {
				if (isFinishing()) {
					return;
				}
				handler.sendEmptyMessage(4);
				Toaster.show("删除失败");
			}
		}, ResultMessage.class, "");
	}
	

	/**
	 * Removes a group row by its id; called when the group chat screen returns RESULT_OK with that
	 * id under "para_key".
	 */
	private void removeLocalGroupById(String groupId){
		Logg.e("removeLocalGroupById-"+groupId);
		if(adapter!=null){
			adapter.removeGroupById(groupId);
		}
	}
	@Override
	protected int getFilterPriority() {
		return ChatBaseAct.TYPE_CONTACT;
	}

	/**
	 * Decides how an incoming message is shown. If the sender is already a row, only the adapter
	 * is refreshed (what 1); otherwise the list is refetched without progress. notifyNewMessage
	 * runs in both cases, but nothing runs when from is empty or adapter is null.
	 */
	private void checkNewMsg(EMMessage message,boolean isGroupChat,String from) {
		if(TextUtils.isEmpty(from)){
			return;
		}
		if(adapter == null){
			return;
		}
		if(!isGroupChat){
			// Single-chat ids from the SDK carry "yp"; removing it gives the form compared with
			// Chatlist.id, e.g. "yp42" becomes "42".
			from = from.replaceAll("yp", "");
		}
		List<Chatlist> list = adapter.getData();
		boolean msgInList = false;
		if(list!= null && !list.isEmpty()){
			Iterator<Chatlist> iterator = list.iterator();
			Chatlist info;
			if(iterator!=null){
				while (iterator.hasNext()) {
					info = iterator.next();
					if(info!=null){
						// Groups match on hxid and single chats on id, the same ids used when
						// opening a chat.
						if(isGroupChat){
						if(from.equals(info.hxid)){
							Logg.e("--msgInList--"+from);
					   msgInList = true;
					   break;
						}
					}else{
						if(from.equals(info.id)){
							Logg.e("--msgInList--"+from);
							msgInList = true;
							break;
						}
					}
				}
			}
		}	
		}
		if(msgInList){
			Logg.e("--refresh--");
			android.os.Message msg = android.os.Message.obtain();
			msg.what = 1;
			refreshHandler.sendMessage(msg);
		}else{
			Logg.e("--getData--");
			getData(false);
		}
		notifyNewMessage(message);
	}

	@Override
	protected void onReciveNewMessage(EMMessage message, String fromUser,
			String msgId) {
		// For a group message the conversation is the group, so getTo() gives its id; a single
		// chat uses the sender.
		final boolean isGroup = message.getChatType() == EMMessage.ChatType.GroupChat;
		String conversitionId;
		if (isGroup) {
			conversitionId = message.getTo();
		}else{
			conversitionId = fromUser;
		}
		checkNewMsg(message, isGroup,conversitionId);
	}

	@Override
	protected void onReciveCMDMessage(EMMessage msg) {
	}

	@Override
	protected void onReciveAckMessage(EMMessage msg) {
	}

	@Override
	protected void onDeliveryAckMessage(EMMessage msg) {
	}

	@Override
	protected void onGroupUserRemoved(String groupId, String groupName) {
	}

	@Override
	protected void onGroupDestroied(String groupId, String groupName) {
	}

	@Override
	protected void onConnectionConnected() {
		
	}

	@Override
	protected void onConnectionDisconnected(int error) {
		
	}

	@Override
	public void onCopyMessage(int position) {
	}

	/**
	 * position is already adapter-relative because the long-click handler subtracted the two
	 * leading rows. Group rows are deleted only after the user confirms in a dialog; single chats
	 * are deleted at once.
	 */
	@Override
	public void onDeleteMessage(final int position) {
		final Chatlist info = (Chatlist) adapter.getItem(position);
		if(info==null){
			return ;
		}
		final boolean isGroupCopy = info.getSort() == 2;
		if(isGroupCopy){
			String title = "确认退出群组并清空聊天消息？";
			DialogUtil.showDoubleNoneTitleTextDialog(this, title,
					getString(R.string.cancel), getString(R.string.queren),
					null, new DialogBean.OnDialogClickListener() {
						@Override
						public boolean onClick(View v) {
							deleteCOnversion(isGroupCopy, info, position);
							return false;
						}
					});
		}else{
			deleteCOnversion(isGroupCopy, info, position);
		}
	}
	
	/**
	 * Deletes the SDK conversation locally first, with the same id scheme as item clicks, then
	 * asks the server; the row leaves the adapter only after the server reports success.
	 */
	private void deleteCOnversion(boolean isGroupCopy,final Chatlist info, final int position){
	EMChatManager.getInstance().deleteConversation(isGroupCopy ? info.hxid : ("yp"+info.id),
				isGroupCopy, true);
	deleteConversionOnServer(info, position);
	
	}

	@Override
	public void onEvent(EMNotifierEvent event) {
		// New and offline messages take the same path into onReciveNewMessage; all other events
		// are ignored.
		EMMessage message = (EMMessage) event.getData();
		Logg.e( "list--onEvent--");
		switch (event.getEvent()) {
		case EventNewMessage:
			onReciveNewMessage(message,message.getFrom(),message.getMsgId());
			break;
		case EventOfflineMessage:
			onReciveNewMessage(message,message.getFrom(),message.getMsgId());
			break;
		default:
			break;
		}
	}

	@Override
	public void onFirstMenuSelected() {
		// Menu item one opens group creation, item two opens member search, and item three does
		// nothing.
		goActivity(CreateGroupChatAct.class);
	}

	@Override
	public void onSecondMenuSelected() {
		goActivity(ChatSearchMemberAct.class);
	}

	@Override
	public void onThirdMenuSelected() {
	}

	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A row is removed only for an OK result from the group chat request that carries a
		// non-empty "para_key".
		if(resultCode == Activity.RESULT_OK){
		    if(requestCode == requestCode_groupChat){
		    	if(data!=null){
		    		String groupId = data.getStringExtra("para_key");
		    		if(!TextUtils.isEmpty(groupId)){
		    			removeLocalGroupById(groupId);
		    		}
		    	}
		    }
		}
	};
}
