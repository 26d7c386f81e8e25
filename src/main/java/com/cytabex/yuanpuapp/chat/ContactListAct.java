package com.cytabex.yuanpuapp.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.ArrayAdapter;
import com.cytabex.yuanpuapp.entity.ChatListResponse;
import com.cytabex.yuanpuapp.entity.ChatListResult;
import com.cytabex.yuanpuapp.entity.Chatlist;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 会话列表
 */
public class ContactListAct extends LoadingAct implements View.OnClickListener {
    /** 用户ID前缀，与环信ID对应 */
    public static final String USER_PREFIX = "yp";
    private View mEmptyView;
    protected ArrayList<Chatlist> mData;
    private ChatAdapter chatAdapter;
    private LazyListView mPullListView;
    protected int PAGE_INDEX = 1;
    private String tag = "chatlist";
    private ImageView iv_back;
    private ImageView sousuo;
    private NewMessageBroadcastReceiver msgReceiver;
 

    /**
     * Pull-down resets to page 1 and replaces the list. Load-more advances the page and appends,
     * so PAGE_INDEX must change before requestData reads it.
     */
    private LazyListView.OnPullListener onpullListener = new LazyListView.OnPullListener() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            PAGE_INDEX = 1;
            requestData(true, true);
        }

        @Override
        public void loadMore() {
            PAGE_INDEX++;
            requestData(false, true);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_base_liaoliao);

        mEmptyView = findViewById(R.id.listempty_renmaichuxu);
        mPullListView = (LazyListView) findViewById(R.id.pullfreshlistview);
        mPullListView.getRefreshableView().setSelector(
                android.R.color.transparent);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        sousuo = (ImageView) findViewById(R.id.sousuo);
        sousuo.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        setAdapter(mPullListView);
        requestData(true, true);

        initRecive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterHXReceiver();
    }

    AnonymousAskView header;

 
    /**
     * Merges conversations saved by the message receiver into mData, sorts newest first, drops
     * entries marked deleted, and publishes the result as the search list. It assumes mData is
     * non-null; onResume and requestData only call it after mData exists.
     */
    private void paixu(boolean isFirst) {
        Map<String, Chatlist> saveDataMap = YPApplication.getInstance()
                .getContactList_();
        if (saveDataMap != null) {
            Iterator<String> it = saveDataMap.keySet().iterator();
            while (it.hasNext()) {
                String userkey = it.next();
                // When mData is empty, every saved entry is added, even one with an empty key.
                // Otherwise an entry is added only if mData does not already contain it, as judged
                // by Chatlist.equals. New entries go to the head of the list.
                if (mData.size() == 0
                        || (!TextUtils.isEmpty(userkey) && !mData
                                .contains(saveDataMap.get(userkey)))) {
                    mData.add(0, saveDataMap.get(userkey));
                }
            }
        }
        if (mData != null && mData.size() > 0) {
            mEmptyView.setVisibility(View.GONE);
        }
        // Sorts in descending order, so a larger time comes first. For example, times 2000 and
        // 1000 give the order 2000, 1000.
        Collections.sort(mData, new Comparator<Chatlist>() {
            @Override
            public int compare(Chatlist user1, Chatlist user2) {

                /**
                 * 按时间倒序，即时间近的排在前面
                 */

                int result = 0;
                long time1 = 0, time2 = 0;

                // When neither entry has a status, only the last chat-message times decide the
                // order. An entry with a message sorts before one without, and two entries with no
                // messages compare equal.
                if (TextUtils.isEmpty(user1.status)
                        && TextUtils.isEmpty(user2.status)) {
                    EMConversation conversation1 = EMChatManager.getInstance()
                            .getConversation(USER_PREFIX + user1.r_mobile);
                    EMConversation conversation2 = EMChatManager.getInstance()
                            .getConversation(USER_PREFIX + user2.r_mobile);
                    EMMessage user2LastMessage = conversation2.getLastMessage();
                    EMMessage user1LastMessage = conversation1.getLastMessage();
                    if (user2LastMessage != null && user1LastMessage != null) {
                        time1 = user1LastMessage.getMsgTime();
                        time2 = user2LastMessage.getMsgTime();
                        if (time2 == time1) {
                            result = 0;
                        } else if (time2 > time1) {
                            result = 1;
                        } else {
                            result = -1;
                        }
                    } else if (user2LastMessage != null
                            && user1LastMessage == null) {
                        result = 1;
                    } else if (user2LastMessage == null
                            && user1LastMessage != null) {
                        result = -1;
                    }

                } else {
                    // For an entry with status "-1", or with no local conversation, the server
                    // time string is used. Otherwise the last message time is used, falling back
                    // to the time string and then to 0.
                    if (!TextUtils.isEmpty(user1.status)
                            && TextUtils.equals(user1.status, "-1")) {
                        time1 = CommonTools.getDateFormatTime(
                                "yyyy-MM-dd HH:mm:ss", user1.time);
                    } else if (EMChatManager.getInstance().getConversation(
                            USER_PREFIX + user1.r_mobile) == null) {
                        time1 = CommonTools.getDateFormatTime(
                                "yyyy-MM-dd HH:mm:ss", user1.time);
                    } else {
                        if (EMChatManager.getInstance()
                                .getConversation(USER_PREFIX + user1.r_mobile)
                                .getLastMessage() != null) {
                            time1 = EMChatManager
                                    .getInstance()
                                    .getConversation(
                                            USER_PREFIX + user1.r_mobile)
                                    .getLastMessage().getMsgTime();
                        } else if (!TextUtils.isEmpty(user1.time)) {
                            time1 = CommonTools.getDateFormatTime(
                                    "yyyy-MM-dd HH:mm:ss", user1.time);
                        }
                    }

                    if (!TextUtils.isEmpty(user2.status)
                            && TextUtils.equals(user2.status, "-1")) {
                        time2 = CommonTools.getDateFormatTime(
                                "yyyy-MM-dd HH:mm:ss", user2.time);
                    } else if (EMChatManager.getInstance().getConversation(
                            USER_PREFIX + user2.r_mobile) == null) {
                        time2 = CommonTools.getDateFormatTime(
                                "yyyy-MM-dd HH:mm:ss", user2.time);
                    } else {
                        if (EMChatManager.getInstance()
                                .getConversation(USER_PREFIX + user2.r_mobile)
                                .getLastMessage() != null) {
                            time2 = EMChatManager
                                    .getInstance()
                                    .getConversation(
                                            USER_PREFIX + user2.r_mobile)
                                    .getLastMessage().getMsgTime();
                        } else if (!TextUtils.isEmpty(user2.time)) {
                            time2 = CommonTools.getDateFormatTime(
                                    "yyyy-MM-dd HH:mm:ss", user2.time);
                        }
                    }
                    if (time2 == time1) {
                        result = 0;
                    } else if (time2 > time1) {
                        result = 1;
                    } else {
                        result = -1;
                    }
                }

                return result;
            }
        });
        if (mData != null && mData.size() == 0) {
            // 列表为空时清空未读记录
            YPApplication.getInstance().clearUnReadMobile();
        }
        // The removal loop walks a copy so mData can be changed without a
        // ConcurrentModificationException. Collections.copy needs the target to be at least as
        // long as the source, so it is first filled with placeholder items.
        ArrayList<Chatlist> temp = new ArrayList<Chatlist>();
        for (int i = 0; i < mData.size(); i++) {
            temp.add(new Chatlist());
        }
        Collections.copy(temp, mData);
        for (Chatlist data : temp) {
            // Only the exact string "true" in shanchu removes an entry.
            if (!TextUtils.isEmpty(data.shanchu)
                    && data.shanchu.equals("true")) {
                mData.remove(data);
            }
        }
        // Clears the contact and search flags on every shown item. It also records each mobile
        // whose local conversation still has unread messages.
        for (Chatlist data : mData) {
            data.isLianxiren = false;
            data.isSousuo = false;
            EMConversation conversation = EMChatManager.getInstance()
                    .getConversation(USER_PREFIX + data.r_mobile);
            if (conversation != null && conversation.getUnreadMsgCount() != 0) {
                YPApplication.getInstance().addUnReadMobile(data.r_mobile, 0);
            }
        }
        // This assigns the same list object, not a copy, so later changes to mData are visible
        // through sousuoList.
        YPApplication.getInstance().sousuoList = mData;
        if (mData != null && mData.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        } else {
            mEmptyView.setVisibility(View.GONE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        checkUserLogin();
        EMChatManager.getInstance().activityResumed();
        // mData stays null until the first successful response, so nothing is re-sorted before the
        // first page arrives.
        if (mData != null) {
            paixu(true);
            if (chatAdapter != null) {
                chatAdapter.updateData(mData, false);
            }
        }

    }

    /**
     * Returns true when the chat connection is up. Otherwise it re-initialises chat and starts an
     * asynchronous login, then returns false.
     */
    private boolean checkUserLogin() {
        if (!EMChatManager.getInstance().isConnected()) {
            YPApplication.getInstance().initChat();
            initChat();
            return false;
        }
        return true;
    }

    protected void initChat() {

        String user =  UserManager.getHuanxinUser();
        String psw = UserManager.getHuanxinPsw("123456");
        Log.e("", "-initChat--user--" + user);
        // The login result is only logged; neither callback updates the list.
        EMChatManager.getInstance().login(user, psw, new EMCallBack() {

            @Override
            public void onSuccess() {
                try {
                    Log.e("huanxin", "登陆成功");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, String message) {
                Log.e("", "--initChat--onError--" + code + "--message--"
                        + message);
            }
        });
    }

    /**
     * The header view is created with empty texts, a hidden dot and a click listener that does
     * nothing.
     */
    private void initListHeader() {
        header = new AnonymousAskView(this);
        header.setAnonymousTime("");
        header.setAnonymousPointVisib(View.INVISIBLE);
        header.setAnonymousContext("");
        header.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    protected void setAdapter(LazyListView listView) {
        ListView list = listView.getRefreshableView();
        list.setHorizontalScrollBarEnabled(false);
        list.setVerticalScrollBarEnabled(false);
        list.setDivider(new ColorDrawable(getResources().getColor(
                R.color.color_C8C7CD)));
        // Sets a divider of 1 dp in pixels; at a density of 2.0 that is 2 px.
        list.setDividerHeight((int) (YPApplication.metrics.density * 1.0f));
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnPullListener(onpullListener);
        initListHeader();
        chatAdapter = new ChatAdapter(this);
        // The header is added before the adapter is set. Older ListView versions refuse
        // addHeaderView once an adapter is set.
        list.addHeaderView(header);
        listView.setAdapter(chatAdapter);
    }

    /**
     * Requests one page of 10 items. Both parameters pass through
     * CommonTools.string2DesWithUrlCode before they are sent.
     */
    protected void requestData(final boolean refresh, final boolean firstTime) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("page",
                CommonTools.string2DesWithUrlCode(PAGE_INDEX + ""));
        jsonObject.addProperty("count",
                CommonTools.string2DesWithUrlCode(String.valueOf(10)));
        GetDataManager.get("Chatlist", jsonObject,
                new IVolleyResponse<ChatListResponse>() {
                    @Override
                    public void onResponse(ChatListResponse response) {
                        mPullListView.onRefreshComplete();
                        if (response != null) {
                            ChatListResult result = response.getResult();
                            if (result != null) {
                                if (mData == null) {
                                    mData = new ArrayList<Chatlist>();
                                }
                                // A refresh replaces the list, and load-more appends to it. In
                                // both cases top items are added before lower items, and paixu
                                // then re-sorts the whole list.
                                if (refresh) {
                                    mData.clear();
                                }

                                List<Chatlist> topList = result.getTopList();
                                List<Chatlist> belowList = result
                                        .getBelowList();
                                if (topList != null && topList.size() > 0) {
                                    mData.addAll(topList);
                                }
                                if (belowList != null && belowList.size() > 0) {
                                    mData.addAll(belowList);

                                }

                                paixu(firstTime);
                                chatAdapter.updateData(mData, firstTime);
                            }
                        }
                    }

                    @Override
                    public void onErrorListener(VolleyError error) {
                        if (!refresh && PAGE_INDEX > 1) {
                            PAGE_INDEX--;
                        }
                        mPullListView.onRefreshComplete();
                    }

                }, ChatListResponse.class, getTag());
    }

    /**
     * Every item is bound with the isFirst flag from the last updateData call.
     */
    class ChatAdapter extends ArrayAdapter<Chatlist> {
        private boolean isFirst;

        public ChatAdapter(Context context) {
            super(context);
        }

        @Override
        public View newView(Context context, Chatlist data, ViewGroup parent,
                int type) {
            return new ChatItem(context);
        }

        @Override
        public void bindView(View view, int position, Chatlist data) {
            if (data != null) {
                ChatItem item = (ChatItem) view;
                item.bindData(data, isFirst);
            }

        }

        public void updateData(List<Chatlist> datas, boolean isFirst) {
            // The flag is stored before the data is pushed, so the rebinding that follows sees the
            // new value.
            this.isFirst = isFirst;
            updateData(datas);
        }

    }

  
    /**
     * 注册消息广播
     */
    private void initRecive() {
        // Registered in onCreate and unregistered in onDestroy. Priority 4 sets where this
        // receiver runs in the ordered new-message broadcast.
        msgReceiver = new NewMessageBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
                .getNewMessageBroadcastAction());
        intentFilter.setPriority(4);
        registerReceiver(msgReceiver, intentFilter);
    }

    /**
     * 新消息广播接收者
     * 
     */
    private class NewMessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msgId = intent.getStringExtra("msgid");

            // 根据消息id获取消息
            EMMessage message = EMChatManager.getInstance()
                    .getMessage(msgId);
            Chatlist user = new Chatlist();
            // If an attribute is missing, the exception stops the remaining assignments. The
            // contact is still added with the fields read so far.
            try {
                user.r_id = message.getStringAttribute("userid");
                user.r_name = message.getStringAttribute("username");
                user.r_sex = message.getStringAttribute("usersex");
                user.r_icon = message.getStringAttribute("userhead");
                user.r_mobile = message.getStringAttribute("usermobile");
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
            YPApplication.getInstance().addContact(user);

            YPApplication.getInstance().addUnReadMobile(user.r_mobile, 1);

            // 拦截广播，不再继续传递
            abortBroadcast();
        }
    }

    // 注销广播
    public void unregisterHXReceiver() {
        // Unregistering a receiver that is not registered throws, and the exception is swallowed
        // here. Clearing the field makes a second call do nothing.
        try {
            if (msgReceiver != null) {
                unregisterReceiver(msgReceiver);
            }
            msgReceiver = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.sousuo:
            startActivity(new Intent(this, SouSuoAct.class));
            break;
        }
    }

}
