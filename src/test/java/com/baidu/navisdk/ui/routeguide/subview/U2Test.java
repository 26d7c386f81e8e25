package com.baidu.navisdk.ui.routeguide.subview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Drives u_2 the way the navigation host does: built on an activity's map container, shown, a map
 * click delivered through the map controller's observers, then the confirm button.
 * The plain Application keeps the app's own start-up out of this test of the SDK host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class U2Test {

	private Activity activity;
	private FrameLayout container;
	private u_2 view;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		container = new FrameLayout(activity);
		activity.setContentView(container);
		view = new u_2(activity, container, new b() {
		});
		view.d();
	}

	@After
	public void tearDown() {
		view.c();
	}

	/** A map click on the end-point pick and its confirm set the end point; the same on the via pick adds a via point. */
	@Test
	public void confirmPassesClickedPointOn() {
		RGCacheStatus.sPickPointType = 2;
		assertTrue(BNMapController.getInstance().dispatchSingleClick(tap(120.7f, 200.3f)));

		// The popup (added after the pick view) shows the end-point prompt.
		TextView popup = (TextView) container.getChildAt(1);
		assertEquals(View.VISIBLE, popup.getVisibility());
		assertEquals(activity.getString(R.string.nsdk_string_rg_pick_end_point), popup.getText().toString());
		container.findViewById(R.id.btn_confirm_pickpoint).performClick();

		GeoPoint expected = BNMapController.getInstance().getGeoPosByScreenPos(120, 200);
		GeoPoint end = com.baidu.navisdk.ui.routeguide.a.b.a().getEndPoint();
		assertEquals(expected.getLongitudeE6(), end.getLongitudeE6());
		assertEquals(expected.getLatitudeE6(), end.getLatitudeE6());
		assertEquals(View.GONE, popup.getVisibility());

		RGCacheStatus.sPickPointType = 1;
		List<GeoPoint> viaPoints = com.baidu.navisdk.ui.routeguide.a.b.a().getViaPoints();
		int before = viaPoints.size();
		BNMapController.getInstance().dispatchSingleClick(tap(40f, 60f));
		assertEquals(activity.getString(R.string.nsdk_string_rg_pick_via_point), popup.getText().toString());
		container.findViewById(R.id.btn_confirm_pickpoint).performClick();

		assertEquals(before + 1, viaPoints.size());
		expected = BNMapController.getInstance().getGeoPosByScreenPos(40, 60);
		assertEquals(expected.getLongitudeE6(), viaPoints.get(before).getLongitudeE6());
		assertEquals(expected.getLatitudeE6(), viaPoints.get(before).getLatitudeE6());
	}

	/** A confirm before any click is ignored, another pick type passes nothing on, and a removed view takes no clicks. */
	@Test
	public void confirmWithoutClickOrOtherTypePassesNothing() {
		RGCacheStatus.sPickPointType = 0;
		List<GeoPoint> viaPoints = com.baidu.navisdk.ui.routeguide.a.b.a().getViaPoints();
		int before = viaPoints.size();
		GeoPoint endBefore = com.baidu.navisdk.ui.routeguide.a.b.a().getEndPoint();

		container.findViewById(R.id.btn_confirm_pickpoint).performClick();
		assertFalse(container.getChildAt(1).getVisibility() == View.VISIBLE);

		BNMapController.getInstance().dispatchSingleClick(tap(10f, 10f));
		TextView popup = (TextView) container.getChildAt(1);
		assertEquals(activity.getString(R.string.nsdk_string_rg_pick_point), popup.getText().toString());
		container.findViewById(R.id.btn_confirm_pickpoint).performClick();
		assertEquals(View.GONE, popup.getVisibility());
		assertEquals(before, viaPoints.size());
		assertEquals(endBefore, com.baidu.navisdk.ui.routeguide.a.b.a().getEndPoint());

		view.c();
		assertNull(container.findViewById(R.id.btn_confirm_pickpoint));
		assertFalse(BNMapController.getInstance().dispatchSingleClick(tap(10f, 10f)));
	}

	private static MotionEvent tap(float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0);
	}
}
