package com.cytabex.yuanpuapp.fatepool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.DLoginInfo;
import com.cytabex.yuanpuapp.mycenter.CompanySearchAct;
import com.cytabex.yuanpuapp.mycenter.EditMineAct;
import com.cytabex.yuanpuapp.mycenter.entity.CompanyInfo;
import com.cytabex.yuanpuapp.othercenter.DuifangZhuyeAct;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.ui.LazyListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class FatePoolTest {

	/**
	 * One account, uid 1001, and four YList people with differing fatesort, type and cid. GList
	 * holds two type 1 entries, 3001 marked default and 3002, plus one type 2 entry, 3101; all
	 * belong to owner 1001.
	 */
	private static final String DATA = "{\"accounts\":[{\"uid\":\"1001\",\"mobile\":\"13800000001\",\"pwd\":\"abc\",\"pin\":\"pin1001\"}],"
			+ "\"commands\":{\"YList\":{\"records\":["
			+ "{\"pid\":\"2001\",\"name\":\"王五\",\"sex\":\"1\",\"fatevalue\":\"86\",\"fatesort\":\"1\",\"friend_num\":\"12\",\"rel_num\":\"30\",\"type\":\"2\",\"cid\":\"3101\"},"
			+ "{\"pid\":\"2002\",\"name\":\"赵六\",\"sex\":\"2\",\"fatevalue\":\"70\",\"fatesort\":\"1\",\"friend_num\":\"3\",\"rel_num\":\"4\",\"type\":\"4\",\"cid\":\"3002\"},"
			+ "{\"pid\":\"2003\",\"name\":\"孙七\",\"sex\":\"1\",\"fatevalue\":\"60\",\"fatesort\":\"2\",\"friend_num\":\"1\",\"rel_num\":\"2\",\"type\":\"4\",\"cid\":\"3001\"},"
			+ "{\"pid\":\"2004\",\"name\":\"李四\",\"sex\":\"1\",\"fatevalue\":\"50\",\"fatesort\":\"2\",\"type\":\"2\"}]},"
			+ "\"GList\":{\"records\":[{\"owner\":\"1001\",\"ID\":\"3001\",\"type\":\"1\",\"title\":\"示例科技\",\"isDefault\":\"1\"},"
			+ "{\"owner\":\"1001\",\"ID\":\"3002\",\"type\":\"1\",\"title\":\"远方贸易\",\"isDefault\":\"0\"},"
			+ "{\"owner\":\"1001\",\"ID\":\"3101\",\"type\":\"2\",\"title\":\"示例大学\",\"isDefault\":\"1\"}]}}}";

	private BackendServer mServer;

	@After
	public void stop() {
		if (mServer != null) {
			mServer.stop();
		}
	}

	private void logIn(String surname, String college, String company) throws Exception {
		mServer = AppRun.server(DATA);
		DLoginInfo info = new DLoginInfo();
		info.uid = "1001";
		info.pin = "pin1001";
		// Surname, college and company are the profile fields the tiles check; tests pass blanks
		// to take the missing-field path.
		info.firstName = surname;
		info.college = college;
		info.company = company;
		UserManager.saveLoginInfo(info);
		YPApplication.setPin("pin1001");
	}

	@Test
	public void tileOpensItsListAndAPersonOpensTheirPage() throws Exception {
		logIn("张", "示例大学", "示例科技");
		Activity pool = Robolectric.buildActivity(MyfatepoolAct.class).setup().get();
		// The classmate tile starts the list screen with TYPE_TONGXUE under para_key.
		pool.findViewById(R.id.tongxueView).performClick();
		Intent next = AppRun.nextStarted();
		assertEquals(FatePoolItemView.TYPE_TONGXUE, next.getIntExtra("para_key", -1));
		Activity list = AppRun.show(next);

		List<String> texts = AppRun.texts(list.getWindow().getDecorView());
		// The title joins "同学-" with the logged-in college; of the four seeded people, only 王五
		// shows on the starting tab.
		assertTrue(texts.toString(), texts.contains("同学-示例大学"));
		assertTrue(texts.toString(), texts.contains("王五"));
		assertFalse(texts.toString(), texts.contains("赵六"));
		assertFalse(texts.toString(), texts.contains("李四"));

		// Robolectric's TabHost keeps the indicators out of the TabWidget, so the tab is chosen on the host
		TabHost tabs = (TabHost) list.findViewById(android.R.id.tabhost);
		// The tab at index 2 shows 李四 and no longer shows 王五.
		tabs.setCurrentTab(2);
		AppRun.settle();
		texts = AppRun.texts(list.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("李四"));
		assertFalse(texts.toString(), texts.contains("王五"));

		tabs.setCurrentTab(1);
		AppRun.settle();
		ListView rows = ((LazyListView) list.findViewById(R.id.pullfreshlistview)).getRefreshableView();
		// On tab 1, the row at position 1 is the one whose click opens the page of pid 2001.
		rows.performItemClick(null, 1, 1);
		Intent page = AppRun.nextStarted();
		// That page is DuifangZhuyeAct, given the person's pid under para_key.
		assertEquals(DuifangZhuyeAct.class.getName(), page.getComponent().getClassName());
		assertEquals("2001", page.getStringExtra("para_key"));
	}

	@Test
	public void missingProfileFieldLeadsToFillingItIn() throws Exception {
		// The college is a single space, so a whitespace-only value must still count as missing
		// for the tile to open the dialog.
		logIn("", " ", "");
		Activity pool = Robolectric.buildActivity(MyfatepoolAct.class).setup().get();
		pool.findViewById(R.id.tongxueView).performClick();
		// The dialog's right button opens CompanySearchAct with "2" under para_key.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		Intent next = AppRun.nextStarted();
		assertEquals(CompanySearchAct.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("para_key"));

		// The tile read here also sees a missing profile field and opens EditMineAct.
		pool.findViewById(R.id.tongzongView).performClick();
		assertEquals(EditMineAct.class.getName(), AppRun.nextStarted().getComponent().getClassName());
	}

	@Test
	public void colleagueListSwitchesToAnotherCompany() throws Exception {
		logIn("张", "示例大学", "示例科技");
		// The list screen is opened straight from an intent, skipping the tile.
		Intent intent = new Intent().setClassName("com.cytabex.yuanpuapp", FatePoolListAct.class.getName());
		intent.putExtra("para_key", FatePoolItemView.TYPE_TONGSHI);
		Activity list = AppRun.show(intent);
		assertTrue(AppRun.texts(list.getWindow().getDecorView()).contains("同事-示例科技"));

		// The right title button opens the company picker.
		list.findViewById(R.id.imageview_youbian_btnright).performClick();
		Activity picker = AppRun.show(AppRun.nextStarted());
		// The picker lists only the two type 1 entries, with 示例科技 marked 默认; the type 2 school is
		// left out.
		assertEquals("[公司, 示例科技, 默认, 远方贸易]", AppRun.texts(picker.getWindow().getDecorView()).toString());
		((LazyListView) picker.findViewById(R.id.listview)).getRefreshableView().performItemClick(null, 2, 2);
		// The pick starts a new list intent with the chosen CompanyInfo under para_key2, and the
		// picker finishes.
		Intent back = AppRun.nextStarted();
		assertEquals("3002", ((CompanyInfo) back.getSerializableExtra("para_key2")).id);
		assertTrue(picker.isFinishing());

		List<String> texts = AppRun.texts(AppRun.show(back).getWindow().getDecorView());
		// The new list is titled with 远方贸易 and shows 赵六, whose cid is 3002, but not 孙七, whose cid
		// is 3001.
		assertTrue(texts.toString(), texts.contains("同事-远方贸易"));
		assertTrue(texts.toString(), texts.contains("赵六"));
		assertFalse(texts.toString(), texts.contains("孙七"));
	}
}
