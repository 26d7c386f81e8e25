/*
 * Drives the info square, my messages, nearby people and posting screens against a BackendServer
 * seeded from the DATA text block. The data holds two OMsgList messages, an open one by another
 * user and an ended one by the logged-in user, and three OMeetList people with fatesort 1 or 2.
 * logIn runs before every test and signs in as account 1001. stop stops the server and clears the
 * location-radius property that one test sets. Helpers locate screens and rows: fromNearByMenu
 * reaches a screen through the nearby page's title menu, card finds a list row by its text,
 * shownList finds the visible ListView, latestPopup returns the newest popup's content, and
 * picture writes a small JPEG for the album pick.
 */
package com.cytabex.yuanpuapp.oy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.ql.ChatActivity;
import com.cytabex.yuanpuapp.ui.LazyListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.List;

import server.BackendServer;

/** 信息广场、我的信息、偶遇知音（附近的人）和发布信息，对着后台替身 */
@RunWith(RobolectricTestRunner.class)
public class InfoSquareTest {

	/**
	 * Message 5002 belongs to uid 1001 and has flag "0". The tests expect it in my messages as
	 * ended and with chat disabled in the square. Two people have fatesort "1" and one has "2",
	 * which gives the "2人" and "1人" counts on the nearby tabs.
	 */
	private static final String DATA = """
			{"accounts": [{"uid": "1001", "mobile": "13800000001", "pwd": "abc123", "pin": "pin1001", "surname": "张", "name": "三", "sex": "1"}],
			 "commands": {
			  "OMsgList": {"records": [
			   {"msgID": "5001", "pid": "2001", "name": "王五", "sex": "1", "content": "周末一起去爬山", "ptime": "2016-06-01 10:00:00",
			    "pend": "2016-06-05 18:00", "address": "上海", "fatevalue": "86", "pictures": "", "flag": "1"},
			   {"msgID": "5002", "pid": "1001", "name": "张三", "sex": "1", "content": "上周的球赛", "ptime": "2016-05-01 09:00:00",
			    "pend": "2016-05-02 18:00", "address": "", "pictures": "", "flag": "0"}]},
			  "OMeetList": {"records": [
			   {"pid": "2002", "name": "赵六", "sex": "2", "fatevalue": "74", "fatesort": "1", "friend_num": "8", "rel_num": "15", "address": "北京"},
			   {"pid": "2003", "name": "孙七", "sex": "1", "fatevalue": "68", "fatesort": "2", "friend_num": "5", "rel_num": "8", "address": "上海"},
			   {"pid": "2004", "name": "周八", "sex": "1", "fatevalue": "72", "fatesort": "1", "friend_num": "3", "rel_num": "6", "address": ""}]}}}
			""";

	private BackendServer mServer;

	@Before
	public void logIn() throws Exception {
		mServer = AppRun.server(DATA);
		// Logging in with a display name lets a posted message show the poster's name.
		AppRun.logIn("1001", "pin1001", "张三");
	}

	@After
	public void stop() {
		mServer.stop();
		// Cleared here so the radius "0" set by the publish test does not carry over.
		System.clearProperty("yuanpu.location.radius");
	}

	@Test
	public void squareShowsMessagesAndOpensChatAndPage() throws Exception {
		Activity square = fromNearByMenu(R.id.ll_layout2);
		// The square reached from this menu row is started with para_key false, the same way the
		// delete test starts it.
		assertFalse(square.getIntent().getBooleanExtra("para_key", true));
		List<String> texts = AppRun.texts(square.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("信息广场", "王五", "周末一起去爬山", "位置：上海", "上周的球赛")));

