/*
 * Searches the contact list cached on YPApplication as the user types: contacts whose r_name
 * contains the typed text go into one section, and contacts whose chat conversation holds text
 * messages containing it go into a second section. The results feed one ChatAdapter. Each section
 * starts with a header entry, which is a bare Chatlist whose toubuxinxi is set, and the adapter
 * uses that field to choose between a header TextView and a ChatItem row. Clearing the text shows
 * the empty panel instead of the list. Tapping that panel or the left image closes the screen.
 */
package com.cytabex.yuanpuapp.chat;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.entity.Chatlist;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;

public class SouSuoAct extends LoadingAct implements View.OnClickListener {
	private EditText sousuoEdit;
	private RelativeLayout empty;
	private ListView listview;
	private ChatAdapter chatAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_sousuo);

		findViewById(R.id.zuobianImg).setOnClickListener(this);
		empty = (RelativeLayout) findViewById(R.id.empty_relative);
		empty.setOnClickListener(this);
		sousuoEdit = (EditText) findViewById(R.id.search_contact_edit);
		sousuoEdit.addTextChangedListener(sousuoWatcher);
		listview = (ListView) findViewById(R.id.sousuolistview);
		chatAdapter = new ChatAdapter(this);
		listview.setAdapter(chatAdapter);
		// A search is only possible once sousuoList has entries, because AlgorithmSousuo returns
		// early on an empty list, so the list is requested only when nothing is cached yet.
		if (YPApplication.getInstance().sousuoList == null
				|| YPApplication.getInstance().sousuoList.size() == 0) {
			requestData();
		}
	}

	private TextWatcher sousuoWatcher = new TextWatcher() {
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
			String key = sousuoEdit.getText().toString();
			if (TextUtils.isEmpty(key)) {
				listview.setVisibility(View.GONE);
				empty.setVisibility(View.VISIBLE);
			} else {
				AlgorithmSousuo(key,
						YPApplication.getInstance().sousuoList);
			}
		}
	};

	private void requestData() {
		CommonTools.setLoadingVisible(this, true);
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("page", 1);
		jsonObject.addProperty("count", 10);
	}

	/**
	 * Two row types come from one data list. Type 0 is a ChatItem for a contact or message hit,
	 * and type 1 is a plain TextView section header.
	 */
	class ChatAdapter extends ArrayAdapter<Chatlist> {
		public ChatAdapter(Context context) {
			super(context);
		}

		@Override
		public View newView(Context context, Chatlist data, ViewGroup parent,
				int type) {
			View view = null;
			if (type == 0) {
				view = new ChatItem(context);
			} else {
				// Header sizes are scaled from dp to pixels by hand. At density 2 the padding is
				// 20px on the left and 10px above and below, and the text is 26px.
				float density = getResources().getDisplayMetrics().density;
				TextView header = new TextView(context);
				view = header;
				header.setBackgroundColor(getResources().getColor(R.color.baise));
				header.setPadding((int) (10 * density), (int) (5 * density), 0,
						(int) (5 * density));
				header.setTextColor(getResources()
						.getColor(R.color.gray_normal));
				header.setTextSize(TypedValue.COMPLEX_UNIT_PX, 13 * density);
			}
			return view;
		}

		@Override
		public int getItemViewType(int position) {
			int itemType = 0;
			// An empty list reports type 0, so no header is assumed when there is no data to
			// inspect.
			if (mData == null || mData.size() == 0) {
				itemType = 0;
			} else {
				if (TextUtils.isEmpty(mData.get(position).toubuxinxi)) {
					itemType = 0;
				} else {
					itemType = 1;
				}
			}
			return itemType;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public void bindView(View view, int position, Chatlist data) {
			if (data != null) {
				// The type is recomputed from the position so that each cast matches the view that
				// newView built for the same type.
				if (getItemViewType(position) == 0) {
					((ChatItem) view).bindData(data, false);
				} else {
					((TextView) view).setText(data.toubuxinxi);
				}
			}
		}
	}

	protected void AlgorithmSousuo(String key, ArrayList<Chatlist> sousuoList) {
		// With no cached contacts the method returns before touching the views, so whatever was
		// shown before stays visible.
		if (sousuoList == null || sousuoList.size() == 0) {
			return;
		}
		// 创建一个联系人list
		ArrayList<Chatlist> lianxirenList = new ArrayList<Chatlist>();
		// First pass, contact section. This is a case-sensitive substring match on r_name. The
		// matching objects from the shared cached list are flagged and reused in place, not
		// copied.
		for (Chatlist lianxiren : sousuoList) {
			if (!TextUtils.isEmpty(lianxiren.r_name)
					&& lianxiren.r_name.contains(key)) {
				lianxiren.isSousuo = true;
				lianxiren.isLianxiren = true;
				lianxiren.key = key;
				lianxirenList.add(lianxiren);
			}
		}
		ArrayList<Chatlist> liaotianList = new ArrayList<Chatlist>();
		for (Chatlist lianxiren : sousuoList) {
			// Second pass, message section. The conversation id is "gr" followed by the contact's
			// mobile. sousuoMessages and index are cleared first so that hits from an earlier key
			// do not pile up.
			EMConversation conversations = EMChatManager.getInstance()
					.getConversation("gr" + lianxiren.r_mobile);
			if (conversations != null) {
				lianxiren.sousuoMessages.clear();
				lianxiren.index.clear();
				for (int i = 0; i < conversations.getMsgCount(); i++) {
					EMMessage message = conversations.getMessage(i);
					if (message != null
							&& message.getType() == EMMessage.Type.TXT) {
						String neirong = ((TextMessageBody) message.getBody())
								.getMessage();
						if (!TextUtils.isEmpty(neirong)
								&& neirong.contains(key)) {
							lianxiren.sousuoMessages.add(message);
							// index keeps the message's position i in the conversation, one entry
							// per entry in sousuoMessages, so the two lists stay paired by
							// position.
							lianxiren.index.add(i);
						}
					}
				}
				if (lianxiren.sousuoMessages.size() != 0) {
					// A contact that is already in the contact section needs a separate object
					// here, because its isLianxiren must be false in this section but stays true
					// there. The copy shares the original's sousuoMessages and index lists. Any
					// new Chatlist field must be added to this copy as well.
					if (lianxirenList.contains(lianxiren)) {
						Chatlist newLianxiren = new Chatlist();
						newLianxiren.flag = lianxiren.flag;
						newLianxiren.id = lianxiren.id;
						newLianxiren.inviteflag = lianxiren.inviteflag;
						newLianxiren.isLianxiren = false;
						newLianxiren.isSousuo = true;
						newLianxiren.key = key;
						newLianxiren.price = lianxiren.price;
						newLianxiren.r_icon = lianxiren.r_icon;
						newLianxiren.r_id = lianxiren.r_id;
						newLianxiren.r_mobile = lianxiren.r_mobile;
						newLianxiren.r_name = lianxiren.r_name;
						newLianxiren.r_renmaijiazhi = lianxiren.r_renmaijiazhi;
						newLianxiren.r_sex = lianxiren.r_sex;
						newLianxiren.rel_level = lianxiren.rel_level;
						newLianxiren.r_renmaijuli = lianxiren.r_renmaijuli;
						newLianxiren.shanchu = lianxiren.shanchu;
						newLianxiren.sousuoMessages = lianxiren.sousuoMessages;
						newLianxiren.index = lianxiren.index;
						newLianxiren.status = lianxiren.status;
						newLianxiren.time = lianxiren.time;
						newLianxiren.toubuxinxi = lianxiren.toubuxinxi;
						newLianxiren.r_yuanfenfenlei = lianxiren.r_yuanfenfenlei;
						newLianxiren.r_yuanfenfenlei2 = lianxiren.r_yuanfenfenlei2;
						liaotianList.add(newLianxiren);
					} else {
						lianxiren.isLianxiren = false;
						lianxiren.isSousuo = true;
						lianxiren.key = key;
						liaotianList.add(lianxiren);
					}
				}
			}
		}
		// Assembles the final list. For example, two name hits and one message hit give five rows:
		// contact header, c1, c2, chat header, m1.
		if (lianxirenList.size() != 0) {
			Chatlist lianxiren = new Chatlist();
			// The section title comes from a string resource.
			lianxiren.toubuxinxi = getString(R.string.lianxiren);
			lianxirenList.add(0, lianxiren);
		}
		if (liaotianList.size() != 0) {
			Chatlist liaotian = new Chatlist();
			liaotian.toubuxinxi = getString(R.string.liaotianxinxi);
			lianxirenList.add(liaotian);
			lianxirenList.addAll(liaotianList);
		}

		if (lianxirenList.size() != 0) {
			listview.setVisibility(View.VISIBLE);
			empty.setVisibility(View.GONE);
			chatAdapter.updateData(lianxirenList);
		} else {
			listview.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The left image and the empty panel both finish the activity.
		switch (v.getId()) {
		case R.id.zuobianImg:
		case R.id.empty_relative:
			finish();
			break;
		default:
			break;
		}
	}
}
