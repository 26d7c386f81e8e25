package com.cytabex.yuanpuapp.ql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.chat.BaiduMapActivity;
import com.cytabex.yuanpuapp.chat.LiulantupianAct;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import server.BackendServer;

/**
 * One-to-one chat. The IM stand-in keeps every user's conversations for the whole run, so each
 * test uses its own pair of people (uid a and b).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private BackendServer mServer;

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** Two people, a's chat list holding b, a logged in. */
	private void seed(String a, String b) throws Exception {
		mServer = AppRun.server("{\"accounts\":[{\"uid\":\"" + a + "\",\"pin\":\"tok" + a + "\",\"name\":\"张三\"},"
				+ "{\"uid\":\"" + b + "\",\"pin\":\"tok" + b + "\",\"name\":\"李四\"}],"
				+ "\"commands\":{\"LChatsList\":{\"records\":[{\"owner\":\"" + a + "\",\"chatID\":\"c" + a + "\",\"pid\":\"" + b
				+ "\",\"name\":\"李四\",\"time\":\"1000\",\"type\":\"1\"}]},"
				+ "\"LChatsChoose\":{\"records\":[{\"ID\":\"" + b + "\",\"name\":\"李四\"},{\"ID\":\"9" + b + "\",\"name\":\"王五\"}]}}}");
		logIn(a);
	}

	private static void logIn(String uid) {
		EMChatManager.getInstance().logout(null);
		AppRun.logIn(uid, "tok" + uid, null);
	}

	/** The chat with b, opened the way the square and the search open it. */
	private static Activity openChat(String b) throws Exception {
		Activity chat = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
				.putExtra("userId", b).putExtra("username", "李四"));
		AppRun.settle();
		return chat;
	}

	private static ListView messages(Activity chat) {
		return ((PullToRefreshListView) chat.findViewById(R.id.list)).getRefreshableView();
	}

	/** The newest message row shown. */
	private static View lastMessage(Activity chat) {
		ListView list = messages(chat);
		for (int i = list.getChildCount() - 1; i >= 0; i--) {
			if (list.getChildAt(i).findViewById(R.id.bubble) != null) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static ListView conversations(Activity list) {
		return ((LazyListView) list.findViewById(R.id.pullfreshlistview)).getRefreshableView();
	}

	/** a opens b's row, writes text with a smiley from the panel and sends; b's list shows it unread until b opens it. */
	@Test
	public void textWithExpressionReachesReceiverUnread() throws Exception {
		seed("11", "12");
		Activity list = Robolectric.buildActivity(ChatContactListAct.class).setup().get();
		AppRun.settle();
		ListView rows = conversations(list);
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		Activity chat = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
		chat.findViewById(R.id.iv_emoticons).performClick();
		AppRun.settle(200);
		GridView smileys = (GridView) ((com.cytabex.yuanpuapp.ql.wigdt.ExpressionViewPager) chat.findViewById(R.id.mPagers))
				.getViewPagerAt(0).getChildAt(0);
		smileys.performItemClick(smileys.getChildAt(0), 0, 0);
		chat.findViewById(R.id.btn_send).performClick();
		AppRun.settle();
		TextView sent = (TextView) lastMessage(chat).findViewById(R.id.tv_chatcontent);
		assertEquals("你好[微笑]", sent.getText().toString());
		assertEquals(1, ((Spanned) sent.getText()).getSpans(0, sent.length(), ImageSpan.class).length);
		assertEquals("", ((EditText) chat.findViewById(R.id.et_sendmessage)).getText().toString());

		logIn("12");
		ActivityController<ChatContactListAct> listOfB = Robolectric.buildActivity(ChatContactListAct.class).setup();
		list = listOfB.get();
		AppRun.settle();
		rows = conversations(list);
		List<String> row = AppRun.texts(rows.getChildAt(2));
		assertTrue(row.toString(), row.contains("张三") && row.contains("你好[微笑]") && row.contains("1"));
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		chat = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		assertTrue(AppRun.texts(messages(chat)).contains("你好[微笑]"));
		listOfB.pause().resume();
		AppRun.settle();
		assertFalse(AppRun.texts(conversations(list).getChildAt(2)).contains("1"));
	}

	/** Empty text is not sent; when the server does not open the chat, nothing is sent either. */
	@Test
	public void emptyTextOrUnopenedChatSendsNothing() throws Exception {
		seed("71", "72");
		Activity chat = openChat("72");
		chat.findViewById(R.id.btn_send).performClick();
		AppRun.settle();
		assertEquals(null, lastMessage(chat));

		mServer.stop();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("在吗");
		chat.findViewById(R.id.btn_send).performClick();
		AppRun.settle();
		assertEquals("请求错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastMessage(chat));
		assertEquals(0, EMChatManager.getInstance().getConversation("yp72").getMsgCount());
	}

	/** A long press on a chat deletes it, on the server too: the list loaded again no longer has it. */
	@Test
	public void deleteChat() throws Exception {
		seed("81", "82");
		Activity list = Robolectric.buildActivity(ChatContactListAct.class).setup().get();
		AppRun.settle();
		ListView rows = conversations(list);
		assertEquals(4, rows.getCount());
		rows.getOnItemLongClickListener().onItemLongClick(rows, rows.getChildAt(2), 2, 2);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.deleteTextView)
				.performClick();
		AppRun.settle();
		assertEquals(3, rows.getCount());
		list = Robolectric.buildActivity(ChatContactListAct.class).setup().get();
		AppRun.settle();
		assertEquals(3, conversations(list).getCount());
	}

	/** A photo picked in the album, looked at in the photo browser and sent from there. */
	@Test
	public void pictureFromAlbum() throws Exception {
		seed("21", "22");
		File photo = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Media.photo = photo;
		Activity chat = openChat("22");
		chat.findViewById(R.id.gengduo).performClick();
		chat.findViewById(R.id.sendPic).performClick();
		Activity album = AppRun.child(chat);
		GridView grid = (GridView) album.findViewById(R.id.gridview_xiangjijiaojuan);
		grid.getChildAt(1).findViewById(R.id.img_item_xuanzetupian).performClick();
		Activity browser = AppRun.child(album);
		assertTrue(browser instanceof LiulantupianAct);
		browser.findViewById(R.id.check_wrap).performClick();
		assertEquals("发送(1/9)", ((TextView) browser.findViewById(R.id.youbianTextView)).getText().toString());
		browser.findViewById(R.id.youbianTextView).performClick();
		AppRun.back(album, browser);
		AppRun.back(chat, album);
		View bubble = lastMessage(chat);
		assertEquals(View.VISIBLE, bubble.findViewById(R.id.iv_chatimage).getVisibility());
		bubble.findViewById(R.id.bubble).performClick();
		assertEquals(ChatScanImageAct.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	/** The place the location stand-in gives, sent from the location screen; its row opens the place again. */
	@Test
	public void location() throws Exception {
		seed("31", "32");
		Activity chat = openChat("32");
		chat.findViewById(R.id.gengduo).performClick();
		chat.findViewById(R.id.sendLocation).performClick();
		Activity map = AppRun.child(chat);
		assertTrue(AppRun.texts(map.getWindow().getDecorView()).contains("发送"));
		for (View v : map.getWindow().getDecorView().getTouchables()) {
			v.performClick();
		}
		AppRun.back(chat, map);
		assertEquals("[位置] 浙江省杭州市西湖区", ((TextView) lastMessage(chat).findViewById(R.id.tv_chatcontent)).getText().toString());
		lastMessage(chat).findViewById(R.id.bubble).performClick();
		Intent shown = AppRun.nextStarted();
		assertEquals(BaiduMapActivity.class.getName(), shown.getComponent().getClassName());
		assertEquals(30.274085, shown.getDoubleExtra("latitude", 0), 1e-6);
	}

	/** A card picked from the contacts and confirmed goes out as a card row that opens the person's page. */
	@Test
	public void card() throws Exception {
		seed("41", "42");
		Activity chat = openChat("42");
		chat.findViewById(R.id.gengduo).performClick();
		chat.findViewById(R.id.sendCard).performClick();
		Activity cards = AppRun.child(chat);
		ListView lv = (ListView) cards.findViewById(R.id.lv);
		lv.getChildAt(1).findViewById(R.id.clickarea).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		AppRun.back(chat, cards);
		assertEquals("[名片] 王五", ((TextView) lastMessage(chat).findViewById(R.id.tv_chatcontent)).getText().toString());
		lastMessage(chat).findViewById(R.id.bubble).performClick();
		assertEquals("942", AppRun.nextStarted().getStringExtra("para_key"));
	}

	/** Press to talk: without a storage card nothing records; with one, a press under a second is too short, a longer one sends a voice note. */
	@Test
	public void voiceNote() throws Exception {
		seed("51", "52");
		Activity chat = openChat("52");
		chat.findViewById(R.id.btn_set_mode_voice).performClick();
		View talk = chat.findViewById(R.id.btn_press_to_speak);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		talk.dispatchTouchEvent(press(MotionEvent.ACTION_DOWN));
		assertEquals(chat.getString(R.string.Send_voice_need_sdcard_support), ShadowToast.getTextOfLatestToast());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		talk.dispatchTouchEvent(press(MotionEvent.ACTION_DOWN));
		talk.dispatchTouchEvent(press(MotionEvent.ACTION_UP));
		AppRun.settle();
		assertEquals(chat.getString(R.string.luyinshijiantaiduan), ShadowToast.getTextOfLatestToast());
		assertEquals(null, lastMessage(chat));

		talk.dispatchTouchEvent(press(MotionEvent.ACTION_DOWN));
		// the recorder measures the wall clock
		Thread.sleep(1100);
		talk.dispatchTouchEvent(press(MotionEvent.ACTION_UP));
		AppRun.settle();
		assertEquals("1\"", ((TextView) lastMessage(chat).findViewById(R.id.tv_length)).getText().toString());
	}

	/** A finger released near the bottom of the screen. */
	private static MotionEvent press(int action) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, 10, YPApplication.metrics.heightPixels - 10, 0);
	}

	/** A clip recorded on the recorder screen comes back with its length; a video of the phone picked in the grid goes out. */
	@Test
	public void video() throws Exception {
		seed("61", "62");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Media.video = File.createTempFile("clip", ".mp4");
		Activity chat = openChat("62");
		chat.findViewById(R.id.gengduo).performClick();
		chat.findViewById(R.id.sendVideo).performClick();
		Activity grid = AppRun.child(chat);
		GridView videos = (GridView) ((ViewGroup) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
		videos.performItemClick(videos.getChildAt(0), 0, 0);
		Activity recorder = AppRun.child(grid);
		recorder.findViewById(R.id.layout_video_capture_luzhianniu).performClick();
		// the recorder measures the wall clock
		Thread.sleep(1100);
		recorder.findViewById(R.id.layout_video_capture_luzhianniu).performClick();
		recorder.findViewById(R.id.layout_video_capture_bottom_send_tv).performClick();
		AppRun.settle();
		assertTrue(recorder.isFinishing());
		assertTrue(shadowOf(recorder).getResultIntent().getIntExtra("duration", 0) >= 1000);
		// not handed back: this host's media scanner gives the clip no uri to look up
		shadowOf(grid).getNextStartedActivityForResult();

		videos.performItemClick(videos.getChildAt(1), 1, 1);
		AppRun.back(chat, grid);
		assertEquals("3\"", ((TextView) lastMessage(chat).findViewById(R.id.tv_length)).getText().toString());
	}

	/** Media store stand-in for the album and the video grid: one photo, one video. */
	public static class Media extends ContentProvider {
		static File photo;
		static File video;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			File file = uri.toString().contains("video") ? video : photo;
			MatrixCursor cursor = new MatrixCursor(projection);
			Object[] row = new Object[projection.length];
			for (int i = 0; i < row.length; i++) {
				String column = projection[i];
				row[i] = column.equals(MediaStore.MediaColumns.DATA) ? file.getAbsolutePath()
						: column.equals(MediaStore.Video.Media.DURATION) ? "3000"
						: column.equals(MediaStore.MediaColumns.SIZE) ? String.valueOf(file.length()) : "1";
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}
}
