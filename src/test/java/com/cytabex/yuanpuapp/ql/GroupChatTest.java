/*
 * Robolectric tests that drive the group chat screens against a seeded backend server and the IM
 * layer. seed starts the server with three accounts and a pick list, then logs in the first
 * person, and tearDown stops that server after each test. Tests that need an existing group first
 * create it in the IM layer as the owner's IM id ("yp" plus uid). They then put the returned group
 * id into the seeded member and chat list records, so the server and the IM layer name the same
 * group. Screens are walked by clicking views and following started activities through AppRun, and
 * the assertions read shown texts, adapter counts, toasts and the IM group store.
 */
package com.cytabex.yuanpuapp.ql;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.ui.LazyListView;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.BackendServer;

/**
 * Group chat. The IM stand-in keeps its users and groups for the whole run, so each test uses its
 * own people.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	/**
	 * Set only by seed, so every test must call seed or tearDown fails on a null server.
	 */
	private BackendServer mServer;

	@After
	public void tearDown() {
		mServer.stop();
	}

	/** Three people (张三 a logged in, 李四, 王五) whom a may pick, and the given chat records. */
	private void seed(String a, String b, String c, String commands) throws Exception {
		// LChatsChoose offers only b and c, never a, for picking. commands is appended right after
		// its closing brace, so it must be empty or start with a comma, e.g.
		// ",\"LChatsMember\":{...}".
		mServer = AppRun.server("{\"accounts\":[{\"uid\":\"" + a + "\",\"pin\":\"tok" + a + "\",\"name\":\"张三\"},"
				+ "{\"uid\":\"" + b + "\",\"pin\":\"tok" + b + "\",\"name\":\"李四\"},"
				+ "{\"uid\":\"" + c + "\",\"pin\":\"tok" + c + "\",\"name\":\"王五\"}],"
				+ "\"commands\":{\"LChatsChoose\":{\"records\":[{\"ID\":\"" + b + "\",\"name\":\"李四\"},{\"ID\":\"" + c
				+ "\",\"name\":\"王五\"}]}" + commands + "}}");
		logIn(a);
	}

	private static void logIn(String uid) {
		// Logging out first lets the IM layer switch to the new user; the token "tok"+uid matches
		// the pin seeded for that account.
		EMChatManager.getInstance().logout(null);
		AppRun.logIn(uid, "tok" + uid, null);
	}

	private static Activity chatList() throws Exception {
		// setup runs the list through create, start and resume, and settle lets its server load
		// finish before rows are read.
		Activity list = Robolectric.buildActivity(ChatContactListAct.class).setup().get();
		AppRun.settle();
		return list;
	}

	private static ListView rows(Activity list) {
		return ((LazyListView) list.findViewById(R.id.pullfreshlistview)).getRefreshableView();
	}

	/** a starts a group with both people from the chat list's menu and writes to it; 李四 finds it unread in his list. */
	@Test
	public void createGroupAndTalk() throws Exception {
		seed("101", "102", "103", "");
		Activity list = chatList();
		// The right title button opens a popup menu, and ll_layout1 in it starts the screen for
		// creating a group.
		list.findViewById(R.id.imageview_youbian_btnright).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_layout1)
				.performClick();
		Activity create = AppRun.show(AppRun.nextStarted());
		ListView people = (ListView) create.findViewById(R.id.country_lvcountry);
		// Both picked people come from LChatsChoose, so the confirm title counts them as "确定(2)".
		people.getChildAt(0).findViewById(R.id.clickarea).performClick();
		people.getChildAt(1).findViewById(R.id.clickarea).performClick();
		TextView ok = (TextView) create.findViewById(R.id.titleview_youbian_btnleft);
		assertEquals("确定(2)", ok.getText().toString());
		ok.performClick();
		AppRun.settle();
		// Confirming starts the new chat and finishes the create screen; the chat title's 3 counts
		// a plus the two picked.
		Activity chat = AppRun.show(AppRun.nextStarted());
		assertTrue(create.isFinishing());
		assertTrue(AppRun.texts(chat.getWindow().getDecorView()).contains("群聊(3)"));
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("大家好");
		chat.findViewById(R.id.btn_send).performClick();
		AppRun.settle();

		// Switching to 李四 and loading his list shows the group under all three names with the
		// unread count 1.
		logIn("102");
		List<String> row = AppRun.texts(rows(chatList()).getChildAt(2));
		assertTrue(row.toString(), row.contains("张三、李四、王五") && row.contains("大家好") && row.contains("1"));
	}

	/**
	 * The owner opens the group's details from its chat: three members; a blank name is refused, a new one is
	 * shown; leaving closes the details and the chat and takes the group off the list.
	 */
	@Test
	public void detailsRenameAndLeave() throws Exception {
		// Logging into the IM layer as yp201 makes 201 the group's owner; its id then goes into
		// both seeded records.
		EMChatManager.getInstance().login("yp201", "", null);
		String hxid = EMGroupManager.getInstance().createPrivateGroup("群聊", "", new String[] { "yp202", "yp203" }, true)
				.getGroupId();
		seed("201", "202", "203", ",\"LChatsMember\":{\"records\":[{\"hxid\":\"" + hxid + "\",\"mid\":\"201\",\"flag\":\"0\","
				+ "\"title\":\"老同学\",\"list\":[{\"ID\":\"201\",\"name\":\"张三\"},{\"ID\":\"202\",\"name\":\"李四\"},"
				+ "{\"ID\":\"203\",\"name\":\"王五\"}]}]},\"LChatsList\":{\"records\":[{\"owner\":\"201\",\"chatID\":\"c201\","
				+ "\"hxid\":\"" + hxid + "\",\"title\":\"老同学\",\"time\":\"1000\",\"type\":\"2\"}]}");
		Activity list = chatList();
		rows(list).performItemClick(rows(list).getChildAt(2), 2, 2);
		Activity chat = AppRun.child(list);
		chat.findViewById(R.id.imageview_youbian_btnright).performClick();
		Activity details = AppRun.child(chat);
		assertTrue(AppRun.texts(details.getWindow().getDecorView()).contains("聊天信息(3)"));
		// three members, the add cell and the owner's delete cell
		assertEquals(5, ((GridView) details.findViewById(R.id.gridViewWithHeaderAndFooter)).getAdapter().getCount());

		details.findViewById(R.id.GroupnameLayout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialoged)).setText("  ");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		assertEquals("更改后的群组名字不能为空", ShadowToast.getTextOfLatestToast());
		details.findViewById(R.id.GroupnameLayout).performClick();
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.dialoged)).setText("周末爬山");
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		AppRun.settle();
		assertEquals("周末爬山", ((TextView) details.findViewById(R.id.groupNamneTV)).getText().toString());

		// Leaving finishes the details and then the chat. The reloaded list drops the group's row,
		// and the IM layer no longer knows the group.
		details.findViewById(R.id.deleteandexitTv).performClick();
		AppRun.settle();
		AppRun.back(chat, details);
		AppRun.back(list, chat);
		assertEquals(3, rows(list).getCount());
		assertNull(EMGroupManager.getInstance().getGroup(hxid));
	}

	/** The owner adds 王五 from the pick list, where 李四 is already in; then removes 李四 in delete mode. */
	@Test
	public void addAndRemoveMember() throws Exception {
		// This group starts with only yp302 besides the owner, matching the two members in the
		// seeded record.
		EMChatManager.getInstance().login("yp301", "", null);
		String hxid = EMGroupManager.getInstance().createPrivateGroup("群聊", "", new String[] { "yp302" }, true).getGroupId();
		seed("301", "302", "303", ",\"LChatsMember\":{\"records\":[{\"hxid\":\"" + hxid + "\",\"mid\":\"301\",\"flag\":\"0\","
				+ "\"title\":\"两人\",\"list\":[{\"ID\":\"301\",\"name\":\"张三\"},{\"ID\":\"302\",\"name\":\"李四\"}]}]}");
		chatList();
		Activity details = AppRun.start(new android.content.Intent(RuntimeEnvironment.getApplication(), GroupDetailAct.class)
				.putExtra("para_key", hxid));
		AppRun.settle();
		GridView grid = (GridView) details.findViewById(R.id.gridViewWithHeaderAndFooter);
		// With two members shown at 0 and 1, position 2 is the add cell.
		grid.performItemClick(grid.getChildAt(2), 2, 2);
		Activity add = AppRun.child(details);
		ListView people = (ListView) add.findViewById(R.id.country_lvcountry);
		people.getChildAt(0).findViewById(R.id.clickarea).performClick();
		// Picking 李四, who is already a member, adds nothing to the count, so the title stays "确定"
		// without a number.
		assertEquals("确定", ((TextView) add.findViewById(R.id.titleview_youbian_btnleft)).getText().toString());
		people.getChildAt(1).findViewById(R.id.clickarea).performClick();
		add.findViewById(R.id.titleview_youbian_btnleft).performClick();
		AppRun.settle();
		AppRun.back(details, add);
		assertTrue(AppRun.texts(details.getWindow().getDecorView()).contains("聊天信息(3)"));

		// The long press puts the grid into delete mode, so the click on position 1 removes 李四,
		// and the title drops from 3 to 2.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		AppRun.settle();
		assertTrue(AppRun.texts(details.getWindow().getDecorView()).contains("聊天信息(2)"));
	}
}
