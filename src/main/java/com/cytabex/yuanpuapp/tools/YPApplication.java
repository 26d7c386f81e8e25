package com.cytabex.yuanpuapp.tools;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.SpeechUtility;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.chat.PhotoData;
import com.cytabex.yuanpuapp.chat.UserDao;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.utils.ConfigPreferences;
import com.cytabex.yuanpuapp.database.DbIntentService;
import com.cytabex.yuanpuapp.database.mode.Test;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.entity.Ser1UserInfo;
import com.cytabex.yuanpuapp.imgcache.ImageCache;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ql.Chatlist;
import com.cytabex.yuanpuapp.ql.utils.DemoHXSDKHelper;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.utils.CrashHandler;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用程序Application类：用于异常捕获处理和获取全局Context上下文
 */
public class YPApplication extends Application implements OnGetGeoCoderResultListener {
    public static String netWorkTimeOut = "网络超时!";
    public static String netWorkError = "网络错误!";
    /**
     * 图片缓存目录路径
     */
    public static String imgFolderPath = null;
   
    private static YPApplication instance;
    public static DisplayMetrics metrics;
    private static String yonghuToken = "";
    public List<PhotoData> xiangcedatas;
	public BDLocationListener myListener = new MyLocationListener();
	private ILocation mDiTuJieGuoListener;
	public LocationClient mLocationClient;
	public boolean dituchushihuachenggong;
	public int qingqiucishu;// 定位请求次数
	
	public int tuisongNum = 0;
	public  ArrayList<com.cytabex.yuanpuapp.entity.Chatlist> sousuoList;
	public HashMap<String, Test> contactsMap;//聊天联系人链表
	
