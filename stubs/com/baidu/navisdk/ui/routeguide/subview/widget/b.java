package com.baidu.navisdk.ui.routeguide.subview.widget;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.baidu.navisdk.comapi.mapcontrol.MapController;
import com.baidu.nplatform.comapi.basestruct.GeoPoint;

/*
 * Stand-in for the navigation SDK's map point popup (the class u_2 uses as
 * com.baidu.navisdk.ui.routeguide.subview.widget.b): a text label that the host adds to its map
 * container and that is shown at a map point (placed through the map controller's geo-to-screen
 * mapping) until it is hidden.
 */
public class b {

	private final TextView mView;
	private MapController mMapController;
	private GeoPoint mPoint;

	public b(Activity activity) {
		mView = new TextView(activity);
		mView.setBackgroundColor(0xFFFFFFFF);
		mView.setTextColor(0xFF333333);
		mView.setPadding(16, 8, 16, 8);
		mView.setVisibility(View.GONE);
	}

	/** 弹框能否点击 */
	public void a(boolean clickable) {
		mView.setClickable(clickable);
	}

	public void a(MapController mapController) {
		mMapController = mapController;
	}

	/** 弹框的视图，由宿主加入地图容器 */
	public View d() {
		return mView;
	}

	/**
	 * 在地图点上弹出
	 * 
	 * @param point 地图点
	 * @param title 标题
	 * @param subTitle 副标题，可为null
	 * @param iconId 左侧图标，0为无
	 * @param show 是否立即显示
	 * @param listener 点击弹框，可为null
	 */
	public void a(GeoPoint point, String title, String subTitle, int iconId, boolean show,
			View.OnClickListener listener) {
		mPoint = point;
		mView.setText(subTitle == null ? title : title + "\n" + subTitle);
		mView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
		mView.setOnClickListener(listener);
		if (mMapController != null) {
			Point screenPos = mMapController.getScreenPosByGeoPos(point);
			mView.setX(screenPos.x);
			mView.setY(screenPos.y);
		}
		if (show) {
			mView.setVisibility(View.VISIBLE);
		}
	}

	/** 是否正在显示 */
	public boolean b() {
		return mView.getVisibility() == View.VISIBLE;
	}

	/** 隐藏 */
	public void c() {
		mView.setVisibility(View.GONE);
	}

	/** 弹框所在的地图点 */
	public GeoPoint a() {
		return mPoint;
	}
}
