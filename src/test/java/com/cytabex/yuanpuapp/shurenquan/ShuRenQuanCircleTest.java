/*
 * Tests the acquaintance circle that ActGuide opens, backed by a BackendServer that SrqRun seeds
 * with extra accounts and extra commands. FRIENDS supplies friend records keyed by fatesort and
 * friendsort, the kinds for the classify screen, and the counts behind the red dot and the notice
 * text. Each test opens the circle, follows a click to the next screen with SrqRun.next and reads
 * the joined view texts. The last test also registers a contacts provider so the circle can match
 * address-book entries against registered accounts.
 */
package com.cytabex.yuanpuapp.shurenquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.database.MatrixCursor;
import android.provider.ContactsContract;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** The acquaintance circle as the main screen's tile opens it (ActGuide FRAG_SRQ_RENMAILIST), and what it leads to. */
@RunWith(RobolectricTestRunner.class)
public class ShuRenQuanCircleTest {

	/**
	 * Command entries spliced into the commands object; the block starts with a key rather than a
	 * brace, so a caller can append more entries after a comma.
	 */
	private static final String FRIENDS = """
			"SFriendList": {"records": [
			 {"pid": "2001", "name": "王五", "sex": "1", "fatevalue": "86", "fatesort": "1", "friend_num": "12", "rel_num": "30", "friendsort": "2"},
			 {"pid": "2006", "name": "郑十", "sex": "2", "fatevalue": "77", "fatesort": "1", "friend_num": "4", "rel_num": "9", "friendsort": "1", "isLock": "1"},
			 {"pid": "2003", "name": "孙七", "sex": "1", "fatevalue": "68", "fatesort": "3", "friend_num": "5", "rel_num": "8", "friendsort": "1"}]},
			"SFriendSort": {"records": [{"key": "1", "title": "同学同事", "num": "2"}, {"key": "2", "title": "家人情人", "num": "1"}]},
			"SAddNum": {"reply": {"regNum": 1, "msgNum": 2}}""";

	private BackendServer mServer;

	@After
	public void stop() {
		mServer.stop();
	}

	@Test
	public void circleOpensOnFirstFriendsKindAndSwitchesTabs() throws Exception {
		mServer = SrqRun.server("", FRIENDS);
		Activity act = SrqRun.guide(ActGuide.FRAG_SRQ_RENMAILIST, null);

		String shown = SrqRun.texts(act);
		// The tab follows fatesort: the two fatesort-1 records fill the first tab, and the
		// fatesort-3 record waits for tab 3.
		assertTrue(shown, shown.startsWith("亲友·家人亲戚及至交好友\n共2位熟人|熟人分类|王五|"));
		assertTrue(shown, shown.contains("|郑十|") && !shown.contains("孙七"));
		// The red dot shows because SAddNum reports new items.
		assertTrue(act.findViewById(R.id.titleview_hongdian).isShown());
		// a locked acquaintance's page stays shut; another's opens with their id and name
		SrqRun.click(act, "郑十");
		// The record with isLock "1" starts no activity.
		assertNull(AppRun.nextStarted());
		SrqRun.click(act, "王五");
		Intent page = AppRun.nextStarted();
		assertEquals(DuifangZhuyeAct.class.getName(), page.getComponent().getClassName());
		assertEquals("2001", page.getStringExtra("para_key"));
		assertEquals("王五", page.getStringExtra("para_key2"));

		// Tab 3 holds only the fatesort-3 record, with its friend count 5 and relation count 8.
		SrqRun.tab(act, 3);
		shown = SrqRun.texts(act);
		assertTrue(shown, shown.startsWith("可知·可以结识认知的熟人\n共1位熟人|熟人分类|孙七|熟人|5|人脉|8|"));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		StringBuilder many = new StringBuilder("\"SFriendList\": {\"records\": [");
		for (int i = 0; i < 25; i++) {
			// 25 records of kind 0 with pids 3000 to 3024, named by index, so the last is 友24.
			many.append(i == 0 ? "" : ",").append("{\"pid\": \"").append(3000 + i).append("\", \"name\": \"友").append(i).append("\", \"fatesort\": \"0\"}");
		}
		mServer = SrqRun.server("", many + "]}");
		FragmentActivity act = (FragmentActivity) SrqRun.guide(ActGuide.FRAG_SRQ_RENMAILIST, null);
		// The list fragment sits two child managers deep: ActGuide's first fragment, that
		// fragment's first child, then the tagged FragBaseSRQList.
		FragBaseSRQList list = (FragBaseSRQList) act.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager()
				.getFragments().get(0).getChildFragmentManager().findFragmentByTag(FragBaseSRQList.class.getName());
		// Pages hold 20: 20 items after opening, 25 after loadMore, with the last at index 24.
		assertEquals(20, list.getData().size());
		list.loadMore(); // as the list view calls it when its last row shows
		AppRun.settle();
		assertEquals(25, list.getData().size());
		assertEquals("友24", list.getData().get(24).name);
	}

