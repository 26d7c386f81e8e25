/*
 * Searches the text messages of one conversation, whose id comes from the `para_key` extra.
 * `onCreate` fetches the conversation, and `loadData` pulls its older messages from the database
 * page by page until a short page comes back. Every edit of the search box runs `showResult`,
 * which filters the in-memory messages and passes the matches to `ChatSearchRecordAdapter`.
 * Tapping a match reopens the group chat at that message, and `hasResult` toggles between the list
 * and the no-result text.
 */
package com.cytabex.yuanpuapp.ql;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.ql.adapter.ChatSearchRecordAdapter;
import com.cytabex.yuanpuapp.ql.utils.UserDao;
import com.cytabex.yuanpuapp.ql.wigdt.SearchRecordResultItemView;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChatSearchRecordAct extends LoadingAct {
	
	private ListView listView;
	private TextView noResultTV;
	private EditText editText;
	private ChatSearchRecordAdapter adapter;
	private SearchRecordResultItemView contactResultView;
	private ImageView backIV;
	private EMConversation conversation;
	private String chatToId;
	/**
	 * A page of exactly this size means more may remain, so `loadData` calls itself again; any
	 * shorter page ends loading.
	 */
	private int pageSize = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ql_searchrecord);
		chatToId = getIntent().getStringExtra("para_key");
		initViews();
	    // Without an id, `conversation` stays null, so every later `showResult` call shows the
	    // no-result text.
	    if(TextUtils.isEmpty(chatToId)){
	    	listView.setVisibility(View.GONE);
	    	noResultTV.setVisibility(View.VISIBLE);
	    }else{
	    	conversation = EMChatManager.getInstance().getConversation(chatToId);
	    	if(conversation != null){
	    		loadData();
	    	}
	    }

		
	}
	
	/**
	 * 加载聊天记录
	 */
	private void loadData(){
		List<EMMessage> list;
		try {
			// Loading continues from the earliest message now in memory, or with a null id when
			// the conversation holds none.
			int icount = conversation.getMsgCount();
			 
			String msgid = icount==0?null:conversation.getMessage(0).getMsgId();
			
			list = conversation.loadMoreGroupMsgFromDB(msgid, pageSize);
		} catch (Exception exception) {
			return;
		}
		if (list.size() == 0) {
			showData();
		} else {
			Logg.e("afterResresh--" + list.size());
			listView.setSelection(list.size()-1);
			// For example, 450 stored messages come back as pages of 200, 200 and 50, and the
			// 50-message page stops the recursion.
			if(list.size() != pageSize){
				showData();
			}else{
				loadData();
			}

		}
	}
	
	private void hasResult(boolean hasResult){
		noResultTV.setVisibility(hasResult ? View.GONE : View.VISIBLE);
		listView.setVisibility(hasResult ? View.VISIBLE : View.GONE);
	}
	
	private void showData(){
		Logg.e("-showData--" + conversation.getMsgCount());		
		
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.resultListView);
		editText = (EditText) findViewById(R.id.search_ed);
		noResultTV = (TextView) findViewById(R.id.resultTextView);
		backIV = (ImageView) findViewById(R.id.zuobianImg);
		backIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Every edit, clearing included, re-runs the search on the whole text.
				showResult(s.toString());
			}
		});
		
		// The adapter starts with no data and only gets rows through `refresh`.
		adapter = new ChatSearchRecordAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The group chat below is opened again at the record, counted from the oldest message.
				Intent intent = new Intent(ChatSearchRecordAct.this, ChatActivity.class);
				intent.putExtra("chatType", ChatActivity.CHATTYPE_GROUP);
				intent.putExtra("groupId", chatToId);
				intent.putExtra("secrchIndex", conversation.getAllMessages().indexOf(adapter.getItem(position)));
				// If a ChatActivity is already on the back stack, the activities above it are
				// cleared instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
	}
	
	/**
	 * 按关键字搜索文本消息
	 */
	private void showResult(String content){
		// The query is handed to the adapter first, even when empty, so it matches the current
		// text.
		adapter.setSearchInfo(content);
		if(TextUtils.isEmpty(content)){
			hasResult(false);
		}else{
			if(conversation == null){
				hasResult(false);
				return;
			}
			hasResult(true);
			List<EMMessage> messagesList = conversation.getAllMessages();
			List<EMMessage> list = new ArrayList<EMMessage>();
			
			for(EMMessage msg : messagesList){
				// Keeps only non-null TXT messages that are not flagged as voice or video calls
				// and whose app-level type is MSG_TEXT.
				if (msg == null || EMMessage.Type.TXT != msg.getType() || msg.getBooleanAttribute("is_voice_call", false) ||msg.getBooleanAttribute("is_video_call", false) 
						|| CommonTools.getMessageType(msg) != Constant.MSG_TEXT) {
					continue;
				}
				
				String info = CommonTools.getString(((TextMessageBody) msg.getBody()).getMessage());
				// A plain case-sensitive substring test on the message text.
				if(info.contains(content)){
					list.add(msg);
				}

			}
			
			// With no matches the list is hidden and the adapter is not refreshed, so it still
			// holds the previous results.
			if(list.size()<= 0){
				hasResult(false);
			}else{
				hasResult(true);
				adapter.refresh(list);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void load(){
		UserDao dao = new UserDao(getApplicationContext());
		Map<String, Chatlist> maps = dao.getContactList();
		// Only logs the contact map's keys; no view is changed.
		for(String info : maps.keySet()){
			Logg.e("--load--" + CommonTools.getString(info));
		}
	}

}
