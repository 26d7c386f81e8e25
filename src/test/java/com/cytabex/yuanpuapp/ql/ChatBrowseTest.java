package com.cytabex.yuanpuapp.ql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.chat.SouSuoAct;
import com.cytabex.yuanpuapp.entity.Chatlist;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.BackendServer;

/** Looking back through a chat: its pictures, its records, and people to chat with. */
@RunWith(RobolectricTestRunner.class)
public class ChatBrowseTest {

	private BackendServer mServer;

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** a logged in (also to the IM stand-in) with the given server commands, and what a has sent to b. */
	private void seed(String a, String b, String commands, Object... sent) throws Exception {
		mServer = AppRun.server("{\"accounts\":[{\"uid\":\"" + a + "\",\"pin\":\"tok" + a + "\"}],\"commands\":{" + commands + "}}");
		AppRun.logIn(a, "tok" + a, null);
		EMChatManager.getInstance().login("yp" + a, "", null);
		for (Object body : sent) {
			send("yp" + b, false, body);
		}
	}

	/** Sends a text (or a picture, for a file) to the IM user or group. */
	private static void send(String to, boolean group, Object body) {
		EMMessage message = EMMessage.createSendMessage(body instanceof File ? EMMessage.Type.IMAGE : EMMessage.Type.TXT);
		if (group) {
			message.setChatType(EMMessage.ChatType.GroupChat);
		}
		message.addBody(body instanceof File ? new ImageMessageBody((File) body) : new TextMessageBody((String) body));
		message.setAttribute("textType", 0);
		message.setReceipt(to);
		EMChatManager.getInstance().sendMessage(message, null);
	}