		View card = card(square, "周末一起去爬山");
		card.findViewById(R.id.friend_liaoliao).performClick();
		Intent chat = AppRun.nextStarted();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("2001", chat.getStringExtra("userId"));
		// The avatar opens the poster's home page with the name in para_key2.
		card.findViewById(R.id.friend_icon).performClick();
		Intent page = AppRun.nextStarted();
		assertEquals(DuifangZhuyeAct.class.getName(), page.getComponent().getClassName());
		assertEquals("王五", page.getStringExtra("para_key2"));
		// 自己发的、已结束的信息不能聊
		assertFalse(card(square, "上周的球赛").findViewById(R.id.friend_liaoliao).isEnabled());
	}

	@Test
	public void myMessagesDeleteAFinishedOne() throws Exception {
		Activity mine = fromNearByMenu(R.id.ll_layout3);
		List<String> texts = AppRun.texts(mine.getWindow().getDecorView());
		// My messages lists only the user's own message, marked as ended.
		assertTrue(texts.toString(), texts.containsAll(List.of("我的信息", "上周的球赛", "已结束")));
		assertFalse(texts.contains("周末一起去爬山"));

		ListView list = ((LazyListView) mine.findViewById(R.id.pullfreshlistview)).getRefreshableView();
		View old = card(mine, "上周的球赛");
		// The long-click listener is called directly with the row and its list position, which
		// opens the delete popup.
		list.getOnItemLongClickListener().onItemLongClick(list, old, list.getPositionForView(old), 0);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		pop.getContentView().findViewById(R.id.deleteTextView).performClick();
		AppRun.settle();
		// After deleting the only entry, the empty-list text is shown.
		assertTrue(AppRun.texts(mine.getWindow().getDecorView()).contains("暂无信息"));

		// A fresh square no longer lists the deleted message, so the deletion reached the server.
		Intent again = new Intent(RuntimeEnvironment.getApplication(), InfoSquareAct.class).putExtra("para_key", false);
		Activity square = AppRun.start(again);
		AppRun.settle();
		assertFalse(AppRun.texts(square.getWindow().getDecorView()).contains("上周的球赛"));
	}

	@Test
	public void nearbyListsPeopleByKindAndOpensTheirPage() throws Exception {
		Activity nearby = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), NearByAct.class));
		AppRun.settle();
		// 第一条的类别（亲友）是起始 Tab，只列这一类
		TabHost tabs = (TabHost) nearby.findViewById(android.R.id.tabhost);
		// The starting tab follows the first record's kind. The first person has fatesort "1", so
		// tab 1 opens, listing only that kind.
		assertEquals(1, tabs.getCurrentTab());
		List<String> texts = AppRun.texts(nearby.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("偶遇知音", "2人", "赵六", "位置：北京", "周八")));
		assertFalse(texts.contains("孙七"));

		// Tab 2 lists only the single fatesort "2" person.
		tabs.setCurrentTab(2);
		AppRun.settle();
		texts = AppRun.texts(nearby.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.containsAll(List.of("1人", "孙七")));
		assertFalse(texts.contains("赵六"));

		// The visible list is looked up because each tab has its own list; the child at position 1
		// opens the page of 2003.
		ListView list = shownList(nearby.getWindow().getDecorView());
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent page = AppRun.nextStarted();
		assertEquals(DuifangZhuyeAct.class.getName(), page.getComponent().getClassName());
		assertEquals("2003", page.getStringExtra("para_key"));
	}

	@Test
	public void postAMessageWithAPictureShowsItInTheSquare() throws Exception {
		Activity square = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), InfoSquareAct.class));
		AppRun.settle();
		// The title's left button starts the posting screen.
		square.findViewById(R.id.titleview_youbian_btnleft).performClick();
		Intent create = AppRun.nextStarted();
		Activity act = AppRun.start(create);
		AppRun.settle();

		((EditText) act.findViewById(R.id.infoEditText)).setText("周六去西湖划船");
		act.findViewById(R.id.dateLayout).performClick();
		// Confirming the date popup without changes keeps its default end time. The shown text is
		// saved to compare with the posted card.
		latestPopup().findViewById(R.id.time_queding).performClick();
		String end = AppRun.texts(act.findViewById(R.id.dateTV)).get(0);

		GridView grid = (GridView) act.findViewById(R.id.infoGridView);
		// Tapping the first grid cell opens the picture popup, and the album entry starts an
		// ACTION_PICK request.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		latestPopup().findViewById(R.id.albumTextView).performClick();
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result is fed back by hand with a file URI; the grid then grows to two cells.
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		AppRun.settle();
		assertEquals(2, grid.getAdapter().getCount());

		act.findViewById(R.id.ll_publish).performClick();
		AppRun.settle();
		// Publishing finishes the posting screen with RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());

		// Handing that result to the square makes it reload and show the new card with name, text,
		// end time, location and one picture.
		shadowOf(square).receiveResult(create, Activity.RESULT_OK, null);
		AppRun.settle();
		View card = card(square, "周六去西湖划船");
		List<String> texts = AppRun.texts(card);
		assertTrue(texts.toString(), texts.containsAll(List.of("张三", "周六去西湖划船", "截止时间：" + end, "位置：浙江省杭州市西湖区")));
		assertEquals(1, ((GridView) card.findViewById(R.id.friend_gridView)).getAdapter().getCount());
	}

	@Test
	public void publishNeedsTextEndTimeAndPlace() throws Exception {
		// With the radius set to "0", the publish below finds no location.
		System.setProperty("yuanpu.location.radius", "0");
		Activity act = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), CreateNearByInfoAct.class));
		AppRun.settle();
		View publish = act.findViewById(R.id.ll_publish);
		EditText text = (EditText) act.findViewById(R.id.infoEditText);
		text.setText("很".repeat(150));
		// 150 characters are cut to 140 by the input, and publish stays disabled while no end time
		// is set.
		assertEquals(140, text.length());
		assertFalse(publish.isEnabled());

		// 结束时间不能早于现在：今年的月份从本月起，换到明年才从 1 月起
		act.findViewById(R.id.dateLayout).performClick();
		View pop = latestPopup();
		NumberPicker year = (NumberPicker) pop.findViewById(R.id.year_picker);
		NumberPicker month = (NumberPicker) pop.findViewById(R.id.month_picker);
		// Calendar.MONTH is zero-based, so in the current year the month picker starts at this
		// month.
		assertEquals(Calendar.getInstance().get(Calendar.MONTH), month.getMinValue());
		// Moving the year picker from index 0 to 1 lowers the month minimum to 0, January.
		shadowOf(year).getOnValueChangeListener().onValueChange(year, 0, 1);
		assertEquals(0, month.getMinValue());
		pop.findViewById(R.id.time_queding).performClick();
		// The confirmed end date starts with next year.
		assertTrue(AppRun.texts(act.findViewById(R.id.dateTV)).get(0).startsWith((Calendar.getInstance().get(Calendar.YEAR) + 1) + "-"));
		assertTrue(publish.isEnabled());

		// 没有定位时不发布
		publish.performClick();
		AppRun.settle();
		// Publishing without a location only shows this toast; the screen stays open and publish
		// stays enabled.
		assertEquals("未获取到地理位置", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		assertTrue(publish.isEnabled());
	}

	/** 偶遇知音右上角的菜单项打开的信息广场 */
	private Activity fromNearByMenu(int item) throws Exception {
		Activity nearby = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), NearByAct.class));
		AppRun.settle();
		nearby.findViewById(R.id.imageview_youbian_btnright).performClick();
		latestPopup().findViewById(item).performClick();
		// The menu row starts a screen, which is then run and settled before it is returned.
		Activity square = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		return square;
	}

	/** 列表里显示这段内容的那一行 */
	private static View card(Activity act, String content) {
		// Only rows currently laid out are searched; the method returns null when no shown row
		// holds the text.
		ListView list = ((LazyListView) act.findViewById(R.id.pullfreshlistview)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (AppRun.texts(list.getChildAt(i)).contains(content)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static ListView shownList(View view) {
		// Depth-first: returns the first ListView in the tree that is currently shown, or null.
		if (view instanceof ListView && view.isShown()) {
			return (ListView) view;
		}
		if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				ListView list = shownList(((android.view.ViewGroup) view).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}

	private static View latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	private static File picture() throws Exception {
		// A 40 by 30 JPEG at quality 90, deleted when the JVM exits.
		File file = File.createTempFile("pick", ".jpg");
		file.deleteOnExit();
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
