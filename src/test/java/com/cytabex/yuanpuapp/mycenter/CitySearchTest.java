/*
 * Tests the city picker reached from the profile editor's birthplace row, against a GGetDict
 * fixture of two provinces, one with one city and one with two. The setup logs in, opens
 * EditMineAct, taps the birthplace row, keeps the for-result request in mSearch and starts the
 * picker from it as mCities. Tests type into the picker's search box and check the list. The first
 * test then hands the picker's result back to the editor through mSearch so that the editor's row
 * can be checked.
 */
package com.cytabex.yuanpuapp.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.mycenter.entity.City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {

	private BackendServer mServer;
	private Activity mEdit;
	private IntentForResult mSearch;
	private Activity mCities;

	@Before
	public void openCitiesFromEditor() throws Exception {
		mServer = AppRun.server("""
				{"accounts": [%s],
				 "commands": {"GGetDict": {"records": [
				  {"type": "1", "province_id": "110000", "province_title": "北京", "extList": [{"city_id": "110100", "city_title": "北京市"}]},
				  {"type": "1", "province_id": "440000", "province_title": "广东", "extList": [{"city_id": "440100", "city_title": "广州市"}, {"city_id": "440300", "city_title": "深圳市"}]}]}}}
				""".formatted(MinePageTest.ACCOUNT));
		AppRun.logIn("1001", "pin1001", null);
		// the fate pool opens the editor this way, and it reads the profile itself
		mEdit = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), EditMineAct.class).putExtra("fromPage", 2));
		AppRun.settle();
		mEdit.findViewById(R.id.ll_jiguan).performClick();
		mSearch = shadowOf(mEdit).getNextStartedActivityForResult();
		// The editor passes the account's current birthplace code, taken from the fixture's
		// birthplace field, so the picker can tick it.
		assertEquals("110100", mSearch.intent.getStringExtra("para_key2"));
		mCities = AppRun.start(mSearch.intent);
		AppRun.settle();
	}

	@After
	public void stop() {
		mServer.stop();
	}

	/** The birthplace starts ticked; a city found by its name and confirmed shows in the editor. */
	@Test
	public void foundCityBecomesBirthplace() throws Exception {
		ExpandableListView list = (ExpandableListView) mCities.findViewById(R.id.mListView);
		// Child 0 of group 0 is the first province's only city, which is the account's birthplace
		// and starts ticked.
		assertTrue(((City) list.getExpandableListAdapter().getChild(0, 0)).isSelected);
		((EditText) mCities.findViewById(R.id.et_search)).setText("深");
		// Typing 深 filters the list down to the one province holding a matching city.
		assertEquals(1, list.getExpandableListAdapter().getGroupCount());
		// Position 1 is the row just below the single province header in the filtered list.
		list.performItemClick(new View(mCities), 1, 0);
		mCities.findViewById(R.id.titleBar).findViewById(R.id.tv_right).performClick();
		assertTrue(mCities.isFinishing());
		// The picker's result code and intent are fed to the editor together with the original
		// request, the way Android would return them.
		shadowOf(mEdit).receiveResult(mSearch.intent, shadowOf(mCities).getResultCode(), shadowOf(mCities).getResultIntent());
		assertEquals("深圳市", ((TextView) mEdit.findViewById(R.id.tv_jiguan)).getText().toString());
	}

	@Test
	public void unknownCityShowsNoResult() throws Exception {
		((EditText) mCities.findViewById(R.id.et_search)).setText("纽约");
		// When no city matches, the list is swapped for the no-result text, and clearing the box
		// brings the list back.
		assertEquals(View.VISIBLE, mCities.findViewById(R.id.noresultTextView).getVisibility());
		assertEquals(View.GONE, mCities.findViewById(R.id.mListView).getVisibility());
		((EditText) mCities.findViewById(R.id.et_search)).setText("");
		assertEquals(View.VISIBLE, mCities.findViewById(R.id.mListView).getVisibility());
	}
}