	private static int pictureRows(Activity chat) {
		ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.list)).getRefreshableView();
		int count = 0;
		for (int i = 0; i < rows.getChildCount(); i++) {
			View picture = rows.getChildAt(i).findViewById(R.id.iv_chatimage);
			if (picture != null && picture.getVisibility() == View.VISIBLE) {
				count++;
			}
		}
		return count;
	}

	/**
	 * A picture of the chat opens the viewer at it; the viewer's list of all pictures deletes the one selected,
	 * the viewer keeps the other, and the chat drops the deleted one when it shows again.
	 */
	@Test
	public void scanPicturesAndDeleteOne() throws Exception {
		seed("401", "402", "", File.createTempFile("one", ".jpg"), "看看", File.createTempFile("two", ".jpg"));
		ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "402")
						.putExtra("username", "李四")).setup();
		AppRun.settle();
		Activity chat = chatScreen.get();
		ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.list)).getRefreshableView();
		assertEquals(2, pictureRows(chat));
		rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.bubble).performClick();
		Activity viewer = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.viewpager);
		assertEquals(1, pager.getCurrentItem());
		viewer.findViewById(R.id.scanListIV).performClick();
		Activity grid = AppRun.child(viewer);
		TextView right = (TextView) grid.findViewById(R.id.titleview_youbian_btnleft);
		assertEquals("选择", right.getText().toString());
		right.performClick();
		AppRun.settle(200);
		((GridView) grid.findViewById(R.id.scanGridView)).getChildAt(0).findViewById(R.id.alphaView).performClick();
		assertTrue(AppRun.texts(grid.getWindow().getDecorView()).contains("已选择1张图片"));
		right.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		grid.onBackPressed();
		AppRun.back(viewer, grid);
		assertEquals(1, pager.getAdapter().getCount());

		chatScreen.pause().resume();
		AppRun.settle();
		assertEquals(1, pictureRows(chat));
	}

	/** The group's records searched from its details: the text messages holding the words; other words find nothing. */
	@Test
	public void searchRecords() throws Exception {
		seed("411", "412", "");
		String hxid = EMGroupManager.getInstance().createPrivateGroup("群聊", "", new String[] { "yp412" }, true).getGroupId();
		for (String text : new String[] { "今天下雨", "周末去爬山", "今天下雨", "爬山要带水", "1", "2", "3", "4", "5", "6", "7", "8" }) {
			send(hxid, true, text);
		}
		Activity search = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ChatSearchRecordAct.class)
				.putExtra("para_key", hxid));
		EditText words = (EditText) search.findViewById(R.id.search_ed);
		words.setText("爬山");
		AppRun.settle(200);
		List<String> found = AppRun.texts(search.findViewById(R.id.resultListView));
		assertTrue(found.toString(), found.contains("周末去爬山") && found.contains("爬山要带水") && !found.contains("今天下雨"));
		ListView records = (ListView) search.findViewById(R.id.resultListView);
		records.performItemClick(records.getChildAt(0), 0, 0);
		Intent atRecord = AppRun.nextStarted();
		assertEquals(ChatActivity.class.getName(), atRecord.getComponent().getClassName());
		assertEquals(hxid, atRecord.getStringExtra("groupId"));
		assertEquals(1, atRecord.getIntExtra("secrchIndex", -1));
		assertTrue((atRecord.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		// paged, the chat would show only the newest ten; at the record it shows all and seeks to the record's index
		ListView rows = ((PullToRefreshListView) AppRun.start(atRecord).findViewById(R.id.list)).getRefreshableView();
		AppRun.settle();
		assertEquals(12, rows.getAdapter().getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
		assertEquals(1, rows.getFirstVisiblePosition());
		words.setText("下雪");
		assertEquals(View.VISIBLE, search.findViewById(R.id.resultTextView).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.resultListView).getVisibility());
	}

	/** Pulls the chat's list down by touch, as a finger would, and lets it load. */
	private static void pull(PullToRefreshListView pull) throws Exception {
		long t = SystemClock.uptimeMillis();
		for (int[] at : new int[][] { { MotionEvent.ACTION_DOWN, 100 }, { MotionEvent.ACTION_MOVE, 150 },
				{ MotionEvent.ACTION_MOVE, 160 }, { MotionEvent.ACTION_MOVE, 1000 },
				{ MotionEvent.ACTION_UP, 1000 } }) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, at[0], 50, at[1], 0));
		}
		AppRun.settle();
	}

	/** a's chat with b holding 15 stored messages, the newest 10 shown. */
	private ActivityController<ChatActivity> chatWithHistory(String a, String b) throws Exception {
		return chatWithHistory(a, b, 15);
	}

	private ActivityController<ChatActivity> chatWithHistory(String a, String b, int count) throws Exception {
		Object[] sent = new Object[count];
		for (int i = 0; i < sent.length; i++) {
			sent[i] = "第" + i + "条";
		}
		seed(a, b, "", sent);
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", b)).setup();
		AppRun.settle();
		return chat;
	}

	/** The texts of the messages the chat shows, oldest first. */
	private static List<String> messages(PullToRefreshListView list) {
		ListAdapter rows = list.getRefreshableView().getAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			if (rows.getItem(i) instanceof EMMessage && ((EMMessage) rows.getItem(i)).getBody() instanceof TextMessageBody) {
				shown.add(((TextMessageBody) ((EMMessage) rows.getItem(i)).getBody()).getMessage());
			}
		}
		return shown;
	}

	private static void say(Activity chat, String text) throws Exception {
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
		chat.findViewById(R.id.btn_send).performClick();
		AppRun.settle();
	}

	/** Messages sent while the chat is open stay at its end; pulling down brings only the older history, each once. */
	@Test
	public void olderHistoryLeavesOutNewMessages() throws Exception {
		Activity chat = chatWithHistory("431", "432").get();
		say(chat, "新一");
		say(chat, "新二");
		PullToRefreshListView list = (PullToRefreshListView) chat.findViewById(R.id.list);
		list.getRefreshableView().setSelection(0);
		pull(list);
		assertEquals(PullToRefreshListView.Mode.DISABLED, list.getMode());
		List<String> shown = messages(list);
		assertEquals(17, shown.size());
		assertEquals(Arrays.asList("第0条", "第14条", "新一", "新二"), Arrays.asList(shown.get(0), shown.get(14), shown.get(15), shown.get(16)));
	}

	/** A history longer than the 300 messages read at a time opens with its newest messages at the end, in order. */
	@Test
	public void longHistoryOpensAtItsNewest() throws Exception {
		Activity chat = chatWithHistory("471", "472", 301).get();
		List<String> shown = messages((PullToRefreshListView) chat.findViewById(R.id.list));
		assertEquals(Arrays.asList("第291条", "第300条"), Arrays.asList(shown.get(0), shown.get(shown.size() - 1)));
	}

	/** 清空记录 → 确定 empties the open chat as if it had no history: nothing to pull, no refresh left hanging. */
	@Test
	public void emptyHistory() throws Exception {
		Activity chat = chatWithHistory("431", "432").get();
		PullToRefreshListView pull = (PullToRefreshListView) chat.findViewById(R.id.list);
		assertTrue(AppRun.texts(pull).contains("第5条"));
		((ChatActivity) chat).emptyHistory(null);
		Activity dialog = AppRun.child(chat);
		((AlertDialog) dialog).ok(null);
		AppRun.back(chat, dialog);
		assertEquals(0, EMChatManager.getInstance().getConversation("yp432").getMsgCount());
		assertEquals(Arrays.asList(), AppRun.texts(pull.getRefreshableView()));
		assertEquals(PullToRefreshListView.Mode.DISABLED, pull.getMode());
		pull(pull);
		assertFalse(pull.isRefreshing());
	}

	/** Emptied from its group details (清空聊天记录 → 确认), the open group chat has nothing to pull; what is sent next shows alone. */
	@Test
	public void emptyFromGroupDetails() throws Exception {
		seed("451", "452", "");
		String hxid = EMGroupManager.getInstance().createPrivateGroup("群聊", "", new String[] { "yp452" }, true).getGroupId();
		for (int i = 0; i < 13; i++) {
			send(hxid, true, "第" + i + "条");
		}
		Activity chat = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("chatType", ChatActivity.CHATTYPE_GROUP).putExtra("groupId", hxid));
		AppRun.settle();
		PullToRefreshListView pull = (PullToRefreshListView) chat.findViewById(R.id.list);
		chat.findViewById(R.id.imageview_youbian_btnright).performClick();
		Activity details = AppRun.child(chat);
		details.findViewById(R.id.Groupremove).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		details.onBackPressed();
		AppRun.back(chat, details);
		assertEquals(PullToRefreshListView.Mode.DISABLED, pull.getMode());
		pull(pull);
		assertFalse(pull.isRefreshing());
		say(chat, "新话");
		assertEquals(Arrays.asList("新话"), messages(pull));
	}

	/** A picture sent and then deleted from the chat's picture list leaves the older history whole: pulled down, each shows once. */
	@Test
	public void deletedPictureKeepsOlderHistory() throws Exception {
		ActivityController<ChatActivity> chatScreen = chatWithHistory("461", "462");
		Activity chat = chatScreen.get();
		chat.findViewById(R.id.gengduo).performClick();
		chat.findViewById(R.id.sendPic).performClick();
		shadowOf(chat).receiveResult(AppRun.nextStarted(), Activity.RESULT_OK,
				new Intent().putExtra("from_picture", true).putExtra("cameraFile", File.createTempFile("new", ".jpg").getPath()));
		AppRun.settle();
		ListView rows = ((PullToRefreshListView) chat.findViewById(R.id.list)).getRefreshableView();
		rows.setSelection(rows.getCount() - 2);
		AppRun.settle();
		rows.getChildAt(rows.getChildCount() - 2).findViewById(R.id.bubble).performClick();
		Activity viewer = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		viewer.findViewById(R.id.scanListIV).performClick();
		Activity grid = AppRun.child(viewer);
		grid.findViewById(R.id.titleview_youbian_btnleft).performClick();
		AppRun.settle(200);
		((GridView) grid.findViewById(R.id.scanGridView)).getChildAt(0).findViewById(R.id.alphaView).performClick();
		grid.findViewById(R.id.titleview_youbian_btnleft).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		chatScreen.pause().resume();
		AppRun.settle();
		PullToRefreshListView list = (PullToRefreshListView) chat.findViewById(R.id.list);
		list.getRefreshableView().setSelection(0);
		AppRun.settle();
		pull(list);
		List<String> shown = messages(list);
		assertEquals(15, shown.size());
		assertEquals(Arrays.asList("第0条", "第5条", "第14条"), Arrays.asList(shown.get(0), shown.get(5), shown.get(14)));
	}

	/** A person whose chat holds the key twice is one search row; it opens a screen of both records under his name. */
	@Test
	public void severalMatchedRecords() throws Exception {
		seed("441", "442", "");
		for (String text : new String[] { "周末去爬山", "今天下雨", "爬山要带水" }) {
			send("gr442", false, text);
		}
		Chatlist person = new Chatlist();
		person.r_name = "李四";
		person.r_mobile = "442";
		YPApplication.getInstance().sousuoList = new ArrayList<>(Arrays.asList(person));
		Activity search = Robolectric.buildActivity(SouSuoAct.class).setup().get();
		((EditText) search.findViewById(R.id.search_contact_edit)).setText("爬山");
		AppRun.settle(200);
		ListView rows = (ListView) search.findViewById(R.id.sousuolistview);
		rows.getChildAt(1).performClick();
		Activity records = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		List<String> shown = AppRun.texts(records.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("李四") && shown.contains("共2条与“爬山”相关的聊天信息")
				&& shown.contains("周末去爬山") && shown.contains("爬山要带水") && !shown.contains("今天下雨"));
	}

	/** People searched from the chat list's menu; a found one opens a chat with him, a name nobody has finds nothing. */
	@Test
	public void searchMembers() throws Exception {
		seed("421", "422", "\"Search\":{\"records\":[{\"tab\":\"list0\",\"pid\":\"422\",\"name\":\"李四\"},"
				+ "{\"tab\":\"list1\",\"pid\":\"423\",\"name\":\"李小龙\"}]}");
		Activity list = Robolectric.buildActivity(ChatContactListAct.class).setup().get();
		AppRun.settle();
		list.findViewById(R.id.imageview_youbian_btnright).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_layout2)
				.performClick();
		Activity search = AppRun.start(AppRun.nextStarted());
		EditText words = (EditText) search.findViewById(R.id.search_ed);
		words.setText("王");
		words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.settle();
		assertEquals(View.VISIBLE, search.findViewById(R.id.resultTextView).getVisibility());
		words.setText("李");
		words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.settle();
		ListView people = (ListView) search.findViewById(R.id.resultListView);
		assertEquals(Arrays.asList("李四", "李小龙"), AppRun.texts(people));
		people.performItemClick(people.getChildAt(0), 0, 0);
		Intent chat = AppRun.nextStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("422", chat.getStringExtra("userId"));
	}
}
