/*
 * Keeps the device location from the Baidu LocationClient and hands one result to a single
 * registered ILocation receiver. shezhibaiduditupeizhi stores the receiver, sets the client
 * options and resets qingqiucishu. Each MyLocationListener callback then refreshes
 * AppUtil.setlocation and, depending on which sub-interface the receiver implements, delivers
 * either the province or "lat,lon" text once, clears the receiver and stops the client. The
 * latitude/longitude path also posts the fix through upLoadGPS. qingqiucishu caps the number of
 * callbacks, and dituchushihuachenggong tracks whether setup succeeded.
 */
package com.cytabex.yuanpuapp.guide;

import android.app.Application;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.AppUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class MyApplication extends Application
{
	private MyApplication applicationContext;

	public LocationClient mLocationClient;

	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Set true when shezhibaiduditupeizhi configures the client without an exception; set false
	 * when that setup throws or when a callback stops the client without delivering.
	 */
	public boolean dituchushihuachenggong;

	@Override
	public void onCreate()
	{
		super.onCreate();
		applicationContext = this;
	}

	/***
	 * 
	 * 获取当前的经纬度信息
	 */
	public class MyLocationListener implements BDLocationListener
	{
		public static final String LOCATION_DIVIDER = ",";
		/**
		 * qingqiucishu is incremented before this limit is checked, so callbacks 1 to 59 may
		 * deliver and the 60th stops the client.
		 */
		private static final int ZUIDA_QINGQIUCISHU = 60;

		@Override
		public void onReceiveLocation(BDLocation location)
		{
			Logg.e("location", "location success");
			if (location != null)
			{
				// A zero radius counts as no usable fix: AppUtil.setlocation keeps its previous
				// values and both delivery paths wait for a later callback.
				if (location.getRadius() != 0)
				{
					AppUtil.setlocation.weidu = location.getLatitude();
					AppUtil.setlocation.jingdu = location.getLongitude();
					AppUtil.setlocation.sheng = location.getProvince();
					AppUtil.setlocation.shi = location.getCity();
					AppUtil.setlocation.qu = location.getDistrict();
				}
			}
			qingqiucishu++;
			try
			{
				// The else branch runs both when the cap is reached and when no receiver is
				// registered, for example on callbacks after a delivery.
				if (mDiTuJieGuoListener != null
						&& qingqiucishu < ZUIDA_QINGQIUCISHU)
				{
					if (mDiTuJieGuoListener != null)
					{
						// This check comes first, so a receiver implementing both sub-interfaces
						// gets only the province string.
						if (mDiTuJieGuoListener instanceof ILocationProvinceCity)
						{
							// The province path waits for a nonzero radius and a province, then
							// delivers.
							if (location != null && location.getRadius() != 0
									&& location.getProvince() != null)
							{
								StringBuffer sb = new StringBuffer(50);
								sb.append(location.getProvince());
								((ILocationProvinceCity) mDiTuJieGuoListener)
										.getProvinceCity(sb.toString());
								// Clearing the receiver makes delivery one-shot: any further
								// callback falls into the else branch.
								mDiTuJieGuoListener = null;
								mLocationClient.stop();
							}
						} else if (mDiTuJieGuoListener instanceof ILocationLatLongitude)
						{
							if (location != null)
							{
								if (location.getRadius() != 0)
								{
									StringBuffer sb = new StringBuffer(50);
									// Latitude 10.1 and longitude 20.1 give "10.1,20.1".
									sb.append(location.getLatitude())
											.append(LOCATION_DIVIDER)
											.append(location.getLongitude());
									((ILocationLatLongitude) mDiTuJieGuoListener)
											.getLatLongitude(sb.toString());
									mDiTuJieGuoListener = null;
									mLocationClient.stop();
									// AppUtil.setlocation was refreshed earlier in this same
									// callback under the same nonzero-radius condition, so this
									// uploads the fix just delivered.
									upLoadGPS();
								}
							}
						}
					}
				} else
				{
					mLocationClient.stop();
					dituchushihuachenggong = false;
				}
			} catch (Exception e)
			{
				e.printStackTrace();
			}

		}

	}

	/**
	 * Number of location callbacks since the last successful shezhibaiduditupeizhi call.
	 */
	public int qingqiucishu;

	public interface ILocation
	{
	}

	public interface ILocationLatLongitude extends ILocation
	{
		/**
		 * 
		 * @param latLongitude 纬度,经度，例如 10.1,20.1
		 */
		void getLatLongitude(String latLongitude);
	}

	public interface ILocationProvinceCity extends ILocation
	{
		/**
		 * 
		 * @param province 省份，例如 黑龙江
		 */
		void getProvinceCity(String province);
	}

	/**
	 * The single pending receiver; replaced by each shezhibaiduditupeizhi call and set to null
	 * once a result is delivered.
	 */
	private ILocation mDiTuJieGuoListener;

	/**
	 * Only sets options (gcj02 coordinates, a 1000 ms interval, address and direction) and does
	 * not start the client. mLocationClient must already be assigned; a null client throws inside
	 * the try. In that case the receiver is still stored, but dituchushihuachenggong ends false
	 * and qingqiucishu is not reset.
	 */
	public void shezhibaiduditupeizhi(ILocation iLocation)
	{
		try
		{
			mDiTuJieGuoListener = iLocation;//为了将结果返回
			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setCoorType("gcj02");// 返回的定位结果坐标类型为gcj02
			option.setScanSpan(1000);// 设置发起定位请求的时间间隔 单位ms
			option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
			option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头得方向
			mLocationClient.setLocOption(option);
			dituchushihuachenggong = true;
			qingqiucishu = 0;
			
		} catch (Exception e)
		{
			dituchushihuachenggong = false;
			e.printStackTrace();
		}

	}

	/**
	 * 上传 一次请求 的gps
	 */
	private void upLoadGPS()
	{
		StringBuffer address = new StringBuffer();
		address.append(CommonTools.getString(AppUtil.setlocation.sheng))
				.append(" ");
		// The city is skipped when its text equals the province's. Province A, city A and district
		// B give "A B", while province A, city C and district B give "A C B".
		if (!CommonTools.getString(AppUtil.setlocation.sheng).equals(
				CommonTools.getString(AppUtil.setlocation.shi)))
		{
			address.append(CommonTools.getString(AppUtil.setlocation.shi)).append(
				" ");
		} 
		address.append(CommonTools.getString(AppUtil.setlocation.qu));
		Logg.e("", "---address--" + address);

		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("Lon", AppUtil.setlocation.jingdu);
		jsonObject.addProperty("Lat", AppUtil.setlocation.weidu);
		jsonObject.addProperty("address", address.toString());
		GetDataManager.post(Urls.CmdGet.COORDINATE, jsonObject.toString(),
				new IVolleyResponse<ResultMessage>() {

					@Override
					public void onErrorListener(VolleyError e)
					{

					}

					@Override
					public void onResponse(ResultMessage result)
					{ 
					}

				}, ResultMessage.class, "setlication");
	}
}