	@Test
	public void classifyListOpensTheCircleOfOneKind() throws Exception {
		mServer = SrqRun.server("", FRIENDS);
		// 熟人分类 opens the kinds screen built from SFriendSort.
		SrqRun.click(SrqRun.guide(ActGuide.FRAG_SRQ_RENMAILIST, null), "熟人分类");

		Activity kinds = SrqRun.next();
		assertEquals("熟人分类|同学同事|家人情人", SrqRun.texts(kinds));
		// The first kind's num "2" shows as the hint 2人.
		assertEquals("2人", ((TextView) kinds.findViewById(R.id.item_srfl_renshu_tv)).getHint().toString());

		SrqRun.click(kinds, "同学同事");
		assertTrue(kinds.isFinishing());
		String shown = SrqRun.texts(SrqRun.next());
		// friendsort key 1 is held by two records, but only one has fatesort 1, so the first tab
		// lists one acquaintance.
		assertTrue(shown, shown.startsWith("亲友·家人亲戚及至交好友\n共1位熟人|同学同事|郑十|"));
		assertFalse(shown, shown.contains("王五"));
	}

	@Test
	public void noticesAgreeAndRefuseRequests() throws Exception {
		// SMsgList records go to a tab by box: two list1 relation-change requests and one list2
		// new acquaintance.
		mServer = SrqRun.server("", FRIENDS + """
				, "SMsgList": {"records": [
				 {"box": "list1", "ID": "4001", "pid": "2003", "name": "孙七", "sex": "1", "friend_num": "5", "rel_num": "8", "content": "孙七请求把关系改为同学同事", "flag": "0"},
				 {"box": "list1", "ID": "4003", "pid": "2001", "name": "王五", "sex": "1", "friend_num": "12", "rel_num": "30", "content": "王五请求把关系改为家人情人", "flag": "0"},
				 {"box": "list2", "ID": "4002", "pid": "2004", "name": "周八", "sex": "1", "friend_num": "3", "rel_num": "6", "fatevalue": "72"}]}""");
		// The 3 in the notice text matches regNum 1 plus msgNum 2 from SAddNum, the same split the
		// notice tabs show as (1) and (2).
		SrqRun.click(SrqRun.guide(ActGuide.FRAG_SRQ_RENMAILIST, null), "您有3条新消息");

		Activity notices = SrqRun.next();
		String shown = SrqRun.texts(notices);
		assertTrue(shown, shown.startsWith("系统消息|孙七|熟人|5|人脉|8|孙七请求把关系改为同学同事|同意|拒绝|王五|"));
		assertTrue(shown, shown.endsWith("|变更熟人关系(2)|新增熟人(1)"));
		// Agree acts on the first request and refuse on the second; after the clicks each row
		// shows its outcome where its buttons were.
		SrqRun.click(notices, "同意");
		assertEquals("已同意", ShadowToast.getTextOfLatestToast());
		SrqRun.click(notices, "拒绝");
		assertEquals("已拒绝", ShadowToast.getTextOfLatestToast());
		shown = SrqRun.texts(notices);
		assertTrue(shown, shown.contains("孙七请求把关系改为同学同事|已同意|") && shown.contains("王五请求把关系改为家人情人|已拒绝|"));

		// Tab 1 holds the list2 box, showing the new acquaintance with its fate value 72.
		SrqRun.tab(notices, 1);
		shown = SrqRun.texts(notices);
		assertTrue(shown, shown.startsWith("系统消息|周八|熟人|3|人脉|6|关系|72|"));
	}

	@Test
	public void contactsUploadFindsRegisteredAcquaintances() throws Exception {
		// An extra registered account whose mobile number matches the first contact row once the
		// +86 prefix, space and dashes are removed.
		mServer = SrqRun.server(", {\"uid\": \"1002\", \"mobile\": \"13800000002\", \"pwd\": \"x\", \"surname\": \"李\", \"name\": \"四\"}", "");
		// no access to the contacts yet: the empty circle asks for it
		Activity act = SrqRun.guide(ActGuide.FRAG_SRQ_RENMAILIST, null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.qnxqsjszfwqxypzdkfwqx),
				((TextView) act.findViewById(R.id.frag_base_srq_empty)).getHint().toString());

		final MatrixCursor contacts = new MatrixCursor(new String[] { "display_name", "data1" });
		contacts.addRow(new Object[] { "老李", "+86 138-0000-0002" });
		contacts.addRow(new Object[] { "楼下", "13900000009" });
		// Every query on the contacts authority gets the same two rows, whatever the URI, columns
		// or selection.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return contacts; }
			public String getType(Uri uri) { return null; }
			public Uri insert(Uri uri, ContentValues values) { return null; }
			public int delete(Uri uri, String where, String[] args) { return 0; }
			public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
		});
		// Once the contacts can be read, the empty circle shows the start hint instead of the
		// access request.
		act = SrqRun.guide(ActGuide.FRAG_SRQ_RENMAILIST, null);
		assertEquals("熟人从沟通开始", ((TextView) act.findViewById(R.id.frag_base_srq_empty)).getHint().toString());

		act.findViewById(R.id.titleview_jia).performClick();
		AppRun.settle();
		// Only the contact with a registered account is offered, grouped under the initial L of
		// the account's name and shown with the contact's own name.
		assertEquals("添加熟人|L|李四|手机通讯录：老李|添加", SrqRun.texts(SrqRun.next()));
	}
}