	GeoCoder mSearch = null;
	private ILocationGeoCodeResultListener geoListener;
	
	
	@Override
	public void onCreate() {
		/**-----------讯飞语音startring-------------*/
		SpeechUtility.createUtility(YPApplication.this, "appid=" + getString(R.string.app_id));
		super.onCreate();
		instance = this;
		GetDataManager.init(instance); //初始化 volley
		Toaster.init(instance);
	    ConfigPreferences.init(this); //初始化 shareference
		metrics = getResources().getDisplayMetrics();
		UserManager.setUserKey("USER_KEY_PLACEHOLDER");// 配置私钥
		if (TextUtils.isEmpty(imgFolderPath)) {// 异步下载图片的目录
			imgFolderPath = ImageCache.getDiskCacheDir(this, "images").getAbsolutePath();
		}
		
		chushihuabaiduditu();
		DbIntentService.init(this);    //初始化数据库
		SDKInitializer.initialize(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		
		/**-------------环信sdkHelper初始化-------------*/
		 hxSDKHelper.onInit(instance);
		/**-------------环信sdkHelper初始化-------------*/
		
		/******-------------崩溃跟踪-------------*****/
		 CrashHandler.getInstance().init(this);
		
		blackList = new ArrayList<String>();
	}
	
	//--------聊天---
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();//环信api

	public static YPApplication getInstance() {
		return instance;
	}

	public Map<String, Chatlist> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, Chatlist> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public static List<Chatlist> chatContactList = new ArrayList<Chatlist>();
	public static List<EMConversation> conversationList = new ArrayList<EMConversation>();
	
	/**
	 * 获取当前登陆用户名
	 * 
	 * @return
	 */
	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	/**
	 * 获取密码
	 * 
	 * @return
	 */
	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	/**
	 * 设置用户名
	 * 
	 * @param username
	 */
	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	/**
	 * 设置密码
	 * 
	 * @param pwd
	 */
	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	public static String currentUserNick = "";
	
	public static final String USER_PREFIX = "yp";
	
	public static  List<String> blackList;    //黑名单
	

	public static String getPin() {
		if (TextUtils.isEmpty(yonghuToken)) {
			Ser1UserInfo profile = UserManager.getUserInfo();
			if (profile != null && !TextUtils.isEmpty(profile.getPin())) {
				yonghuToken = profile.getPin();
			}
		}
		StringBuilder pinBuilder = new StringBuilder(String.valueOf(yonghuToken));
		pinBuilder.append("^^");
		pinBuilder.append(AppUtil.getDesPin(yonghuToken));
		pinBuilder.append("^^").append(AppUtil.getDesStr("30"));
		return pinBuilder.toString();
	}

	public static String getYonghuToken() {
		return yonghuToken;
	}

	public static void setPin(String pin) {
		yonghuToken = pin;
	}

	/**
	 * 获得app私有的缓存目录(API 8)
	 * 
	 * @param context
	 * @return
	 */
	@TargetApi(8)
	public static File getExternalCacheDir(Context context) {
		return ImageCache.getExternalCacheDir(context);
	}

	/**
	 * 获得随机的缓存图片路径
	 * 
	 * @return
	 */
	public static String getTempImagePath() {
		return new StringBuilder(String.valueOf(imgFolderPath)).append("/").append(System.currentTimeMillis()).append(".jpg").toString();
	}
	
	
	private void chushihuabaiduditu() {

		mLocationClient = new LocationClient(getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
	
	}
	
	public interface ILocation {

	}

	public interface ILocationProvinceCity extends ILocation {
		/**
		 * 返回所在省份城市
		 * 
		 * @param latitude
		 *            纬度
		 * @param longitude
		 *            经度
		 * @param address
		 *            省市区地址
		 * @param cityCode
		 *            所在城市
		 */
		void getProvinceCity(double latitude, double longitude, String address, String cityCode);
	}

	public interface ILocationLatLongitude extends ILocation {
		void getLatLongitude(double latitude, double longitude);
	}

	// 根据经纬度返回地名的回调接口
	public interface ILocationGeoCodeResultListener {
		void onGetCodeResult(List<PoiInfo> each);
	}

	/**
	 * 设置定位选项并保存定位结果回调
	 * 
	 * @param l
	 *            定位结果回调
	 */
	public void shezhibaiduditupeizhi(final ILocation l) {
		try {
			this.mDiTuJieGuoListener = l;

			// -------------定位信息选项维护

			LocationClientOption option = new LocationClientOption();
			option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
			option.setCoorType("gcj02");// 可选gcj02、bd09、bd09ll,返回的定位结果坐标系
			int span = 1000;
			option.setScanSpan(span);// 设置定位时间间隔，单位：毫秒
			option.setIsNeedAddress(true);// 包含地址信息
			option.setNeedDeviceDirect(true);// 返回手机朝向
			mLocationClient.setLocOption(option);

			dituchushihuachenggong = true;
			qingqiucishu=0;
		} catch (Exception e) {
			this.dituchushihuachenggong = false;
			e.printStackTrace();
		}
	}

	/**
	 * 实现实时位置回调监听
	 */

	public class MyLocationListener implements BDLocationListener {
		private final static int ZUIDA_QINGQIUCISHU=60;
		public static final String LOCATION_DIVIDER = ",";

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null && location.getRadius() != 0.0f) {
				
				AppUtil.setlocation.weidu=location.getLatitude();
				AppUtil.setlocation.jingdu=location.getLongitude();
				AppUtil.setlocation.sheng=location.getProvince();
				AppUtil.setlocation.shi=location.getCity();
				AppUtil.setlocation.qu=location.getDistrict();
			
				SharePreferUtil.putString("latitude", location.getLatitude() + "");
				SharePreferUtil.putString("longitude", location.getLongitude() + "");
				SharePreferUtil.putString("city", location.getProvince() + location.getCity());
				SharePreferUtil.putString("location", location.getProvince() + location.getCity() +  location.getDistrict());
				
				
			}
			Logg.e("--onReceiveLocation--"+getAddress());
			
			qingqiucishu++;
			try {
				if (mDiTuJieGuoListener != null&&qingqiucishu<ZUIDA_QINGQIUCISHU) {

					if (null != mDiTuJieGuoListener) {
						if (mDiTuJieGuoListener instanceof ILocationProvinceCity && null != location) {
							if(location.getRadius() != 0.0f){
								((ILocationProvinceCity) mDiTuJieGuoListener).getProvinceCity(location.getLatitude(), location.getLongitude(), location.getProvince() + location.getCity() + location.getDistrict(), location.getCity());
								mDiTuJieGuoListener = null;
								mLocationClient.stop();
							}
						} else if (mDiTuJieGuoListener instanceof ILocationLatLongitude && null != location&& location.getRadius() != 0.0f) {
							((ILocationLatLongitude) mDiTuJieGuoListener).getLatLongitude(location.getLatitude(), location.getLongitude());
							mDiTuJieGuoListener = null;
							mLocationClient.stop();
							upLoadGPS();
						}
					}

				} else {
					
					mLocationClient.stop();
					dituchushihuachenggong = false;
				}
			} catch (Exception e) {
				Logg.e(e.toString());
				e.printStackTrace();
			}
		}
	}
	
	
	
	private String getAddress() {
		StringBuffer addressBuffer = new StringBuffer();
		addressBuffer.append(CommonTools.getString(AppUtil.setlocation.sheng)).append(" ");
		if (!CommonTools.getString(AppUtil.setlocation.sheng).equals(CommonTools.getString(AppUtil.setlocation.shi))) {
			addressBuffer.append(CommonTools.getString(AppUtil.setlocation.shi)).append(" ");
		}
			addressBuffer.append(CommonTools.getString(AppUtil.setlocation.qu));
			return addressBuffer.toString();
	}


