/*
 * Exercises the add-acquaintance list, filled from SRegList records, and the
 * relation-and-familiarity screen it starts for a result. The list groups people under the
 * initials Q, W and Z and gives each a state from its flag: 1 offers 添加, 2 offers 同意, 3 shows
 * 等待对方验证. Choosing a row and pressing 确定 on the relation screen returns a result. That result
 * either moves the person's row to the waiting state or, on agreement, takes it out of the list.
 * Each test first waits with SrqRun.until, because the list is sorted on another thread.
 */
package com.cytabex.yuanpuapp.shurenquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/** Add acquaintance (FRAG_TJSR) and the relation and familiarity screen (FRAG_GXYSXD) it opens. */
@RunWith(RobolectricTestRunner.class)
public class TianJiaShuRenTest {

	/**
	 * The ext of a flag-2 request holds the kind and familiarity the other side chose; 吴九's 80%
	 * reappears on the change screen.
	 */
	private static final String PEOPLE = """
			"SRegList": {"records": [
			 {"pid": "2004", "name": "周八", "contactName": "老周", "flag": "1"},
			 {"pid": "2005", "name": "吴九", "contactName": "小吴", "flag": "2", "ext": "2,80%"},
			 {"pid": "2007", "name": "钱二", "contactName": "钱老板", "flag": "3"}]}""";

	private BackendServer mServer;

	@After
	public void stop() {
		mServer.stop();
	}

	@Test
	public void addingSomeoneWaitsForTheirConsent() throws Exception {
		mServer = SrqRun.server("", PEOPLE);
		Activity list = SrqRun.guide(ActGuide.FRAG_TJSR, null);
		SrqRun.until(list, "吴九");
		assertEquals("添加熟人|Q|钱二|手机通讯录：钱老板|等待对方验证|W|吴九|手机通讯录：小吴|同意|Z|周八|手机通讯录：老周|添加", SrqRun.texts(list));

		SrqRun.click(list, "添加");
		Activity relation = SrqRun.startedForResult(list);
		String shown = SrqRun.texts(relation);
		assertTrue(shown, shown.startsWith("选择关系与熟悉度|家人情人|95%|发小闺蜜|85%|八拜之交|75%|"));
		SrqRun.click(relation, "确定");
		assertFalse("nothing chosen yet", relation.isFinishing());

		ListView rows = (ListView) relation.findViewById(R.id.frag_gxysxd_listview);
		// Row 2 is 八拜之交; clicking it at position 2 with id 2 selects it, after which 确定 finishes
		// the screen.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		SrqRun.click(relation, "确定");
		assertTrue(relation.isFinishing());
		SrqRun.returnResult(list, relation);
		shown = SrqRun.texts(list);
		assertTrue(shown, shown.endsWith("|周八|手机通讯录：老周|等待对方验证"));
	}

	@Test
	public void agreeingTakesTheirChoiceAndMakesThemAcquaintance() throws Exception {
		// Adds 孙一 with an empty ext. 孙 sorts before 吴, so the first 同意 on screen belongs to 孙一 and
		// the second, index 1, to 吴九.
		mServer = SrqRun.server("", PEOPLE.replace("]}", ", {\"pid\": \"2008\", \"name\": \"孙一\", \"contactName\": \"孙\", \"flag\": \"2\", \"ext\": \"\"}]}"));
		Activity list = SrqRun.guide(ActGuide.FRAG_TJSR, null);
		SrqRun.until(list, "吴九");
		// a request without its kind and familiarity is bad data
		SrqRun.click(list, "同意");
		assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.nextStarted());

		SrqRun.click(list.getWindow().getDecorView(), "同意", 1);
		Activity relation = SrqRun.startedForResult(list);
		String shown = SrqRun.texts(relation);
		assertTrue(shown, shown.startsWith("变更关系与熟悉度|") && shown.endsWith("|同学同事|45%|常来常往|80%|确定"));
		// holding + raises the chosen familiarity a step at a time
		View plus = ((ListView) relation.findViewById(R.id.frag_gxysxd_listview)).getChildAt(6).findViewById(R.id.item_gxysxd_jia_img);
		plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		// The raise runs while the finger is down, so the test waits until 81% appears before
		// lifting.
		SrqRun.until(relation, "81%");
		plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertTrue(SrqRun.texts(relation).endsWith("|常来常往|81%|确定"));
		SrqRun.click(relation, "确定");
		SrqRun.returnResult(list, relation);
		assertFalse(SrqRun.texts(list).contains("吴九"));

		// Once agreed, 吴九 appears in the list opened as FRAG_SRQ_RENMAILIST.
		assertTrue(SrqRun.texts(SrqRun.guide(ActGuide.FRAG_SRQ_RENMAILIST, null)).contains("|吴九|"));
	}

	@Test
	public void searchNarrowsTheListByName() throws Exception {
		mServer = SrqRun.server("", PEOPLE);
		Activity list = SrqRun.guide(ActGuide.FRAG_TJSR, null);
		SrqRun.until(list, "吴九");
		EditText search = (EditText) list.findViewById(R.id.frag_tjsr_sousuo_ed);

		search.setText("周");
		// Waiting for the 联系人 header ensures the filtered result has been drawn before the texts
		// are compared.
		SrqRun.until(list, "联系人");
		assertEquals("添加熟人|周|联系人|周八|手机通讯录：老周|添加", SrqRun.texts(list));

		search.setText("赵");
		SrqRun.until(list, "没有找到相关联系人");
		assertEquals("添加熟人|赵|没有找到相关联系人", SrqRun.texts(list));

		search.setText("");
		AppRun.settle();
		assertTrue(SrqRun.texts(list).endsWith("|Z|周八|手机通讯录：老周|添加"));
		// an add after the search was cleared comes back into the whole list
		SrqRun.click(list, "添加");
		Activity relation = SrqRun.startedForResult(list);
		ListView rows = (ListView) relation.findViewById(R.id.frag_gxysxd_listview);
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		SrqRun.click(relation, "确定");
		SrqRun.returnResult(list, relation);
		assertTrue(SrqRun.texts(list), SrqRun.texts(list).endsWith("|周八|手机通讯录：老周|等待对方验证"));
	}
}
