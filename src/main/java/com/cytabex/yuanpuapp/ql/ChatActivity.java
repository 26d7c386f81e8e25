/*
 * Runs one chat screen, single or group, on the Easemob chat SDK: it loads the stored history,
 * shows it in pages, and builds and sends text, card, expression, voice, image, video, location
 * and file messages. setUpView picks the peer from the intent, and loadAllMsg then reads the whole
 * history into savedMsgs newest first; refresh hands ten rows at a time to MessageAdapter as the
 * list is pulled. Every send ends in prepareToSend and every incoming message for this chat in
 * onReciveNewMessage; both put the message at the front of savedMsgs and raise newMsgCount so
 * paging skips it. Text sends in a single chat first wait for a server request in addChat, while
 * the other kinds go straight to dispatchChat or a send method.
 */
package com.cytabex.yuanpuapp.ql;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VideoMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.easemob.util.PathUtil;
import com.easemob.util.VoiceRecorder;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.chat.BaiduMapActivity;
import com.cytabex.yuanpuapp.chat.CommonUtils;
import com.cytabex.yuanpuapp.chat.ImageGridActivity;
import com.cytabex.yuanpuapp.chat.XiangJiJiaoJuanActivity;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.Ser1UserInfo;
import com.cytabex.yuanpuapp.entity.TidaodeSM;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ql.adapter.MessageAdapter;
import com.cytabex.yuanpuapp.ql.ui.CopyPopWindows;
import com.cytabex.yuanpuapp.ql.utils.ImageUtils;
import com.cytabex.yuanpuapp.ql.utils.SmileUtils;
import com.cytabex.yuanpuapp.ql.wigdt.ExpressionController;
import com.cytabex.yuanpuapp.ql.wigdt.ExpressionViewPager;
import com.cytabex.yuanpuapp.ql.wigdt.PasteEditText;
import com.cytabex.yuanpuapp.tools.AppStore;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;


/**
 * Listens to its own buttons, the expression picker, the copy/delete popup and the message-row
 * callbacks; the overridden protected hooks such as onReciveNewMessage and onGroupDestroied come
 * from ChatBaseAct.
 */
