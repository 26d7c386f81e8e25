package com.cytabex.yuanpuapp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import java.util.List;

public class GeoCoderDemo extends Activity implements OnGetGeoCoderResultListener {
	
	GeoCoder mSearch = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_geocoder);
		String titleLable = "地理编码功能";
		setTitle(titleLable);

		// 初始化搜索模块，注册事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
	}

	/**
	 * 发起检索
	 */
	public void SearchButtonProcess(View v) {
		if (v.getId() == R.id.reversegeocode) {

			EditText lat = (EditText) findViewById(R.id.lat);
			EditText lon = (EditText) findViewById(R.id.lon);
			// Both fields are overwritten with fixed coordinates before they are read, so anything
			// the user typed is ignored.
			lat.setText("39.993333");
			lon.setText("116.430794");
			// Float.valueOf keeps only float precision. Near 116 one float step is about 0.0000076
			// degrees, so the last digits of 116.430794 may change before the value widens to
			// double.
			LatLng ptCenter = new LatLng((Float.valueOf(lat.getText().toString())),
					(Float.valueOf(lon.getText().toString())));
			// 反Geo搜索
			mSearch.reverseGeoCode(new ReverseGeoCodeOption()
					.location(ptCenter));
		} else if (v.getId() == R.id.geocode) {

			EditText editCity = (EditText) findViewById(R.id.city);
			// The city field is preset with a sample address. The address itself comes from the
			// geocodekey field, which may be empty.
			editCity.setText("示例市示例区示例路1号");
			EditText editGeoCodeKey = (EditText) findViewById(R.id.geocodekey);
			// Geo搜索
			mSearch.geocode(new GeoCodeOption().city(
					editCity.getText().toString()).address(
					editGeoCodeKey.getText().toString()));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Released before super.onDestroy(). mSearch is set in onCreate.
		mSearch.destroy();
		super.onDestroy();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		Log.e("", "onGetGeoCodeResult");
		// A null result and any error code both lead to the same not-found toast.
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(GeoCoderDemo.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		String strInfo = String.format("纬度：%f 经度：%f",
				result.getLocation().latitude, result.getLocation().longitude);
		Toast.makeText(GeoCoderDemo.this, strInfo, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

		Log.e("", "onGetReverseGeoCodeResult");
		if (result == null
				|| result.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(GeoCoderDemo.this, "抱歉，未能找到结果",
					Toast.LENGTH_LONG).show();
			return;
		}
		
		List<PoiInfo> infoList = result.getPoiList();
		for (PoiInfo info : infoList) {
		
			PoiInfo.POITYPE type = info.type;
			
			Log.e("", "info.isPano--" + info.isPano);
			Log.e("", "info.hasCaterDetails--" + info.hasCaterDetails);
			
			Log.e("", "info--add-" + info.address + "-name-" + info.name
					+ "-city-" + info.city);
			
		}
		
		
		Toast.makeText(GeoCoderDemo.this, result.getAddress(),
				Toast.LENGTH_LONG).show();
	}
}
