/*
 * Runs the measurement flow against a server seeded with DATA. The input screen takes surname,
 * name, sex, birthday and a relation picked on the relation-and-familiarity screen, then starts
 * the result screen. That screen's texts, fortune tabs and histogram tabs are checked against the
 * CEvaluation record. A @Before hook starts the server and logs in account 1001 for each test, and
 * an @After hook stops it. The helpers drive screens through Robolectric shadows: pickRelation
 * runs the relation screen by hand and feeds its result back, and find walks the view tree for a
 * custom view type.
 */
package com.cytabex.yuanpuapp.y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.ScrollView;

import com.cytabex.yuanpuapp.AppRun;
import com.cytabex.yuanpuapp.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import server.BackendServer;

/** 缘谱测评：填写对方、选关系，测评结果（柱状图、双方关系、运势曲线），对着后台替身 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementTest {

	/**
	 * GCheckName lists the accepted surnames, 王 and 李 only. CEvaluation holds one result whose
	 * lists feed the fortune tabs: slaveHundList the first tab, slaveTwenList 本年, slaveYearList 本月
	 * (yunShi and xinLi curves) and slaveMonthList 今日.
	 */
	private static final String DATA = """
			{"accounts": [{"uid": "1001", "mobile": "13800000001", "pwd": "abc123", "pin": "pin1001", "surname": "张", "name": "三", "sex": "1"}],
			 "commands": {
			  "GCheckName": {"records": [{"surname": "王"}, {"surname": "李"}]},
			  "CEvaluation": {"records": [{"surname": "王", "name": "五", "shuncong": "60", "heyuan": "70", "moqi": "80", "shuxi": "75",
			   "guanai": "65", "yanyuan": "72", "fatevalue": "760", "fatedir": "1", "fatesort": "1", "fatesort2": "3", "curdate": "2016-06-02",
			   "preMonthList": [{"startDate": "2016-05-01", "score": "70"}],
			   "curMonthList": [{"startDate": "2016-06-01", "score": "76"}, {"startDate": "2016-06-02", "score": "80"}],
			   "nexMonthList": [{"startDate": "2016-07-01", "score": "72"}],
			   "slaveHundList": {"yunShi": [{"date": "1990", "startDate": "1990-01-01", "endDate": "2009-12-31", "score": "60"},
			     {"date": "2010", "startDate": "2010-01-01", "endDate": "2029-12-31", "score": "73"},
			     {"date": "2030", "startDate": "2030-01-01", "endDate": "2049-12-31", "score": "81"},
			     {"date": "2050", "startDate": "2050-01-01", "endDate": "2069-12-31", "score": "66"},
			     {"date": "2070", "startDate": "2070-01-01", "endDate": "2089-12-31", "score": "58"}]},
			   "slaveTwenList": {"yunShi": [{"date": "2015", "startDate": "2015-02-04", "endDate": "2016-02-03", "score": "68"},
			     {"date": "2016", "startDate": "2016-02-04", "endDate": "2017-02-02", "score": "79"}]},
			   "slaveYearList": {"yunShi": [{"date": "5月", "startDate": "2016.05.05", "endDate": "2016.06.04", "score": "62"},
			     {"date": "6月", "startDate": "2016.06.05", "endDate": "2016.07.06", "score": "75"}],
			    "xinLi": [{"date": "5月", "startDate": "2016.05.05", "endDate": "2016.06.04", "score": "58"},
			     {"date": "6月", "startDate": "2016.06.05", "endDate": "2016.07.06", "score": "66"}]},
			   "slaveMonthList": {"yunShi": [{"date": "1", "startDate": "2016.06.01", "score": "70"}, {"date": "2", "startDate": "2016.06.02", "score": "76"}]}}]}}}
			""";

	private BackendServer mServer;

	@Before
	public void logIn() throws Exception {
		mServer = AppRun.server(DATA);
		AppRun.logIn("1001", "pin1001", "张三");
	}

	@After
	public void stop() {
		mServer.stop();
	}

	@Test
	public void measureAPersonShowsTheResult() throws Exception {
		Activity act = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MeasurementAct.class));
		fill(act, "王", "五");
		// 生日：年份转到 1990
		act.findViewById(R.id.brtTv).performClick();
		View pop = latestPopup();
		NumberPicker year = (NumberPicker) pop.findViewById(R.id.year_picker);
		// The listener is called directly with the new value 1990 - 1921 = 69, which the picker
		// turns into the year 1990. Month and day keep today's values, unpadded, as the expected
		// birthday string shows.
		shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), 1990 - 1921);
		pop.findViewById(R.id.xuanzeTV).performClick();
		Calendar now = Calendar.getInstance();
		String birthday = "1990-" + (now.get(Calendar.MONTH) + 1) + "-" + now.get(Calendar.DAY_OF_MONTH);
		assertEquals(birthday, ((android.widget.TextView) act.findViewById(R.id.brtTv)).getText().toString());
		pickRelation(act, 1);
		// Row 1 of the relation list carries 85%, which also travels to the result screen as
		// para_key5.
		assertTrue(AppRun.texts(act.findViewById(R.id.relationTv)).get(0).contains("85%"));

		act.findViewById(R.id.results).performClick();
		AppRun.settle();
		// The click only records an intent under Robolectric; it is read from the started queue
		// here and launched by hand below.
		Intent result = AppRun.nextStarted();
		assertEquals(TestResultAct.class.getName(), result.getComponent().getClassName());
		assertEquals("王", result.getStringExtra("para_key"));
		assertEquals("1", result.getStringExtra("para_key3"));
		assertEquals(birthday, result.getStringExtra("para_key4"));
		assertEquals("85", result.getStringExtra("para_key5"));
		assertEquals("7", result.getStringExtra("para_key6"));

		Activity shown = AppRun.start(result);
		AppRun.settle();
		List<String> texts = AppRun.texts(shown.getWindow().getDecorView());
		// 760 is fatevalue, and the 本月 range is the second slaveYearList record's start and end
		// dates.
		assertTrue(texts.toString(), texts.containsAll(List.of("测评结果", "测评对象：王五", "760", "今日", "熟悉度：85%", "运势曲线", "本月",
				"(2016.06.05-2016.07.06)")));
	}

	@Test
	public void fortuneTabsDrawTheRecordsCurves() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TestResultAct.class);
		// Opens the result screen directly with the extras the input screen would send, skipping
		// the input steps.
		intent.putExtra("para_key", "王").putExtra("para_key2", "五").putExtra("para_key3", "1").putExtra("para_key4", "1990-6-1")
				.putExtra("para_key5", "85").putExtra("para_key6", "7");
		Activity act = AppRun.start(intent);
		AppRun.settle();
		FortunePageView fortune = find(act.getWindow().getDecorView(), FortunePageView.class);
		ViewGroup tabs = (ViewGroup) fortune.findViewById(R.id.fortuneSpecView);
		// Expected texts per tab index: the second slaveHundList record's span, the 2016
		// slaveTwenList record, the 6月 slaveYearList record and the 2016.06.02 day from
		// slaveMonthList.
		String[][] shown = { { "2010-2029" }, { "本年", "(2016.02.04-2017.02.02)" }, { "本月", "(2016.06.05-2016.07.06)" }, { "今日", "2016.06.02" } };
		for (int i = 0; i < 4; i++) {
			tabs.getChildAt(i).performClick();
			AppRun.settle(500);
			List<String> texts = AppRun.texts(fortune);
			assertTrue(i + " " + texts, texts.containsAll(List.of(shown[i])));
		}
		// 本年的心情曲线：同样居中在本月
		tabs.getChildAt(2).performClick();
		fortune.findViewById(R.id.heartCurveTV).performClick();
		AppRun.settle(500);
		// The heart curve draws the xinLi records, whose dates match the yunShi ones, so the same
		// 本月 range appears.
		assertTrue(fortune.findViewById(R.id.heartCurveTV).isSelected());
		assertTrue(AppRun.texts(fortune).contains("(2016.06.05-2016.07.06)"));

		// 上下滑动结果页，停下时播放可见部分的动画；百年也一样
		tabs.getChildAt(0).performClick();
		ScrollView page = (ScrollView) act.findViewById(R.id.scrollview);
		page.scrollTo(0, 800);
		long t = SystemClock.uptimeMillis();
		// A down and an up event at the same point end the scroll as a finger lift would, which is
		// when the page plays the visible part's animation.
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
		AppRun.settle(1000);
		assertTrue(AppRun.texts(fortune).contains("2010-2029"));

		DetermineHistogramView histogram = find(act.getWindow().getDecorView(), DetermineHistogramView.class);
		ViewGroup months = (ViewGroup) histogram.findViewById(R.id.histogramSpecView);
		// The histogram's first tab leaves out the 今日 marker and the second shows it.
		months.getChildAt(0).performClick();
		assertFalse(AppRun.texts(histogram).contains("今日"));
		months.getChildAt(1).performClick();
		assertTrue(AppRun.texts(histogram).contains("今日"));
	}

	@Test
	public void measurementChecksItsInputs() throws Exception {
		Activity act = AppRun.start(new Intent(RuntimeEnvironment.getApplication(), MeasurementAct.class));
		View results = act.findViewById(R.id.results);
		// A Latin-letter surname makes the inputs complete but not valid, so the button enables
		// and the click is then refused with a toast.
		fill(act, "Wang", "五");
		act.findViewById(R.id.brtTv).performClick();
		latestPopup().findViewById(R.id.xuanzeTV).performClick();
		assertFalse(results.isEnabled());
		pickRelation(act, 0);
		assertTrue(results.isEnabled());

		results.performClick();
		assertEquals("姓、名仅支持中文", ShadowToast.getTextOfLatestToast());

		((EditText) act.findViewById(R.id.xing_Edittext)).setText("欧");
		results.performClick();
		AppRun.settle();
		assertEquals("您所填写的姓氏暂未收录", ShadowToast.getTextOfLatestToast());
		assertNull(AppRun.nextStarted());
	}

	/** 姓、名和性别（男） */
	private static void fill(Activity act, String surname, String name) {
		((EditText) act.findViewById(R.id.xing_Edittext)).setText(surname);
		((EditText) act.findViewById(R.id.ming_Edittext)).setText(name);
		act.findViewById(R.id.boy).performClick();
	}

	/** 在关系与熟悉度页选第 row 行并确定，结果交回测评页 */
	private static void pickRelation(Activity act, int row) throws Exception {
		act.findViewById(R.id.relationTv).performClick();
		// Reads the for-result intent, then drains the same intent from AppRun's started queue, so
		// a later nextStarted sees only the result screen.
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		AppRun.nextStarted();
		Activity relation = AppRun.start(pick);
		ListView list = (ListView) relation.findViewById(R.id.frag_gxysxd_listview);
		list.performItemClick(list.getChildAt(row), row, row);
		relation.findViewById(R.id.frag_gxysxd_queding_btn).performClick();
		shadowOf(act).receiveResult(pick, shadowOf(relation).getResultCode(), shadowOf(relation).getResultIntent());
	}


	private static View latestPopup() {
		// Content view of the most recent popup window the application showed, here the birthday
		// picker.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Depth-first search that returns the first view of the type in child order, the root
	 * included, or null if there is none.
	 */
	private static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
