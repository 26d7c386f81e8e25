package com.baidu.navisdk.ui.routeguide.subview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.navisdk.R;
import com.baidu.navisdk.comapi.mapcontrol.BNMapController;
import com.baidu.navisdk.comapi.mapcontrol.BNMapObserver;
import com.baidu.navisdk.model.NaviDataEngine;
import com.baidu.navisdk.model.RoutePlanModel;
import com.baidu.navisdk.ui.routeguide.fsm.RouteGuideFSM;
import com.baidu.navisdk.ui.routeguide.model.RGCacheStatus;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/**
 * 地图选点子界面
 */
public class u_2 extends h implements View.OnClickListener {

	/**
	 * 选点和选点提示相关的Layout和background
	 */
	private Activity activity;
	private ViewGroup container;
	private View pickPointView;
	private com.baidu.navisdk.ui.routeguide.subview.widget.b pickPointPopup;
	private RelativeLayout titleLayout;
	private TextView titleText;
	private ImageButton backButton;
	private ImageButton confirmButton;
	/**
	 * Set by the first map click and never cleared in this class; until then the confirm button
	 * does nothing.
	 */
	private boolean pickPending = false;

	public u_2(Activity activity, ViewGroup container,
			b listener) {
		this.activity = activity;
		a = listener;
		this.container = container;

		// Inflated with a null parent and then added to the container, so the title and buttons
		// below can only be found through the container after this addView.
		pickPointView = JarUtils.inflate(activity,
				R.layout.nsdk_layout_rg_selectpt_view, null);
		this.container.addView(pickPointView);

		pickPointPopup = new com.baidu.navisdk.ui.routeguide.subview.widget.b(
				activity);
		pickPointPopup.a(false);
		pickPointPopup.a(BNMapController.getInstance().getMapController());
		// Added after the pick-point view, so the popup draws above it in the container.
		this.container.addView(pickPointPopup.d());

		titleLayout = (RelativeLayout) this.container
				.findViewById(R.id.pickpoint_title_layout);
		titleText = (TextView) this.container
				.findViewById(R.id.pickpoint_title_tv);
		backButton = (ImageButton) this.container
				.findViewById(R.id.btn_pickpoint_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				f();
			}
		});
		confirmButton = (ImageButton) this.container
				.findViewById(R.id.btn_confirm_pickpoint);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				h();
			}
		});
	}

	@Override
	protected void d() {
		super.d();
		// Registered here and removed in e() and c().
		BNMapController.getInstance().addObserver(mapObserver);

		// pickPointView is null after c(), so calling this after c() has no view to show.
		if (pickPointView != null) {
			pickPointView.setVisibility(View.VISIBLE);
		}

		com.baidu.navisdk.ui.routeguide.a.a_2.b().b(4);
	}

	@Override
	protected void e() {
		super.e();

		if (pickPointView != null) {
			pickPointView.setVisibility(View.INVISIBLE);
		}

		BNMapController.getInstance().deleteObserver(mapObserver);

		com.baidu.navisdk.ui.routeguide.a.a_2.b().b(3);
	}

	/**
	 * Removes the pick-point layout, the popup view added in the constructor and the map observer.
	 */
	public void c() {
		if ((container != null) && (pickPointView != null)) {
			container.removeView(pickPointView);
			pickPointView = null;
		}
		if ((container != null) && (pickPointPopup != null)) {
			container.removeView(pickPointPopup.d());
		}

		BNMapController.getInstance().deleteObserver(mapObserver);
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 昼夜切换样式
	 * 
	 * @param isDay 为true表示日常模式，false表示夜间模式
	 */
	public void a(boolean isDay) {
		// Skips restyling completely if any of these views was not found in the layout.
		if (backButton == null || confirmButton == null || titleLayout == null
				|| titleText == null) {
			return;
		}
		titleText.setTextColor(isDay ? 0xFF333333 : 0xFFB2BDC1);
		backButton
				.setBackgroundDrawable(JarUtils
						.getResources()
						.getDrawable(
								isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
										: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		backButton
				.setImageDrawable(JarUtils
						.getResources()
						.getDrawable(
								isDay ? R.drawable.nsdk_drawable_common_ic_map_back
										: R.drawable.nsdk_drawable_common_ic_map_back_night));
		confirmButton
				.setBackgroundDrawable(JarUtils
						.getResources()
						.getDrawable(
								isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
										: R.drawable.nsdk_drawable_common_bg_prj_card_night));
		titleLayout
				.setBackgroundDrawable(JarUtils
						.getResources()
						.getDrawable(
								isDay ? R.drawable.nsdk_drawable_common_bg_prj_card_selector
										: R.drawable.nsdk_drawable_common_bg_prj_card_night));
	}

	/*
	 * 地图回调
	 */
	private BNMapObserver mapObserver = new BNMapObserver() {
		@Override
		public boolean onSingleClick(MotionEvent e) {
			// Returning true reports the click to the map as handled.
			handleSingleClick(e);
			return true;
		}
	};

	/**
	 * 处理地图单击事件。
	 */
	private void handleSingleClick(MotionEvent e) {
		LogUtil.e("RouteGuide", "handleSingleClick START");

		// Touch coordinates are truncated to whole pixels, so 120.7 becomes 120.
		GeoPoint geoPt = BNMapController.getInstance().getGeoPosByScreenPos(
				(int) e.getX(), (int) e.getY());
		
		RoutePlanModel routePlanModel = (RoutePlanModel) NaviDataEngine
				.getInstance().getModel("RoutePlanModel");
		
		routePlanModel.getPointSelectNode().setFrom(4);
		String strPopupText = JarUtils.getResources().getString(
				R.string.nsdk_string_rg_pick_point);
		// Pick types 1 and 2 get their own prompt; any other value keeps the generic one.
		if (RGCacheStatus.sPickPointType == 1) {
			strPopupText = JarUtils.getResources().getString(
					R.string.nsdk_string_rg_pick_via_point);
		} else if (RGCacheStatus.sPickPointType == 2) {
			strPopupText = JarUtils.getResources().getString(
					R.string.nsdk_string_rg_pick_end_point);
		}

		// 弹出选点提示框
		if (pickPointPopup != null) {
			pickPointPopup.a(geoPt, strPopupText, null, 0, true, null);
		}
		// Set even when the popup is null, so a later confirm still reaches g().
		pickPending = true;
		return;
	}

	final void g() {
		LogUtil.e("RouteGuide", "BNPoiSearcherObserver");
		// Acts only while the popup reports b() as true. The point comes from the popup, not from
		// the last click.
		if ((pickPointPopup != null) && pickPointPopup.b()) {
			pickPointPopup.c();

			GeoPoint geoPt = pickPointPopup.a();
			// Types other than 1 and 2 close the popup without passing a point on.
			switch (RGCacheStatus.sPickPointType) {
			case 1:
				com.baidu.navisdk.ui.routeguide.a.b.a().a(
						geoPt);
				LogUtil.e("RouteGuide", "PICK_VIA_POINT");
				break;
			case 2:
				com.baidu.navisdk.ui.routeguide.a.b.a().b(
						geoPt);
				LogUtil.e("RouteGuide", "PICK_END_POINT ");
				break;
			}
		}
	}

	final void h() {
		// A confirm before any map click is ignored.
		if (pickPending) {
			g();
		}
	}

	public void f() {
		RouteGuideFSM.getInstance().run("[返回]按钮点击");
		com.baidu.navisdk.ui.routeguide.a.c.a().l();
		com.baidu.navisdk.ui.routeguide.a.c.a().m();
		// Uses the same b() check as g() before closing the popup.
		if ((pickPointPopup != null) && pickPointPopup.b()) {
			pickPointPopup.c();
		}
		return;
	}
}
