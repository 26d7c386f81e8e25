/*
 * Shows chat images full screen through a ChatScanImageFrag placed in R.id.container. The
 * "para_key" bundle chooses the source. When "para_key2" is true, the caller supplies a ScanImage
 * list and a start index. Otherwise a chat id and a selected message id are read, and the image
 * messages of that conversation are gathered on a worker thread. A main-thread Handler then hides
 * the loading indicator and passes the list to the fragment. The grid screen opened from the
 * fragment can hand back a changed list through onActivityResult.
 */
package com.cytabex.yuanpuapp.ql;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

public class ChatScanImageAct extends LoadingAct {
    private ChatScanImageFrag scanFrag;
    private String chatId;
    private String selectedMsgId;
    /**
     * Stays -1 when the selected message id is not among the image messages, and the fragment then
     * falls back to position 0.
     */
    private int selectedIndex = -1;// 点击放大的大图索引
    private ArrayList<ScanImage> imageList = new ArrayList<ScanImage>();

    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainui);
        Intent intent = getIntent();
        // Runs before the intent is read, so scanFrag exists by the time either setData or the
        // Handler reaches it.
        initViews();
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("para_key");
            if (bundle == null) {
                // Without the bundle no data is ever given to the fragment, so its pager stays
                // unset.
                return;
            }
            boolean flag = bundle.getBoolean("para_key2", false);
            if (flag) {
                ArrayList<ScanImage> data = bundle.<ScanImage>getParcelableArrayList("para_key5");
                if (data == null || data.isEmpty()) {
                    return;
                }
                int index = bundle.getInt("para_key6", 0);
                setData(data, index);
            } else {
                chatId = bundle.getString("para_key3");
                selectedMsgId = bundle.getString("para_key4");
                load();
            }
        }
    }

    private void setData(final ArrayList<ScanImage> data, final int selecteIndex) {
        // chatId is only set on the conversation path, so it is null when the caller supplied the
        // list directly.
        scanFrag.setChatId(chatId);
        scanFrag.setData(data, selecteIndex);
    }

    private void initViews() {
        // After recreation the fragment manager already holds the fragment in R.id.container, so
        // it is reused rather than a second one being added.
        if (scanFrag == null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof ChatScanImageFrag) {
            scanFrag = (ChatScanImageFrag) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        if (scanFrag == null) {
            scanFrag = new ChatScanImageFrag();
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, scanFrag).commit();
    }

    private void load() {
        // Message 1 shows the loading indicator before the worker starts, and message 0 later
        // hides it.
        handler.sendEmptyMessage(1);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }).start();
    }

    /**
     * Runs on the worker thread and fills imageList. Every exit sends message 0, so the indicator
     * is always hidden and setData is called, with an empty list on the early exits.
     */
    private void loadData() {
        if (TextUtils.isEmpty(chatId)) {
            handler.sendEmptyMessage(0);
            return;
        }
        EMConversation conversation = EMChatManager.getInstance().getConversation(chatId);
        if (conversation == null) {
            handler.sendEmptyMessage(0);
            return;
        }
        List<EMMessage> allMessages = conversation.getAllMessages();
        if (allMessages == null || allMessages.isEmpty()) {
            handler.sendEmptyMessage(0);
            return;
        }
        ImageMessageBody imgBody = null;
        // Counts only image messages with a body, so i equals that message's position in
        // imageList. For [text, image A, image B (selected)], A gets 0 and B gets 1, giving
        // selectedIndex 1.
        int i = -1;
        for (EMMessage msg : allMessages) {
            if (msg == null || TextUtils.isEmpty(msg.getMsgId())) {
                continue;
            }
            if (EMMessage.Type.IMAGE == msg.getType()) {
                imgBody = (ImageMessageBody) msg.getBody();
                if (imgBody != null) {
                    // The last argument is "1" for messages this side sent and "0" otherwise.
                    imageList.add(new ScanImage(msg.getMsgId(), imgBody.getRemoteUrl(), imgBody.getLocalUrl(), msg.direct == EMMessage.Direct.SEND ? "1"
                            : "0"));
                    i++;
                    if (!TextUtils.isEmpty(selectedMsgId) && selectedMsgId.equals(msg.getMsgId())) {
                        selectedIndex = i;
                    }
                }
            }
        }
        handler.sendEmptyMessage(0);

    }

    /**
     * Created with the no-argument constructor during activity construction, so handleMessage runs
     * on the main thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    CommonTools.setLoadingVisible(ChatScanImageAct.this, false);
                    // imageList is complete here because the worker sends message 0 only after its
                    // loop ends.
                    ChatScanImageAct.this.setData(imageList, selectedIndex);
                    break;
                case 1:
                    CommonTools.setLoadingVisible(ChatScanImageAct.this, true);
                    break;
                default:
                    break;
            }
        };
    };

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request Constant.REQUEST_CODE is the grid screen started from the fragment. A returned
        // list replaces the pager contents and opens at the first image, while an empty or missing
        // list leaves the pager as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQUEST_CODE) {
            if (data == null) {
                return;
            }

            Bundle bundle = data.getBundleExtra("para_key");
            if (bundle == null) {
                return;
            }
            ArrayList<ScanImage> images = bundle.getParcelableArrayList("para_key2");
            if (images == null || images.isEmpty()) {
                return;
            }
            scanFrag.setData(images, 0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    };
}