	/**
	 * 上传GPS到服务器
	 */
	private void upLoadGPS() {
		JsonObject jsonObject = new JsonObject();
		
		jsonObject.addProperty("Lon", AppUtil.setlocation.jingdu);
		jsonObject.addProperty("Lat", AppUtil.setlocation.weidu);
		jsonObject.addProperty("address", getAddress());
		GetDataManager.post(Urls.CmdGet.COORDINATE, jsonObject.toString(), new IVolleyResponse<ResultMessage>() {

					@Override
					public void onResponse(ResultMessage response) {

					}

					@Override
					public void onErrorListener(VolleyError error) {
						
					}

				}, ResultMessage.class, "setlication");
	}

	// 初始化聊天
	public void initChat() {

		EMChat.getInstance().init(this);
		EMChat.getInstance().setDebugMode(true);
		EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		options.setAcceptInvitationAlways(true);
		options.setNotificationEnable(true);
		options.setNoticeBySound(false);
		options.setNoticedByVibrate(false);
		options.setUseSpeaker(false);
		options.setOnNotificationClickListener(null);
	}

	// 新消息提醒未读数
	private String UNREAD_KEY = "unread";
	private HashMap<String, Integer> saveUnReadList;

	/**
	 * 新消息提醒未读数
	 * 
	 * @param mobile
	 */
	public void addUnReadMobile(String mobile, int count) {
		if (null == getUnReadMobiles()) {
			saveUnReadList = new HashMap<String, Integer>();
		}
		if (!saveUnReadList.containsKey(mobile)) {
			saveUnReadList.put(mobile, 1);
		} else {
			saveUnReadList.put(mobile, saveUnReadList.get(mobile).intValue() + count);
		}
		String str = new Gson().toJson(saveUnReadList, new TypeToken<HashMap<String, Integer>>() {
		}.getType());
		SharePreferUtil.putString(UNREAD_KEY, str);
	}

	/**
	 * 移除未读消息列表的值
	 * 
	 * @param mobile
	 */
	public void deleteUnReadMobile(String mobile) {
		if (null != getUnReadMobiles()) {
			saveUnReadList.remove(mobile);
			String str = new Gson().toJson(saveUnReadList, new TypeToken<HashMap<String, Integer>>() {
			}.getType());
			SharePreferUtil.putString(UNREAD_KEY, str);
		}
	}

	/**
	 * 清除所有未读消息
	 */
	public void clearUnReadMobile() {
		if (null != getUnReadMobiles()) {
			saveUnReadList.clear();
			String str = new Gson().toJson(saveUnReadList, new TypeToken<HashMap<String, Integer>>() {
			}.getType());
			SharePreferUtil.putString(UNREAD_KEY, str);
		}
	}

	/**
	 * 获取未读消息列表
	 * 
	 * @return
	 */
	public HashMap<String, Integer> getUnReadMobiles() {
		if (null != saveUnReadList) {
			return saveUnReadList;
		}
		saveUnReadList = new Gson().fromJson(SharePreferUtil.getString(UNREAD_KEY, ""),
				new TypeToken<HashMap<String, Integer>>() {
				}.getType());
		return saveUnReadList;
	}

	// ---------------通讯录联系人信息
	/**
	 * 添加一个联系人
	 * 
	 * @param user
	 */
	public void addContact(com.cytabex.yuanpuapp.entity.Chatlist user) {

		if (contactList == null) {
			contactList = new HashMap<String, com.cytabex.yuanpuapp.entity.Chatlist>();
		}
		if (!contactList.containsKey(user.r_mobile)) {
			contactList.put(user.r_mobile, user);
			UserDao dao = new UserDao(YPApplication.this);
			dao.saveContact(user);
		}
	}

	/**
	 * 获取联系人
	 */
	public Map<String, com.cytabex.yuanpuapp.entity.Chatlist> getContactList_() {
		if (null != UserManager.getUserInfo() && contactList == null) {
			UserDao dao = new UserDao(getApplicationContext());
			// 获取本地缓存数据
			contactList = dao.getContactList();
		}
		return contactList;
	}

	public Map<String, com.cytabex.yuanpuapp.entity.Chatlist> contactList;
	// ------------通讯录联系人信息end-------------

	/**
	 * 根据经纬度返回具体地名
	 * 
	 * @param Latitude
	 *            纬度
	 * @param Longitude
	 *            经度
	 * @param listener
	 *            结果回调
	 */
	public void startGeoCode(double Latitude, double Longitude, ILocationGeoCodeResultListener listener) {
			Logg.e("--startGeoCode--");
			this.geoListener = listener;
			if(mSearch==null){
				mSearch = GeoCoder.newInstance();
			}
			mSearch.setOnGetGeoCodeResultListener(this);
			LatLng ptCenter = new LatLng(Latitude, Longitude);
			// 反Geo检索
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
		}

	/**
	 * 返回地名码回调
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		Logg.e("onGetGeoCodeResult");
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			return;
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		Logg.e("onGetReverseGeoCodeResult");
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			if (geoListener != null) {
				geoListener.onGetCodeResult(null);
			}
			return;
		}
		if (geoListener != null) {
			geoListener.onGetCodeResult(result.getPoiList());
		}
	}
	
}
