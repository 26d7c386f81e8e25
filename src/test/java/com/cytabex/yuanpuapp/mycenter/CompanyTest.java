/*
 * Tests the company flows that start from the profile editor's company row, against a GSearch
 * fixture of two type 1 records and one type 2 record, plus a GList entry owned by another
 * account. openSearch reaches CompanySearchAct, and both picking and adding a company end in a
 * confirm dialog. confirmAndShow accepts that dialog and starts the list screen that follows. rows
 * and actions read that list through its adapter: group views give each company's title and
 * default mark, and child views hold the per-company buttons.
 */
package com.cytabex.yuanpuapp.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.tools.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CompanyTest {

	private BackendServer mServer;

	@Before
	public void logIn() throws Exception {
		mServer = AppRun.server("""
				{"accounts": [%s],
				 "commands": {
				  "GSearch": {"records": [{"ID": "3001", "type": "1", "title": "示例科技"}, {"ID": "3002", "type": "1", "title": "远方贸易"},
				                          {"ID": "3101", "type": "2", "title": "远方大学"}]},
				  "GList": {"records": [{"owner": "1002", "ID": "3001", "type": "1", "title": "示例科技", "isDefault": "1"}]}}}
				""".formatted(MinePageTest.ACCOUNT));
		AppRun.logIn("1001", "pin1001", null);
	}

	@After
	public void stop() {
		mServer.stop();
	}

	/** With no company yet, the editor's company row opens the company search. */
	private Activity openSearch() throws Exception {
		Activity edit = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), EditMineAct.class).putExtra("fromPage", 2));
		AppRun.settle();
		edit.findViewById(R.id.ll_company).performClick();
		Intent next = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals(CompanySearchAct.class.getName(), next.getComponent().getClassName());
		return AppRun.start(next);
	}

	private static Activity confirmAndShow(Activity act) throws Exception {
		// Accepts the latest dialog with its right button, then starts the screen that acceptance
		// launched.
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		AppRun.settle();
		Activity show = AppRun.start(AppRun.nextStarted());
		AppRun.settle();
		return show;
	}

	/** The list's rows as "title" or "title 默认". */
	private static List<String> rows(Activity show) {
		ExpandableListView list = (ExpandableListView) show.findViewById(R.id.mListView);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			// Joins each group view's visible texts with a space, so a default company reads as
			// its title followed by 默认.
			rows.add(String.join(" ", AppRun.texts(adapter.getGroupView(i, false, null, list))));
		}
		return rows;
	}

	private static View actions(Activity show, int row) {
		ExpandableListView list = (ExpandableListView) show.findViewById(R.id.mListView);
		// Builds child 0 of the group fresh from the adapter; that view carries the default and
		// quit buttons used below.
		return list.getExpandableListAdapter().getChildView(row, 0, true, null, list);
	}

	@Test
	public void foundCompanyBecomesMine() throws Exception {
		Activity search = openSearch();
		((EditText) search.findViewById(R.id.et_keyword)).setText("远方");
		search.findViewById(R.id.bt_search).performClick();
		AppRun.settle();
		LinearLayout results = (LinearLayout) search.findViewById(R.id.ll_parent);
		// Only one of the two records containing 远方 is a type 1 company, so exactly one result row
		// appears.
		assertEquals(1, results.getChildCount());
		assertEquals("远方贸易", ((TextView) results.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
		results.getChildAt(0).performClick();
		Activity show = confirmAndShow(search);
		// The first company joined becomes the default and is stored as the user's company.
		assertEquals(List.of("远方贸易 默认"), rows(show));
		assertEquals("远方贸易", UserManager.getCompany());
	}

	/** A company typed in by hand is created, joins my list beside the first, which stays the default; then it becomes the default, and quitting it hands the default back. */
	@Test
	public void addedCompanyCanBeDefaultAndQuit() throws Exception {
		Activity search = openSearch();
		search.findViewById(R.id.bt_add).performClick();
		Activity add = AppRun.start(AppRun.nextStarted());
		((EditText) add.findViewById(R.id.et_keyword)).setText("晨光电子");
		add.findViewById(R.id.bt_add).performClick();
		Activity show = confirmAndShow(add);
		assertEquals(List.of("晨光电子 默认"), rows(show));

		show.findViewById(R.id.bt_add).performClick();
		search = AppRun.start(AppRun.nextStarted());
		search.findViewById(R.id.bt_add).performClick();
		add = AppRun.start(AppRun.nextStarted());
		((EditText) add.findViewById(R.id.et_keyword)).setText("新星制造");
		add.findViewById(R.id.bt_add).performClick();
		show = confirmAndShow(add);
		// A second company is appended after the first, and the first keeps the default.
		assertEquals(List.of("晨光电子 默认", "新星制造"), rows(show));

		// Making row 1 the default moves it to the top and updates UserManager's company.
		actions(show, 1).findViewById(R.id.bt_default).performClick();
		AppRun.settle();
		assertEquals(List.of("新星制造 默认", "晨光电子"), rows(show));
		assertEquals("新星制造", UserManager.getCompany());
		// Quitting the default company and confirming hands the default back to the remaining one.
		actions(show, 0).findViewById(R.id.bt_out).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		AppRun.settle();
		assertEquals(List.of("晨光电子 默认"), rows(show));
		assertEquals("晨光电子", UserManager.getCompany());
	}

	@Test
	public void emptyForeignOrExistingNamesAreRefused() throws Exception {
		Activity search = openSearch();
		// Empty and non-Chinese keywords are refused with a toast that is read without settling.
		search.findViewById(R.id.bt_search).performClick();
		assertEquals("请输入您要搜索的公司", ShadowToast.getTextOfLatestToast());
		((EditText) search.findViewById(R.id.et_keyword)).setText("abc");
		search.findViewById(R.id.bt_search).performClick();
		assertEquals("请输入中文搜索", ShadowToast.getTextOfLatestToast());

		search.findViewById(R.id.bt_add).performClick();
		Activity add = AppRun.start(AppRun.nextStarted());
		((EditText) add.findViewById(R.id.et_keyword)).setText("abc");
		add.findViewById(R.id.bt_add).performClick();
		assertEquals("公司名称只能为中文", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_keyword)).setText("远方贸易");
		add.findViewById(R.id.bt_add).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
		AppRun.settle();
		assertEquals("已添加该公司", ShadowToast.getTextOfLatestToast());
	}
}
