package com.cytabex.yuanpuapp.ql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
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
			EMMessage message = EMMessage.createSendMessage(body instanceof File ? EMMessage.Type.IMAGE : EMMessage.Type.TXT);
			message.addBody(body instanceof File ? new ImageMessageBody((File) body) : new TextMessageBody((String) body));
			message.setAttribute("textType", 0);
			message.setReceipt("yp" + b);
			EMChatManager.getInstance().sendMessage(message, null);
		}
	}

	private static Activity child(Activity parent) throws Exception {
		Activity child = AppRun.start(shadowOf(parent).peekNextStartedActivityForResult().intent);
		AppRun.settle();
		return child;
	}

	private static void back(Activity parent, Activity child) throws Exception {
		assertTrue(child.isFinishing());
		ShadowActivity.IntentForResult started = shadowOf(parent).getNextStartedActivityForResult();
		shadowOf(parent).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppRun.settle();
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
		Activity grid = child(viewer);
		TextView right = (TextView) grid.findViewById(R.id.titleview_youbian_btnleft);
		assertEquals("选择", right.getText().toString());
		right.performClick();
		AppRun.settle(200);
		((GridView) grid.findViewById(R.id.scanGridView)).getChildAt(0).findViewById(R.id.alphaView).performClick();
		assertTrue(AppRun.texts(grid.getWindow().getDecorView()).contains("已选择1张图片"));
		right.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		grid.onBackPressed();
		back(viewer, grid);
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
		for (String text : new String[] { "周末去爬山", "今天下雨", "爬山要带水" }) {
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setChatType(EMMessage.ChatType.GroupChat);
			message.addBody(new TextMessageBody(text));
			message.setAttribute("textType", 0);
			message.setReceipt(hxid);
			EMChatManager.getInstance().sendMessage(message, null);
		}
		Activity search = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ChatSearchRecordAct.class)
				.putExtra("para_key", hxid));
		EditText words = (EditText) search.findViewById(R.id.search_ed);
		words.setText("爬山");
		AppRun.settle(200);
		List<String> found = AppRun.texts(search.findViewById(R.id.resultListView));
		assertTrue(found.toString(), found.contains("周末去爬山") && found.contains("爬山要带水") && !found.contains("今天下雨"));
		words.setText("下雪");
		assertEquals(View.VISIBLE, search.findViewById(R.id.resultTextView).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.resultListView).getVisibility());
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