public class ChatActivity extends ChatBaseAct implements View.OnClickListener,
        ExpressionViewPager.IExpressionClickedListener, CopyPopWindows.IMessageListener,
        MessageAdapter.IMsgListener {
    /**
     * Values of the "chatType" intent extra; any value other than CHATTYPE_SINGLE is handled as a
     * group in setUpView and loadAllMsg.
     */
    public static final int CHATTYPE_GROUP = 2;
    public static final int CHATTYPE_SINGLE = 1;
    /**
     * Marker prefix on clipboard text; onCopyOrPast strips it and sends the rest as an image path,
     * e.g. "EASEMOBIMG/a.jpg" becomes "/a.jpg".
     */
    public static final String COPY_IMAGE = "EASEMOBIMG";
    /**
     * Card attribute keys; sendText and resendMessage write and read the same strings as literals,
     * so these constants must stay equal to them.
     */
    public static final String PARA_CARD_USER_ICON = "carduserhead";
    public static final String PARA_CARD_USER_ID = "carduserid";
    public static final String PARA_CARD_USER_NAME = "cardusername";
    /**
     * Sender attribute keys that prepareToSend writes on each outgoing message when a user is
     * logged in.
     */
    public static final String PARA_USER_ICON = "userhead";
    public static final String PARA_USER_ID = "userid";
    public static final String PARA_USER_NAME = "username";
    public static final String PARA_USER_SEX = "usersex";
    /**
     * Request codes for startActivityForResult; onActivityResult matches requestCode against them
     * only when resultCode is RESULT_OK.
     */
    private static final int REQUEST_CODE_MAP = 4;
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_CLICK_DESTORY_IMG = 20;
    public static final int REQUEST_CODE_GROUP_DETAIL = 21;
    public static final int REQUEST_CODE_SELECT_VIDEO = 23;
    public static final int REQUEST_CODE_SELECT_FILE = 24;
    public static final int REQUEST_CODE_ADD_TO_BLACKLIST = 25;
    public static final int REQUEST_CODE_SELECT_CARD=26;

    /**
     * Of these, only 2 and 11 have their own branches in onActivityResult; the others fall to its
     * final else when they come back with RESULT_OK.
     */
    private static final int REQUEST_CODE_EMPTY_HISTORY = 2;
    public static final int REQUEST_CODE_CONTEXT_MENU = 3;
    public static final int REQUEST_CODE_DOWNLOAD_VOICE = 15;
    public static final int REQUEST_CODE_SELECT_USER_CARD = 16;
    public static final int REQUEST_CODE_SEND_USER_CARD = 17;
    public static final int REQUEST_CODE_PICK_VIDEO = 12;
    public static final int REQUEST_CODE_VIDEO = 14;
    public static final int REQUEST_CODE_DOWNLOAD_VIDEO = 13;
    public static final int REQUEST_CODE_COPY_AND_PASTE = 11;

    /**
     * Of these result codes, onActivityResult reacts only to RESULT_CODE_EXIT_GROUP, which it
     * checks before looking at the request code.
     */
    public static final int RESULT_CODE_COPY = 1;
    public static final int RESULT_CODE_DELETE = 2;
    public static final int RESULT_CODE_FORWARD = 3;
    public static final int RESULT_CODE_OPEN = 4;
    public static final int RESULT_CODE_DWONLOAD = 5;
    public static final int RESULT_CODE_TO_CLOUD = 6;
    public static final int RESULT_CODE_EXIT_GROUP = 7;

    private TitleViewChat titleView;
    private ClipboardManager clipboard;

    public String playMsgId;
    private ProgressBar loadmorePB;
    private boolean isloading;
    /**
     * Count of ten-row pages of older history already given to the adapter; refresh reads and
     * advances it, dispatchSearch sets it directly.
     */
    private int pageIndex = 0;
    /**
     * Messages sent or received since the history was loaded, less the shown ones deleted since;
     * savedMsgs holds them before the history, so refresh starts the older pages after them.
     */
    private int newMsgCount = 0;
    /**
     * Rows per refresh page; dispatchSearch and deleteImagesMsgs also use it to work out how many
     * savedMsgs entries are on screen.
     */
    private final int pageSize = 10;
    private boolean haveMoreData = true;
    private PullToRefreshListView pullToRefreshListView;
    private ListView listView;
    private InputMethodManager manager;
    /**
     * Eight volume frames; micImageHandler picks one from the recorder's message.
     */
    private Drawable[] micImages;
    private int chatType;
    private EMConversation conversation;

    private View buttonPressToSpeak;
    private View recordingContainer;
    private ImageView micIV;
    private ImageView jiantouIV;
    private ImageView voiceIV;
    private TextView presstospearTV;
    private TextView recordingHint;
    private ImageView emoticons_iv;
    private ImageView greenView;
    private PasteEditText mEditTextContent;
    private ExpressionController mExpressionViewPager;
    private View more;
    private LinearLayout emojiIconContainer;
    private LinearLayout btnContainer;
    private Button btnMore;
    private ImageView locationImgview;
    private RelativeLayout edittext_layout;
    private Button buttonSetModeKeyboard;
    private Button buttonSetModeVoice;
    private Button buttonSend;
    private ImageButton btngengduo;
    private EMGroup group;
    private VoiceRecorder voiceRecorder;
    private long recordingStartTime = 0;
    private PowerManager.WakeLock wakeLock;

    private int recordLengh;
    private File cameraFile;
    /**
     * Built on the UI thread as a field initializer, so VoiceRecorder's volume messages redraw
     * voiceIV there. msg.what / 2 selects the frame, so what must stay in 0..15; e.g. what 9 shows
     * frame index 4.
     */
    private Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            voiceIV.setImageDrawable(micImages[msg.what / 2]);
        }
    };
    /**
     * UI-thread handler that onResendMsg uses to run the delete-and-resend after the dialog click
     * returns.
     */
    private Handler handler = new Handler();
    /**
     * Row to jump to once a group's history is loaded, from the "secrchIndex" extra; -1 means
     * normal paging, and touching the list sets it back to -1.
     */
    private int searchIndex = -1;
    /**
     * The loaded history, newest at index 0 after loadAllMsg reverses it; sent and received
     * messages are inserted at index 0 as well.
     */
    private List<EMMessage> savedMsgs = new ArrayList<EMMessage>();
    /**
     * Conversation id used with the SDK: the group id, or the user id with "yp" prepended when it
     * does not contain it.
     */
    private String toChatUsername;
    /**
     * The raw "userId" extra of a single chat, without the prefix added to toChatUsername; addChat
     * sends it as pid.
     */
    private String duifangId;
    private MessageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        canShowLoading = true;
        super.onCreate(savedInstanceState);
        // cameraFile is restored so a photo taken while the activity was recreated is still found
        // in onActivityResult; onSaveInstanceState writes this same key.
        if (savedInstanceState != null && savedInstanceState.getString("cameraFile") != null) {
            cameraFile = new File(savedInstanceState.getString("cameraFile"));
        }
        // initView must run before setUpView, which uses the views it finds.
        setContentView(R.layout.act_chat);
        initView();
        setUpView();
    }

    protected void initView() {
        mEditTextContent = (PasteEditText) findViewById(R.id.et_sendmessage);
        buttonSetModeKeyboard = (Button) findViewById(R.id.btn_set_mode_keyboard);
        edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
        buttonSetModeVoice = (Button) findViewById(R.id.btn_set_mode_voice);
        buttonSend = (Button) findViewById(R.id.btn_send);
        btngengduo = (ImageButton) findViewById(R.id.gengduo);
        buttonPressToSpeak = findViewById(R.id.btn_press_to_speak);
        presstospearTV = (TextView) findViewById(R.id.press_to_speak_tv);
        locationImgview = (ImageView) findViewById(R.id.btn_location);
        loadmorePB = (ProgressBar) findViewById(R.id.pb_load_more);
        emoticons_iv = (ImageView) findViewById(R.id.iv_emoticons);
        emoticons_iv.setSelected(false);
        greenView = (ImageView) findViewById(R.id.greenView);
        recordingContainer = findViewById(R.id.recording_container);
        voiceIV = (ImageView) findViewById(R.id.voiceIV);
        jiantouIV = (ImageView) findViewById(R.id.jiantouIV);
        micIV = (ImageView) findViewById(R.id.micIV);

        recordingHint = (TextView) findViewById(R.id.recording_hint);
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
        listView = pullToRefreshListView.getRefreshableView();
        // 5 dp gap between rows, converted with the app's stored density; e.g. density 2 gives 10
        // px.
        listView.setDivider(new ColorDrawable(getResources().getColor(R.color.color_ebebeb)));
        listView.setDividerHeight((int) (5 * YPApplication.metrics.density));
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setFastScrollEnabled(true);
        listView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
        // TRANSCRIPT_MODE_NORMAL makes the list follow new rows only while it is already scrolled
        // to the bottom.
        listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling from the top asks refresh for the next older page.
                refresh();
            }
        });
        mEditTextContent = (PasteEditText) findViewById(R.id.et_sendmessage);
        edittext_layout = (RelativeLayout) findViewById(R.id.edittext_layout);
        buttonPressToSpeak = findViewById(R.id.btn_press_to_speak);
        mExpressionViewPager = (ExpressionController) findViewById(R.id.mExpressionCOntroller);
        mExpressionViewPager.setOnExpressionClickListener(this);

        emojiIconContainer = (LinearLayout) findViewById(R.id.ll_face_container);
        btnContainer = (LinearLayout) findViewById(R.id.ll_btn_container);
        locationImgview = (ImageView) findViewById(R.id.btn_location);
        loadmorePB = (ProgressBar) findViewById(R.id.pb_load_more);
        more = findViewById(R.id.more);
        titleView = (TitleViewChat) findViewById(R.id.titleView);

        micImages = new Drawable[]{getResources().getDrawable(R.drawable.k_icon_yinliang_01),
                getResources().getDrawable(R.drawable.k_icon_yinliang_02),
                getResources().getDrawable(R.drawable.k_icon_yinliang_03),
                getResources().getDrawable(R.drawable.k_icon_yinliang_04),
                getResources().getDrawable(R.drawable.k_icon_yinliang_05),
                getResources().getDrawable(R.drawable.k_icon_yinliang_06),
                getResources().getDrawable(R.drawable.k_icon_yinliang_07),
                getResources().getDrawable(R.drawable.k_icon_yinliang_08)};
        edittext_layout.requestFocus();
        // The recorder posts its volume levels to micImageHandler.
        voiceRecorder = new VoiceRecorder(micImageHandler);
        buttonPressToSpeak.setOnTouchListener(new PressToSpeakListen());
        // Typed text swaps the gengduo button for the send button. Emptied text swaps them back
        // only in text mode, where buttonSetModeKeyboard is hidden; in voice mode the buttons stay
        // as setModeVoice set them.
        mEditTextContent.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                greenView.setSelected(true);
                if (!TextUtils.isEmpty(s)) {
                    buttonSetModeVoice.setVisibility(View.VISIBLE);
                    buttonSetModeVoice.setEnabled(true);
                    buttonSend.setVisibility(View.VISIBLE);
                    buttonSend.setEnabled(true);
                    btngengduo.setVisibility(View.INVISIBLE);
                    btngengduo.setEnabled(false);
                } else {
                    if (buttonSetModeKeyboard.getVisibility() != View.VISIBLE) {
                        buttonSetModeVoice.setVisibility(View.VISIBLE);
                        buttonSetModeVoice.setEnabled(true);
                        buttonSend.setVisibility(View.INVISIBLE);
                        buttonSend.setEnabled(false);
                        btngengduo.setVisibility(View.VISIBLE);
                        btngengduo.setEnabled(true);
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        initListeners();
    }

    /**
     * Size of savedMsgs, treating null or empty as 0.
     */
    private int getListSize() {
        return savedMsgs == null || savedMsgs.isEmpty() ? 0 : savedMsgs.size();
    }

    /**
     * Reads the stored history pageCount rows at a time; each batch is put in front of savedMsgs,
     * so savedMsgs.get(0) is the id the next read starts from. A batch smaller than pageCount, or
     * an empty one, ends the loop; the list is then reversed to newest first and dispatchSearch
     * shows it. With 650 stored rows and pageCount 300 the reads return 300, 300 and 50. Any
     * exception is swallowed and leaves nothing shown.
     */
    private void loadAllMsg(boolean first, final int pageCount) {

        try {
            EMMessage firstMsg = getListSize() > 0 ? savedMsgs.get(0) : null;
            String startMsgId = firstMsg == null ? null : firstMsg.getMsgId();
            // On recursive calls startMsgId is never empty, because the previous batch was just
            // added.
            if (first || !TextUtils.isEmpty(startMsgId)) {
                List<EMMessage> temMsg = null;
                if (chatType == CHATTYPE_SINGLE) {
                    temMsg = conversation.loadMoreMsgFromDB(first ? null : startMsgId, pageCount);
                } else {
                    temMsg = conversation.loadMoreGroupMsgFromDB(first ? null : startMsgId, pageCount);
                }
                int temCount = temMsg == null || temMsg.isEmpty() ? 0 : temMsg.size();
                if (temCount > 0) {
                    savedMsgs.addAll(0, temMsg);
                    // A full batch means rows may remain, so it recurses; the depth is the row
                    // count divided by pageCount, plus one.
                    if (temCount == pageCount) {
                        loadAllMsg(false, pageCount);
                    } else {
                        // Resetting pageIndex and reversing prepares savedMsgs for refresh, which
                        // starts at index 0 plus newMsgCount.
                        pageIndex = 0;
                        Collections.reverse(savedMsgs);
                        dispatchSearch();
                    }
                } else {
                    pageIndex = 0;
                    Collections.reverse(savedMsgs);
                    dispatchSearch();
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * With a search position, every loaded message goes into the adapter at once and the list
     * jumps to searchIndex; pageIndex becomes the page count, rounded up. Pull stays on only when
     * the count is a multiple of 10: 25 rows give pageIndex 3 with pull off, 30 rows give
     * pageIndex 3 with pull on. searchIndex is then reset so later calls take the refresh path.
     */
    private void dispatchSearch() {
        if (searchIndex >= 0) {
            int size = this.getListSize();
            boolean overScreen = size % pageSize == 0;
            pageIndex = size / pageSize;
            pageIndex += overScreen ? 0 : 1;
            for (int i = 0; i < size; i++) {
                Logg.e("loadDatas--add--at--" + i);
                EMMessage msg = savedMsgs.get(i);
                adapter.addDatarStart(msg);
            }
            adapter.refreshSeekTo(searchIndex);
            pullToRefreshListView.setMode(overScreen ? PullToRefreshBase.Mode.PULL_FROM_START
                    : PullToRefreshBase.Mode.DISABLED);
            searchIndex = -1;
        } else {
            refresh();
        }
    }

    /**
     * Passes savedMsgs entries sourcePos to endPos - 1 to addDatarStart in order, each later entry
     * being an older message. The first page (sourcePos 0) scrolls to the last row; a later page
     * seeks to the number of rows just added, e.g. 10 for sourcePos 10 and endPos 20.
     */
    private void loadDatas(int sourcePos, int endPos) {
        if (endPos >= sourcePos) {
            for (int i = sourcePos; i < endPos; i++) {
                Logg.e("loadDatas--add--at--" + i);
                EMMessage msg = savedMsgs.get(i);
                adapter.addDatarStart(msg);
            }
            if (sourcePos == 0) {
                adapter.refreshSelectLast();
            } else {
                adapter.refreshSeekTo(endPos - sourcePos);
            }
        }
    }

    /**
     * This shows the next page of savedMsgs, covering positions [pageIndex*10, pageIndex*10+10)
     * after the newMsgCount new ones.
     * With 25 messages: pageIndex 0 loads 0..10 and keeps pull enabled, pageIndex 1 loads 10..20,
     * and pageIndex 2 loads 20..25 and then disables pull. An empty list only disables pull and
     * never posts onRefreshComplete.
     */
    private void refresh() {
        // pageIndex advances only when rows are loaded; if start is already past the end of the
        // list it stays unchanged.
        int currentPage = pageIndex + 1;
        int count = getListSize();
        Logg.e("-refresh--count -- " + count);
        if (count == 0) {
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        } else {
            // Example: pageIndex 1 with 3 new messages reads positions 13 to 22, so the 3 messages
            // already shown at the front are not added twice.
            int start = pageIndex * pageSize + newMsgCount;
            int end = start + pageSize;
            if (count <= end) {
                if (count > start) {
                    pageIndex = currentPage;
                    loadDatas(start, count);
                }
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
            } else {
                loadDatas(start, start + pageSize);
                pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                pageIndex = currentPage;
            }
            // The pull indicator is closed half a second later, whether or not rows were added.
            pullToRefreshListView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    pullToRefreshListView.onRefreshComplete();
                }
            }, 500);
        }
    }

    private void setUpView() {
        // clipboard and manager are set here before any copy, paste or keyboard handler can use
        // them.
        clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Screen-dim wake lock held only while a voice message records; PressToSpeakListen,
        // stopRecording and onPause release it.
        wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
        if (chatType == CHATTYPE_SINGLE) {
            duifangId = getIntent().getStringExtra("userId");
            // An id without "yp" gets it prepended, e.g. "123" becomes "yp123"; an id containing
            // it anywhere stays as given. onNewIntent compares with the same rule.
            if (!duifangId.contains("yp")) {
                toChatUsername = "yp" + getIntent().getStringExtra("userId");
            } else {
                toChatUsername = duifangId;
            }
            String title = getIntent().getStringExtra("username");
            Logg.e("---title--" + title);
            titleView.setTitle(CommonTools.getString(title));
            Logg.e("--单聊--toChatUsername = " + toChatUsername);
        } else {
            // Only group chats read a search position; single chats keep searchIndex at -1 and go
            // through refresh.
            searchIndex = getIntent().getIntExtra("secrchIndex", -1);
            toChatUsername = getIntent().getStringExtra("groupId");
            refreshGroupChatTtle();
            titleView.setRightIVSrc(R.drawable.ql_btn_personal_center);
        }
        conversation = EMChatManager.getInstance().getConversation(toChatUsername);

        // Opening the chat marks its messages as read.
        conversation.resetUnreadMsgCount();
        adapter = new MessageAdapter(this, toChatUsername, chatType);
        adapter.setListener(this);
        listView.setAdapter(adapter);
        // Touching the list closes the keyboard and every bottom panel and cancels a pending
        // search jump; returning false lets the list still scroll.
        listView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                searchIndex = -1;
                more.setVisibility(View.GONE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.GONE);
                return false;
            }
        });
        // The conversation is cleared before loadAllMsg reads the history through it from the
        // database.
        conversation.clear();

        titleView.setListener(new TitleViewChat.ITitleViewListener() {

            @Override
            public void onZuobianClicked(View view) {
                finish();
            }

            @Override
            public void onYoubianTextViewClicked(View view) {

            }

            @Override
            public void onYoubianImageVivewClicked(View view) {
                // Only groups get the right-hand icon, and only groups open the detail screen from
                // it.
                if (chatType == CHATTYPE_GROUP) {
                    toGroupDetails(view);
                }
            }
        });

        // Registered here and unregistered in onDestroy; events arrive in onEvent.
        EMChatManager.getInstance().registerEventListener(this);
        // 300 rows per database read; this fills savedMsgs and shows either the first page or the
        // search position.
        loadAllMsg(true, 300);

    }

    /**
     * The title is the group name plus its member count, e.g. "Friends(5)". An empty name, or one
     * starting with "jzxiongdi#ypcs_", is replaced by the generic group-chat string, and an
     * unknown group shows that string with no count.
     */
    private void refreshGroupChatTtle() {
        group = EMGroupManager.getInstance().getGroup(toChatUsername);
        if (group != null) {
            String title = CommonTools.getString(group.getGroupName());
            if (TextUtils.isEmpty(title) || title.startsWith("jzxiongdi#ypcs_")) {
                title = getString(R.string.group_chat);
            }
            titleView.setTitle(title + "(" + group.getAffiliationsCount() + ")");
        } else {
            titleView.setTitle(R.string.group_chat);
        }
    }

    /**
     * All of these views route to onClick, which switches on the view id.
     */
    private void initListeners() {
        buttonSetModeVoice.setOnClickListener(this);
        buttonSetModeKeyboard.setOnClickListener(this);
        btngengduo.setOnClickListener(this);
        buttonSend.setOnClickListener(this);
        mEditTextContent.setOnClickListener(this);
        emoticons_iv.setOnClickListener(this);
        findViewById(R.id.sendPic).setOnClickListener(this);
        findViewById(R.id.sendVideo).setOnClickListener(this);
        findViewById(R.id.sendLocation).setOnClickListener(this);
        findViewById(R.id.sendCard).setOnClickListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString("cameraFile", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // An exit-group result closes the chat with RESULT_OK whatever the request was.
        if (resultCode == RESULT_CODE_EXIT_GROUP) {
            setResult(RESULT_OK);
            finish();
            return;
        } else {
            if (resultCode == RESULT_OK) {
                // After the confirmation dialog, the SDK conversation and the local list are both
                // wiped and paging restarts; refresh then finds no rows and turns pulling off.
                if (requestCode == REQUEST_CODE_EMPTY_HISTORY) {
                    EMChatManager.getInstance().clearConversation(toChatUsername);
                    savedMsgs.clear();
                    pageIndex = 0;
                    adapter.refreshData(null);
                    refresh();
                } else if (requestCode == REQUEST_CODE_CAMERA) {
                    // The camera wrote straight to cameraFile; nothing is sent if that file is
                    // missing.
                    if (cameraFile != null && cameraFile.exists())
                        dispatchChat(EMMessage.Type.IMAGE, cameraFile.getAbsolutePath(), null, null, 0, 0, 0, false,
                                null);
                } else if (requestCode == REQUEST_CODE_SELECT_VIDEO) {
                    onSelectVideoBack(data);
                } else if (requestCode == REQUEST_CODE_LOCAL) {
                    onSelectLocalImageBack(data);
                } else if (requestCode == REQUEST_CODE_SELECT_FILE) {
                    onSelectFileBack(data);
                } else if (requestCode == REQUEST_CODE_MAP) {
                    onSelectLocationBack(data);
                } else if (requestCode == REQUEST_CODE_COPY_AND_PASTE) {
                    onCopyOrPast(data);
                } else if (requestCode == REQUEST_CODE_ADD_TO_BLACKLIST) {
                    // The row position comes back in the result, and that message's sender is
                    // blacklisted.
                    EMMessage deleteMsg = (EMMessage) adapter.getItem(data.getIntExtra("position", -1));
                    addUserToBlacklist(deleteMsg.getFrom());
                } else if (requestCode == REQUEST_CODE_GROUP_DETAIL) {
                    onGroupDetailBack(data);
                } else if (requestCode==REQUEST_CODE_SELECT_CARD){
                	onSelectCardBack(data);
                }else {
                    // Any other request returning OK only scrolls to the last row, and reports a
                    // change to the caller, when the conversation has messages.
                    if (conversation.getMsgCount() > 0) {
                        adapter.refreshSelectLast();
                        setResult(RESULT_OK);
                    }
                }
            }
        }

    }

    /**
     * Writes a small JPEG thumbnail to the image directory, using the app's video icon when no
     * frame can be read, then sends the video. "dur" is in milliseconds and is sent in whole
     * seconds, e.g. 12500 gives 12. Errors while writing the thumbnail are only logged, and
     * sendVideo is called after the try block either way.
     */
    private void onSelectVideoBack(Intent data) {
        int duration = data.getIntExtra("dur", 0);
        String videoPath = data.getStringExtra("path");
        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
        Bitmap bitmap = null;
        FileOutputStream fos = null;
        try {
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            // MICRO_KIND asks the platform for its smallest thumbnail size.
            bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.MICRO_KIND);
            if (bitmap == null) {
                EMLog.d("chatactivity", "problem load video thumbnail bitmap,use default icon");
                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_panel_video_icon);
            }

            fos = new FileOutputStream(file);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap != null) {
                // The bitmap is recycled once written; only the file path is used afterwards.
                bitmap.recycle();
            }
        }

        sendVideo(videoPath, file.getAbsolutePath(), duration / 1000);
    }

    /**
     * Sends the picked document when the result carries a Uri, and does nothing otherwise.
     */
    private void onSelectFileBack(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                sendFile(uri);
            }
        }
    }

    /**
     * Only clipboard text starting with COPY_IMAGE is acted on; replace removes every occurrence
     * of the marker and the remainder is sent as an image path.
     */
    private void onCopyOrPast(Intent data) {
        if (!TextUtils.isEmpty(clipboard.getText())) {
            String pasteText = clipboard.getText().toString();
            if (pasteText.startsWith(COPY_IMAGE)) {
                dispatchChat(EMMessage.Type.IMAGE, pasteText.replace(COPY_IMAGE, ""), null, null, 0, 0, 0, false, null);
            }

        }
    }

    /**
     * Coordinates default to 0 when absent. Only a non-empty address is sent, and more() is called
     * first, which toggles the bottom panel.
     */
    private void onSelectLocationBack(Intent data) {
        double latitude = data.getDoubleExtra("latitude", 0);
        double longitude = data.getDoubleExtra("longitude", 0);
        String locationAddress = data.getStringExtra("address");
        if (locationAddress != null && !locationAddress.equals("")) {
            more();
            sendLocationMsg(latitude, longitude, "", locationAddress);
        } else {
            Toast.makeText(this, getResources().getString(R.string.unable_to_get_loaction), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * "para_key" set means the chat should close, handing the group id back when one is present.
     * "para_key3" refreshes the title. "para_key4" empties the shown history and the paging state,
     * leaving nothing to pull.
     * When no data comes back, the list only scrolls to the last row.
     */
    private void onGroupDetailBack(Intent data) {
        if (data != null) {
            if (data.getBooleanExtra("para_key", false)) {
                String groupId = data.getStringExtra("para_key2");
                if (!TextUtils.isEmpty(groupId)) {
                    Intent intent = new Intent();
                    intent.putExtra("para_key", groupId);
                    setResult(RESULT_OK, intent);
                }
                finish();
                return;
            } else {
                if (data.getBooleanExtra("para_key3", false)) {
                    refreshGroupChatTtle();
                }
                if (data.getBooleanExtra("para_key4", false)) {
                    if (savedMsgs != null && !savedMsgs.isEmpty()) {
                        savedMsgs.clear();
                    }
                    pageIndex = 0;
                    adapter.refreshData(null);
                    refresh();
                }
            }

        } else {
            adapter.refreshSelectLast();
        }
    }
    /**
     * The picked member arrives as a Serializable under "para_key" and is sent only when
     * isDataLegal returns true; as a text send it goes through addChat, so a single chat waits for
     * the server check.
     */
    private void onSelectCardBack(Intent data) {
    	Logg.e("onSelectCardBack-");
    	if (data != null){
			GroupMembers member = (GroupMembers) data.getSerializableExtra("para_key");
			if (member != null && member.isDataLegal()){
				// text type 2 marks a card message
				addChat(EMMessage.Type.TXT, member.name,member.icon,member.id, Constant.MSG_CARD, 0, 0, false, null);
			}
		}
    }

    /**
     * Handles two result shapes: a "from_picture" flag with one captured file path, or a selection
     * left in the shared AppStore.relmemberHashSet. Each entry's headPhoto is parsed as a Uri and
     * sent as its own image message; the shared list is then cleared and set to null so the same
     * picks are not sent again.
     */
    private void onSelectLocalImageBack(Intent data) {
        if (data != null && data.getBooleanExtra("from_picture", false)) {
            String fileStr = data.getStringExtra("cameraFile");
            if (!TextUtils.isEmpty(fileStr) && new File(fileStr).exists())
                dispatchChat(EMMessage.Type.IMAGE, fileStr, null, null, 0, 0, 0, false, null);
        } else {
            if (AppStore.relmemberHashSet != null && AppStore.relmemberHashSet.size() != 0) {
                for (int i = 0; i < AppStore.relmemberHashSet.size(); i++) {

                    TidaodeSM mData = AppStore.relmemberHashSet.get(i);
                    Uri uri = Uri.parse(mData.headPhoto);
                    sendPicByUri(uri);
                }

            }
            AppStore.relmemberHashSet.clear();
            AppStore.relmemberHashSet = null;
        }
    }

    /**
     * emoticons_iv's selected state is the toggle: when selected, the emoji panel closes and the
     * keyboard is shown; when not, the panel opens and the keyboard is hidden. The button panel is
     * closed in both cases.
     */
    private void emoticonsOnClicked() {
        btnContainer.setVisibility(View.GONE);
        greenView.setSelected(true);
        if (emoticons_iv.isSelected()) {
            emoticons_iv.setSelected(false);
            emojiIconContainer.setVisibility(View.GONE);
            more.setVisibility(View.GONE);
            hideKeyboard(false);
        } else {
            more.setVisibility(View.VISIBLE);
            emoticons_iv.setSelected(true);
            emojiIconContainer.setVisibility(View.VISIBLE);
            hideKeyboard(true);
        }
    }

    /**
     * true hides the keyboard from the focused view, false shows it for mEditTextContent; nothing
     * happens while the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN.
     */
    private void hideKeyboard(boolean hide) {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (hide) {
                if (getCurrentFocus() != null)
                    manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                manager.showSoftInput(mEditTextContent, 0);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_mode_voice:
                setModeVoice();
                break;
            case R.id.btn_set_mode_keyboard:
                setModeKeyboard();
                hideKeyboard(false);
                break;
            case R.id.gengduo:
                more();
                break;
            case R.id.btn_send:
                String s = mEditTextContent.getText().toString();
                addChat(EMMessage.Type.TXT, s, null, null, 0, 0, 0, false, null);
                break;
            case R.id.iv_emoticons:
                emoticonsOnClicked();
                break;
            case R.id.et_sendmessage:
                editClick();
                break;
            case R.id.btn_file:
                selectFileFromLocal();
                break;
            case R.id.sendPic:
                selectPicFromLocal();
                break;
            case R.id.sendVideo:
                Intent intent = new Intent(this, ImageGridActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SELECT_VIDEO);
                break;
            case R.id.sendLocation:
                Intent baiduMapIntent = new Intent(this, BaiduMapActivity.class);
                startActivityForResult(baiduMapIntent, REQUEST_CODE_MAP);
                break;
            case R.id.sendCard:
                Intent cardIntent = new Intent(this, CardSelectedAct.class);
                startActivityForResult(cardIntent, REQUEST_CODE_SELECT_CARD);
                break;

            default:
                break;
        }
    }

    /**
     * Needs external storage. The photo name is built from the user name and the current time, and
     * the path is kept in cameraFile because onActivityResult reads the photo from that field. The
     * parent folders are created first so the camera app can write there.
     */
    public void selectPicFromCamera() {
        if (!CommonUtils.isExitsSdcard()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sd_card_does_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        cameraFile = new File(PathUtil.getInstance().getImagePath(), YPApplication.getInstance().getUserName()
                + System.currentTimeMillis() + ".jpg");
        cameraFile.getParentFile().mkdirs();
        startActivityForResult(
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
                REQUEST_CODE_CAMERA);
    }

    /**
     * Below API 19 any openable file type is offered; from API 19 the picker shows media-store
     * images. Either result reaches sendFile through onSelectFileBack.
     */
    private void selectFileFromLocal() {
        Intent intent = null;
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);

        } else {
            intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_CODE_SELECT_FILE);
    }

    /**
     * Opens the app's picture picker with 9 as TianJiaViewCount; the result comes back under
     * REQUEST_CODE_LOCAL.
     */
    public void selectPicFromLocal() {
        Intent intent = new Intent(this, XiangJiJiaoJuanActivity.class);
        intent.putExtra("TianJiaViewCount", 9);
        startActivityForResult(intent, REQUEST_CODE_LOCAL);
    }

    /**
     * An empty string sends nothing and leaves the input as it is. Every message gets a "textType"
     * attribute; a card also carries its name, head and id, with s used as both the body and the
     * card name.
     */
    private void sendText(String s, String carduHead, String carduId, int textType) {
        if (s.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if (chatType == CHATTYPE_GROUP)
                message.setChatType(EMMessage.ChatType.GroupChat);
            TextMessageBody txtBody = new TextMessageBody(s);
            message.addBody(txtBody);
            message.setAttribute("textType", textType);

			switch (textType) {
				case Constant.MSG_CARD:
					message.setAttribute("cardusername",s);
					message.setAttribute("carduserhead",carduHead);
					message.setAttribute("carduserid",carduId);
					break;
				default:
					break;
            }
            // Clearing the input fires the TextWatcher, which restores the gengduo button in text
            // mode.
            mEditTextContent.setText("");

            prepareToSend(message);
        }
    }

    private void sendExpressionText(String s) {
        if (s.length() > 0) {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
            if (chatType == CHATTYPE_GROUP)
                message.setChatType(EMMessage.ChatType.GroupChat);
            TextMessageBody txtBody = new TextMessageBody(s);
            message.addBody(txtBody);
            mEditTextContent.setText("");

            prepareToSend(message);
        }
    }

    /**
     * Returns without sending if the recording file is gone. length is the duration as a decimal
     * string, e.g. "7"; a non-number throws, is only logged, and nothing is sent.
     */
    private void sendVoice(String filePath, String fileName, String length, boolean isResend) {
        if (!(new File(filePath).exists())) {
            return;
        }
        try {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
            if (chatType == CHATTYPE_GROUP)
                message.setChatType(EMMessage.ChatType.GroupChat);
            int len = Integer.parseInt(length);
            VoiceMessageBody body = new VoiceMessageBody(new File(filePath), len);
            message.addBody(body);
            prepareToSend(message);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the image file in an ImageMessageBody, marks group chats, and hands the message to
     * prepareToSend.
     */
    private void sendPicture(final String filePath) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        if (chatType == CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        ImageMessageBody body = new ImageMessageBody(new File(filePath));
        message.addBody(body);
        prepareToSend(message);
    }

    /**
     * A missing video file sends nothing. length is in seconds, and the body also gets the file
     * size in bytes from videoFile.length().
     */
    private void sendVideo(final String filePath, final String thumbPath, final int length) {
        final File videoFile = new File(filePath);
        if (!videoFile.exists()) {
            return;
        }
        try {
            EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VIDEO);
            if (chatType == CHATTYPE_GROUP)
                message.setChatType(EMMessage.ChatType.GroupChat);
            VideoMessageBody body = new VideoMessageBody(videoFile, thumbPath, length, videoFile.length());
            message.addBody(body);
            prepareToSend(message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the content resolver returns a cursor, the path comes from the MediaStore DATA column,
     * and a null or literal "null" path shows a centred toast. With no cursor, the Uri's own path
     * is taken as a file path and must exist.
     */
    private void sendPicByUri(Uri selectedImage) {
        Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);
        String cantFindText = getResources().getString(R.string.cant_find_pictures);
        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            String picturePath = cursor.getString(columnIndex);
            cursor.close();
            cursor = null;

            if (picturePath == null || picturePath.equals("null")) {
                Toast toast = Toast.makeText(this, cantFindText, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }
            dispatchChat(EMMessage.Type.IMAGE, picturePath, null, null, 0, 0, 0, false, null);
        } else {
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                Toast toast = Toast.makeText(this, cantFindText, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;

            }
            dispatchChat(EMMessage.Type.IMAGE, file.getAbsolutePath(), null, null, 0, 0, 0, false, null);
        }

    }

    /**
     * LocationMessageBody takes the address first, then latitude and longitude.
     */
    private void sendLocationMsg(double latitude, double longitude, String imagePath, String locationAddress) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
        if (chatType == CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        LocationMessageBody locBody = new LocationMessageBody(locationAddress, latitude, longitude);
        message.addBody(locBody);
        prepareToSend(message);
    }

    /**
     * Every outgoing message passes through here. The receiver is set, the sender's id, name, sex
     * and first icon are added when a user is logged in, and the message is appended to the
     * conversation and the adapter, and put first (newest) in savedMsgs. RESULT_OK tells the caller
     * that the chat changed.
     */
    private void prepareToSend(EMMessage message) {
        message.setReceipt(toChatUsername);
        Ser1UserInfo userInfo = UserManager.getUserInfo();
        if (userInfo != null) {
            message.setAttribute(PARA_USER_ID, userInfo.getId());
            message.setAttribute(PARA_USER_NAME, userInfo.getName());
            message.setAttribute(PARA_USER_SEX, userInfo.getSex());
            message.setAttribute(PARA_USER_ICON, CommonTools.getFirstHeaderImage(userInfo.getIcon()));
        }
        conversation.addMessage(message);
        savedMsgs.add(0, message);
        newMsgCount++;
        adapter.addDataAtEnd(message);
        setResult(RESULT_OK);
    }

    /**
     * A content Uri is resolved through its "_data" column and a file Uri by its path; any other
     * scheme leaves the path null and shows the missing-file toast. Files over 10 * 1024 * 1024 =
     * 10485760 bytes are refused with a toast.
     */
    private void sendFile(Uri uri) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, projection, null, null, null);
                // getColumnIndexOrThrow throws when the provider has no _data column; the catch
                // then leaves filePath null.
                int column_index = cursor.getColumnIndexOrThrow("_data");
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(column_index);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null)
                    cursor.close();
            }

        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        File file = filePath == null ? null : new File(filePath);
        if (file == null || !file.exists()) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.File_does_not_exist), Toast.LENGTH_SHORT).show();
            return;
        }
        if (file.length() > 10 * 1024 * 1024) {
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.The_file_is_not_greater_than_10_m), Toast.LENGTH_SHORT).show();
            return;
        }

        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.FILE);
        if (chatType == CHATTYPE_GROUP)
            message.setChatType(EMMessage.ChatType.GroupChat);
        NormalFileMessageBody body = new NormalFileMessageBody(new File(filePath));
        message.addBody(body);
        prepareToSend(message);
    }

    /**
     * Builds a new outgoing message from an old one's content. A card takes its fields from the
     * card attributes rather than the body, and all text goes through addChat. An image whose
     * local file is gone falls back to the path from ImageUtils.getThumbnailImagePath. Location
     * and file messages match no case and are not resent.
     */
    private void resendMessage(EMMessage msg) {
        if (msg == null)
            return;
        switch (msg.getType()) {
            case TXT:
                TextMessageBody textBody = (TextMessageBody) msg.getBody();
                int type=CommonTools.getMessageType(msg);
                String text =null;
                String cardHead=null;
                String cardId=null;
                if (type==Constant.MSG_CARD) {
                	text=msg.getStringAttribute("cardusername", "");
                	cardHead=msg.getStringAttribute("carduserhead","");
                	cardId=msg.getStringAttribute("carduserid","");
                }else{
                	text = textBody.getMessage();
                }
                addChat(EMMessage.Type.TXT, text,cardHead,cardId,type, 0, 0, false, null);
                break;
            case IMAGE:
                String filePath = ((ImageMessageBody) msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    if (!new File(filePath).exists()) {
                        filePath = ImageUtils.getThumbnailImagePath(filePath);
                    }
                    dispatchChat(EMMessage.Type.IMAGE, filePath, null, null, 0, 0, 0, false, null);
                }
                break;
            case VOICE:
                VoiceMessageBody voiceBody = (VoiceMessageBody) msg.getBody();
                dispatchChat(EMMessage.Type.VOICE, voiceBody.getLocalUrl(), "", voiceBody.getLength() + "", 0, 0, 0, false,
                        null);
                break;
            case VIDEO:
                VideoMessageBody body = (VideoMessageBody) msg.getBody();
                dispatchChat(EMMessage.Type.VIDEO, body.getLocalUrl(), body.getLocalThumb(), null, body.getLength(), 0, 0,
                        false, null);
                break;
        }
    }

    /**
     * Hides the input box and keyboard, shows the hold-to-talk button and the keyboard-mode
     * button, and closes every bottom panel.
     */
    public void setModeVoice() {
        edittext_layout.setVisibility(View.GONE);
        hideKeyboard(true);
        btngengduo.setVisibility(View.VISIBLE);
        btngengduo.setEnabled(true);
        buttonSend.setEnabled(false);
        buttonSend.setVisibility(View.INVISIBLE);
        buttonSetModeKeyboard.setVisibility(View.VISIBLE);
        buttonSetModeKeyboard.setEnabled(true);
        buttonSetModeVoice.setVisibility(View.INVISIBLE);
        buttonSetModeVoice.setEnabled(false);
        buttonPressToSpeak.setVisibility(View.VISIBLE);
        emoticons_iv.setSelected(false);
        more.setVisibility(View.GONE);
        btnContainer.setVisibility(View.GONE);
        emojiIconContainer.setVisibility(View.GONE);

    }

    /**
     * Undoes setModeVoice; the send button starts hidden until the TextWatcher sees text.
     */
    public void setModeKeyboard() {
        edittext_layout.setVisibility(View.VISIBLE);
        greenView.setSelected(true);
        mEditTextContent.requestFocus();
        more.setVisibility(View.GONE);
        more.setEnabled(true);
        buttonSend.setVisibility(View.INVISIBLE);
        buttonSend.setEnabled(false);
        buttonSetModeVoice.setVisibility(View.VISIBLE);
        buttonSetModeVoice.setEnabled(true);
        buttonSetModeKeyboard.setVisibility(View.INVISIBLE);
        buttonSetModeKeyboard.setEnabled(false);
        buttonPressToSpeak.setVisibility(View.GONE);
    }

    /**
     * Asks for confirmation in a dialog activity; a RESULT_OK back under
     * REQUEST_CODE_EMPTY_HISTORY wipes the chat in onActivityResult.
     */
    public void emptyHistory(View view) {
        String confirmText = getResources().getString(R.string.Whether_to_empty_all_chats);
        startActivityForResult(new Intent(this, AlertDialog.class).putExtra("titleIsCancel", true)
                .putExtra("msg", confirmText).putExtra("cancel", true), REQUEST_CODE_EMPTY_HISTORY);
    }

    /**
     * The group id is passed as "para_key"; onGroupDetailBack handles what comes back.
     */
    public void toGroupDetails(View view) {
        if (TextUtils.isEmpty(toChatUsername)) {
            Toast.makeText(getApplicationContext(), R.string.gorup_not_found, Toast.LENGTH_SHORT).show();
        } else {
            startActivityForResult(new Intent(this, GroupDetailAct.class).putExtra("para_key", toChatUsername),
                    REQUEST_CODE_GROUP_DETAIL);
        }
    }

    /**
     * A hidden voice-mode button means voice mode is on, so this switches to keyboard mode and
     * opens the button panel. Otherwise it toggles the panel: closing it focuses the input and
     * shows the keyboard, opening it hides the keyboard and the emoji panel.
     */
    public void more() {
        emoticons_iv.setSelected(false);
        if (buttonSetModeVoice.getVisibility() != View.VISIBLE) {
            setModeKeyboard();
            more.setVisibility(View.VISIBLE);
            emojiIconContainer.setVisibility(View.GONE);
            btnContainer.setVisibility(View.VISIBLE);
        } else {
            if (more.getVisibility() == View.VISIBLE) {
                more.setVisibility(View.GONE);
                greenView.setSelected(true);
                mEditTextContent.requestFocus();
                mEditTextContent.performClick();
                hideKeyboard(false);
            } else {
                greenView.setSelected(false);
                hideKeyboard(true);
                more.setVisibility(View.VISIBLE);
                emojiIconContainer.setVisibility(View.GONE);
                btnContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Tapping the input scrolls to the newest row and closes the bottom panel if it is open.
     */
    public void editClick() {
        greenView.setSelected(true);

        listView.setSelection(listView.getCount() - 1);
        if (more.getVisibility() == View.VISIBLE) {
            more.setVisibility(View.GONE);
            emoticons_iv.setSelected(false);
        }

    }

    /**
     * Drives one recording per press: down starts it, move updates the hint and enforces the time
     * limit, up sends or discards it, and any other action such as cancel discards it. Returning
     * true on down keeps the later move and up events coming to this listener.
     */
    class PressToSpeakListen implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            boolean result = false;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Without external storage no recording starts, and returning false stops the
                    // gesture from being tracked.
                    if (!CommonUtils.isExitsSdcard()) {
                        String needSdcardText = getResources().getString(R.string.Send_voice_need_sdcard_support);
                        presstospearTV.setText(R.string.chat_anzhushuohua);
                        Toast.makeText(ChatActivity.this, needSdcardText, Toast.LENGTH_SHORT).show();
                        return false;
                    }
                    try {
                        v.setPressed(true);
                        wakeLock.acquire();
                        if (VoicePlayClickListener.isPlaying)
                            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
                        recordingContainer.setVisibility(View.VISIBLE);
                        presstospearTV.setText(R.string.chat_release_stop);
                        recordingHint.setText(getString(R.string.move_up_to_cancel));
                        recordingHint.setBackgroundColor(Color.TRANSPARENT);
                        voiceIV.setVisibility(View.VISIBLE);
                        micIV.setVisibility(View.VISIBLE);
                        jiantouIV.setVisibility(View.INVISIBLE);
                        voiceRecorder.startRecording(null, toChatUsername, getApplicationContext());
                        // Start time that resetRecordingTime measures against on each move.
                        recordingStartTime = System.currentTimeMillis();
                        result = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        v.setPressed(false);
                        if (wakeLock.isHeld())
                            wakeLock.release();
                        if (voiceRecorder != null)
                            voiceRecorder.discardRecording();
                        recordingContainer.setVisibility(View.INVISIBLE);
                        Toast.makeText(ChatActivity.this, R.string.recoding_fail, Toast.LENGTH_SHORT).show();
                        return false;
                    }

                    break;
                case MotionEvent.ACTION_MOVE: {
                    result = true;
                    handleMove(v, event);
                    break;
                }
                // Release hands over to stopRecording, which sends or discards.
                case MotionEvent.ACTION_UP:
                    result = true;
                    stopRecording(v, event);
                    break;
                default:
                    // Cancel and any other action drop the recording and free the wake lock
                    // without sending.
                    v.setPressed(false);
                    if (wakeLock.isHeld())
                        wakeLock.release();
                    recordingContainer.setVisibility(View.INVISIBLE);
                    if (voiceRecorder != null)
                        voiceRecorder.discardRecording();
                    break;
            }
            return result;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in setUpView so the finished activity gets no more SDK
        // events.
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ids to delete are read from shared preferences under "deleteIds"; the key is emptied
        // before use so each batch is handled once.
        String deleteIds = SharePreferUtil.getString("deleteIds", "");
        if (!TextUtils.isEmpty(deleteIds)) {
            SharePreferUtil.putString("deleteIds", "");
            deleteImagesMsgs(deleteIds);
        }

    }

    /**
     * The ids arrive as a single string stored under "deleteIds". Matching messages are removed
     * from savedMsgs; each one already shown moves the older pages' start back by one. The adapter is
     * told only if at least one match was found, and it receives the raw string.
     */
    private void deleteImagesMsgs(String deleteIds) {
        Logg.e("--deleteIds--" + deleteIds);
        boolean needRefresh = false;
        if (!TextUtils.isEmpty(deleteIds)) {
            List<String> delIds = CommonTools.getHeaderImages(deleteIds);
            int delSize = delIds == null || delIds.isEmpty() ? 0 : delIds.size();
            if (getListSize() > 0) {
                Iterator<EMMessage> msgit = savedMsgs.iterator();
                // Example: with pageIndex 1 and newMsgCount 2, shown is 12; removing original
                // position 5 drops newMsgCount to 1, so the next page still starts at the same
                // older message. pos counts positions in the list as it was, removed entries
                // included.
                int shown = pageIndex * pageSize + newMsgCount;
                if (msgit != null) {
                    for (int pos = 0; msgit.hasNext(); pos++) {
                        EMMessage msg = msgit.next();
                        for (int i = 0; i < delSize; i++) {
                            if (msg != null && delIds.get(i).equals(msg.getMsgId())) {
                                Logg.e("--romve--" + delIds.get(i));
                                msgit.remove();
                                needRefresh = true;
                                if (pos < shown)
                                    newMsgCount--;
                            }
                        }
                    }
                }
            }
        }
        if (needRefresh)
            adapter.deleteImageMsgs(deleteIds);
    }

    /**
     * Leaving the screen stops playback, releases the wake lock and discards any recording in
     * progress; recorder errors are ignored.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (wakeLock.isHeld())
            wakeLock.release();
        if (VoicePlayClickListener.isPlaying && VoicePlayClickListener.currentPlayListener != null) {
            VoicePlayClickListener.currentPlayListener.stopPlayVoice();
        }

        try {
            if (voiceRecorder.isRecording()) {
                voiceRecorder.discardRecording();
                recordingContainer.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
        }

    }

    /**
     * The finger is in the cancel zone when it is more than 200 dp above the bottom of the screen;
     * with density 2 on a 1920 px screen, that is rawY below 1520. Outside the zone the hint
     * counts down from 50 seconds, e.g. 55 shows 5 left, and at 60 seconds the recording is
     * stopped and sent.
     */
    private void handleMove(View v, MotionEvent event) {

        resetRecordingTime();
        if (YPApplication.metrics.heightPixels - event.getRawY() > 200 * YPApplication.metrics.density) {
            recordingHint.setText(R.string.release_to_cancel);
            recordingHint.setBackgroundResource(R.drawable.k_icon_songkaishouzhiqiehuan_02);
            presstospearTV.setText(R.string.release_to_cancel);
            jiantouIV.setVisibility(View.VISIBLE);
            voiceIV.setVisibility(View.INVISIBLE);
            micIV.setVisibility(View.INVISIBLE);
        } else {
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
            presstospearTV.setText(R.string.chat_release_stop);
            jiantouIV.setVisibility(View.INVISIBLE);
            voiceIV.setVisibility(View.VISIBLE);
            micIV.setVisibility(View.VISIBLE);
            if (recordLengh < 50) {
                recordingHint.setText(getString(R.string.move_up_to_cancel));
            } else if (recordLengh >= 50 && recordLengh < 60) {
                recordingHint.setText(getString(R.string.chat_recording_time_rest, String.valueOf(60 - recordLengh)));

            } else {
                stopRecording(v, event);
            }
        }
    }

    /**
     * Whole seconds since the press began, truncated; e.g. 4900 ms gives 4.
     */
    private void resetRecordingTime() {
        recordLengh = (int) ((System.currentTimeMillis() - recordingStartTime) / 1000);
    }

    /**
     * Acts only while recordLengh is at most 60, using the value from the last move. A release in
     * the cancel zone discards the file, and a release anywhere else stops and sends it; a zero
     * length from the recorder shows the too-short toast instead.
     */
    private void stopRecording(View v, MotionEvent event) {
        if (recordLengh <= 60) {
            Log.e("", "stopRecording--recordLengh--" + recordLengh);
            presstospearTV.setText(R.string.chat_anzhushuohua);
            v.setPressed(false);
            recordingContainer.setVisibility(View.INVISIBLE);
            if (wakeLock.isHeld())
                wakeLock.release();
            if (YPApplication.metrics.heightPixels - event.getRawY() > 200 * YPApplication.metrics.density) {
                voiceRecorder.discardRecording();
                // 61 is above the limit, so stopRecording does nothing until a later move
                // recomputes the time.
                recordLengh = 61;
            } else {
                try {
                    int length = voiceRecorder.stopRecoding();
                    if (length > 0) {
                        sendVoice(voiceRecorder.getVoiceFilePath(),
                                voiceRecorder.getVoiceFileName(toChatUsername), Integer.toString(length), false);
                    } else {
                        Toaster.show(R.string.luyinshijiantaiduan);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toaster.show(R.string.chat_send_fail_not_connect);
                }

            }
        }
    }

    /**
     * Hide-only variant, used when the message list is touched.
     */
    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Blacklists the given sender through the SDK; an EaseMobException shows the failure toast
     * instead of the success one.
     */
    private void addUserToBlacklist(String username) {
        String successText = getResources().getString(R.string.Move_into_blacklist_success);
        String failureText = getResources().getString(R.string.Move_into_blacklist_failure);
        try {
            EMContactManager.getInstance().addUserToBlackList(username, false);
            Toast.makeText(getApplicationContext(), successText, Toast.LENGTH_SHORT).show();
        } catch (EaseMobException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), failureText, Toast.LENGTH_SHORT).show();
        }

    }


    @Override
    public void back(View view) {
        finish();
    }

    /**
     * Back first closes an open bottom panel; only when it is closed does the default back
     * handling run.
     */
    @Override
    public void onBackPressed() {
        if (more.getVisibility() == View.VISIBLE) {
            this.more.setVisibility(View.GONE);
            emoticons_iv.setSelected(false);
            greenView.setSelected(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent for the same peer, e.g. "42" while toChatUsername is "yp42", is passed to
        // super; one for any other peer finishes this screen and starts a new one with that
        // intent, since the conversation is fixed in setUpView.
        String username = intent.getStringExtra("userId");
        if (toChatUsername.equals(username)
                || (username != null && !username.contains("yp") && toChatUsername.equals("yp" + username)))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    /**
     * Two send paths exist. In a single chat, the message is sent only after the server accepts
     * the LCHATCREATE request for duifangId with code 0. If the request fails or returns any other
     * code, only a toast is shown and nothing is sent. Group chats skip the request and send at
     * once. The parameter msgType is the message type; the conversation kind is read as
     * this.chatType.
     */
    private void addChat(final EMMessage.Type msgType,final String strArg1, final String strArg2,final String strAgr3,final int intArg1, final double latitude,
                         final double longitude, final boolean isResend, final Uri uri) {
        // The peer id is encoded with CommonTools.string2DesWithUrlCode before it is sent as pid.
        if (this.chatType == CHATTYPE_SINGLE){
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("pid", CommonTools.string2DesWithUrlCode(duifangId));
            GetDataManager.get(Urls.CmdGet.LCHATCREATE, jsonObject,
                    new IVolleyResponse<ResultMessage>() {
                        @Override
                        public void onResponse(ResultMessage response) {
                            // Only code Constant.NET_SUCCESS sends; the callback then makes the
                            // same dispatchChat call that the group path makes directly.
                            if (response != null && response.getCode() == Constant.NET_SUCCESS) {
                                dispatchChat(msgType, strArg1, strArg2,strAgr3,intArg1,latitude,longitude,isResend,uri);
                            } else {
                                Toaster.show("请求错误");
                            }
                        }
                        @Override
                        public void onErrorListener(VolleyError error) {
                            Toaster.show("请求错误");

                        }
                    }, ResultMessage.class,"Chatinvite");
        }else {
        	dispatchChat(msgType, strArg1, strArg2,strAgr3,intArg1,latitude,longitude,isResend,uri);
        }
    }

    /**
     * Each message type reads different arguments: TXT uses strArg1 as text, strArg2 and strAgr3
     * as card head and id, and intArg1 as textType; IMAGE uses strArg1 as the path; LOCATION uses
     * strArg1 as the address plus the coordinates; VOICE uses strArg1 path, strArg2 name and
     * strAgr3 length; VIDEO uses strArg1 path, strArg2 thumbnail and intArg1 seconds; FILE uses
     * only uri. Other types do nothing.
     */
    private void dispatchChat(EMMessage.Type msgType,final String strArg1, final String strArg2,final String strAgr3,final int intArg1, final double latitude,
                              final double longitude, final boolean isResend, final Uri uri) {

        if (msgType == EMMessage.Type.TXT) {
            sendText(strArg1, strArg2,strAgr3,intArg1);
        } else if (msgType == EMMessage.Type.IMAGE) {
            sendPicture(strArg1);
        } else if (msgType == EMMessage.Type.LOCATION) {
            sendLocationMsg(latitude, longitude, "", strArg1);
        } else if (msgType == EMMessage.Type.VOICE) {
            sendVoice(strArg1, strArg2, strAgr3,isResend);
        } else if (msgType == EMMessage.Type.VIDEO) {
            sendVideo(strArg1, strArg2, intArg1);
        } else if (msgType == EMMessage.Type.FILE) {
            sendFile(uri);
        }
    }

    private void clearUnreadMsgCount() {
        if (conversation != null)
            conversation.resetUnreadMsgCount();
    }

    /**
     * Small expressions go into the input through SmileUtils and are sent with the typed text; big
     * ones are sent at once as their own message.
     */
    @Override
    public void onDefauleExpressionClicked(String name) {
        mEditTextContent.append(SmileUtils.getSmiledText(this, name));
    }

    @Override
    public void onBigExpressionClicked(String name) {
        // The body is the expression's name and textType is Constant.MSG_EXPRESSION; as a text
        // send it goes through addChat.
        addChat(EMMessage.Type.TXT, name, null,null, Constant.MSG_EXPRESSION, 0, 0, false, null);

    }

    @Override
    public void onDeleteExpressionClicked(String name) {
    }

    @Override
    protected void onReciveNewMessage(EMMessage message, String fromNumber, String statId) {
        // Group messages are matched by their target, single ones by sender; a message for any
        // other chat only raises a notification. A match is marked read and stored at the front of
        // savedMsgs like a sent one, with newMsgCount raised so paging skips it.
        String msgUserNumber = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : fromNumber;
        if (!msgUserNumber.equals(toChatUsername)) {
            notifyNewMessage(message);
        } else {
            clearUnreadMsgCount();
            savedMsgs.add(0, message);
            newMsgCount++;
            adapter.addDataAtEnd(message);
        }
    }

    @Override
    protected void onReciveCMDMessage(EMMessage message) {
    }

    @Override
    protected void onReciveAckMessage(EMMessage message) {
        // Redraws the list so rows reflect the changed message state.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onConnectionConnected() {
    }

    @Override
    protected void onConnectionDisconnected(int error) {
    }

    @Override
    protected void onDeliveryAckMessage(EMMessage message) {
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onGroupDestroied(final String groupId, final String groupName) {
        // Posted to the UI thread because it shows a toast and finishes the activity; the text is
        // loaded when the Runnable is built. Only the open group's id closes the screen.
        runOnUiThread(new Runnable() {
            String destroyedText = getResources().getString(R.string.the_current_group);

            public void run() {
                if (toChatUsername.equals(groupId)) {
                    android.widget.Toast.makeText(ChatActivity.this, destroyedText, android.widget.Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected void onGroupUserRemoved(final String groupId, final String groupName) {
        // Same pattern as onGroupDestroied, for being removed from the open group.
        runOnUiThread(new Runnable() {
            String removedText = getResources().getString(R.string.you_are_group);

            public void run() {
                if (toChatUsername.equals(groupId)) {
                    Toast.makeText(ChatActivity.this, removedText, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }

    @Override
    protected int getFilterPriority() {
        return TYPE_CHAT;
    }

    @Override
    public void onCopyMessage(int position) {
        // Reads the row's body as TextMessageBody, so copying is meant for text rows; the popup
        // offers it according to the canCopy flag given to onMsgItemLongClicked.
        EMMessage copyMsg = ((EMMessage) adapter.getItem(position));
        clipboard.setText(((TextMessageBody) copyMsg.getBody()).getMessage());

    }

    @Override
    public void onDeleteMessage(int position) {
        // Removes the message from the SDK conversation and from the adapter; the two logs show
        // the adapter count before and after.
        EMMessage deleteMsg = ((EMMessage) adapter.getItem(position));
        int size = adapter.getCount();
        Logg.e("onDeleteMessage1--size = " + size);
        conversation.removeMessage(deleteMsg.getMsgId());
        adapter.refreshDelete(deleteMsg);
        Logg.e("onDeleteMessage2--size = " + adapter.getCount());
    }

    @Override
    public void onMsgItemLongClicked(final int position, boolean canCopy) {
        // The popup opens at the bottom edge of the title view's window and reports copy or delete
        // back through this activity's listener methods.
        final CopyPopWindows popView = new CopyPopWindows(this, position, canCopy, "删除");
        popView.setListener(this);
		popView.showAtLocation(titleView, Gravity.BOTTOM , 0, 0);
    }

    @Override
    public void onResendMsg(final int position) {
        DialogUtil.showDoubleTitleDialog(this, getString(R.string.ql_resend), getString(R.string.cancel),
                getString(R.string.queren), null, new DialogBean.OnDialogClickListener() {
                    @Override
                    public boolean onClick(View v) {
                        // Confirming posts the work so it runs after the dialog's click handling.
                        // The message is read before onDeleteMessage because the position no
                        // longer points to it once the row is removed; a copy is then sent as a
                        // new message.
                        ChatActivity.this.handler.post(new Runnable() {

                            @Override
                            public void run() {
                                EMMessage msg = (EMMessage) adapter.getItem(position);
                                onDeleteMessage(position);
                                resendMessage(msg);
                            }
                        });
                        return false;
                    }
                });
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // Each event's data is cast to EMMessage before the switch. Read acks and offline messages
        // both go to onReciveAckMessage, which only redraws the list; delivery acks redraw
        // directly.
        final EMMessage message = (EMMessage) event.getData();
        switch (event.getEvent()) {
            case EventNewMessage:
                final String from = message.getFrom();
                onReciveNewMessage(message, from, message.getMsgId());
                break;
            case EventReadAck:
                onReciveAckMessage(message);
                break;
            case EventDeliveryAck:
                adapter.notifyDataSetChanged();
                break;
            case EventOfflineMessage:
                onReciveAckMessage(message);
                break;

            default:
                break;
        }

    }

    public ListView getListView() {
        return listView;
    }
}
