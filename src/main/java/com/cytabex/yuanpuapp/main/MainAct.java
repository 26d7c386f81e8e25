package com.cytabex.yuanpuapp.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.baidu.mapapi.search.core.PoiInfo;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.entity.HeartBeat;
import com.cytabex.yuanpuapp.entity.MainNearByInfo;
import com.cytabex.yuanpuapp.entity.MainNearByInfoList;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.ql.ChatBaseAct;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen host. It owns MainFrag, polls the heartbeat, refreshes nearby info from location,
 * and forwards chat events to the fragment.
 */
public class MainAct extends ChatBaseAct implements YPApplication.ILocationGeoCodeResultListener {
    private MainFrag mainFrag;
    public List<MainNearByInfo> nearByList = new ArrayList<MainNearByInfo>();
    /**
     * Heartbeat interval in milliseconds: 30 * 1000 = 30000, so one request every 30 seconds.
     */
    private int heartbearDelay = 30 * 1000;
    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainui);
        initViews(savedInstanceState);
        // Registered here and unregistered in onDestroy, so chat events keep arriving while the
        // screen is paused.
        EMChatManager.getInstance().registerEventListener(this);
    }

    /**
     * Message 0 runs a heartbeat request. Message 1 runs a location fix followed by a nearby
     * lookup. Each loop is stopped by removing its message code.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                getHeartBeatData();
            } else if (msg.what == 1) {
                startlocation();
            }
        };
    };

    private void startlocation() {
        Logg.e("startlocation");
        // The callback delivers latitude first, but getNearByInfo takes longitude first, so the
        // order is swapped below.
        CommonTools.startlocation(this, new YPApplication.ILocationProvinceCity() {
            @Override
            public void getProvinceCity(double Latitude, double Longitude, String provinceCity, String city) {
                Logg.e("-Latitude-" + Latitude + "-Longitude-" + Longitude + "---" + provinceCity);
                // "" + value gives Java's decimal form, e.g. 31.23 becomes "31.23".
                getNearByInfo("" + Longitude, "" + Latitude, provinceCity, city);
            }
        });
        // Re-arms the location loop after 15 * 60 * 1000 = 900000 ms, so a new fix comes every 15
        // minutes until message 1 is removed.
        handler.sendEmptyMessageDelayed(1, 15 * 60 * 1000);
    }

    @Override
    public ImageFetcher getImageFetcher() {
        initImageFetcher();
        return mImageFetcher;
    }

    private void initViews(Bundle savedInstanceState) {
        if (findViewById(R.id.container) != null) {
            // After a restore, the fragment manager re-attaches the existing fragment, and adding
            // it again would stack a second copy. mainFrag is taken from the fragment manager on
            // this path.
            if (savedInstanceState != null) {
                mainFrag = (MainFrag) getSupportFragmentManager().findFragmentById(R.id.container);
                return;
            }
            if (mainFrag == null) {
                mainFrag = new MainFrag();
            }
            getSupportFragmentManager().beginTransaction().add(R.id.container, mainFrag).commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        SharePreferUtil.putBoolean("chat_page", false);
        boolean infoFlag = UserManager.isImproveInfo();
        if (mainFrag != null) {
            // Only users for whom isImproveInfo is true get polling. Everyone else sees the tips
            // overlay instead.
            if (infoFlag) {
                // The first heartbeat goes out at once. Later ones are scheduled from the response
                // callbacks.
                handler.sendEmptyMessage(0);
                // Empties the nearby view before fresh data arrives.
                mainFrag.setNearByData(null);
                // Drops any pending location message first so that only one location loop runs.
                cancelMsgHandler();
                startMsghandler(0);
            } else {
                mainFrag.showTips();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // Both loops stop while the screen is hidden, and onResume restarts them.
        cancelHeartbeatHandler();
        cancelMsgHandler();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMChatManager.getInstance().unregisterEventListener(this);
    }

    public void getHeartBeatData() {

        JsonObject jsonP = new JsonObject();
        jsonP.addProperty("fun", CommonTools.string2DesWithUrlCode("P00"));
        GetDataManager.get(Urls.CmdGet.MHEARTBEAT, jsonP, new IVolleyResponse<HeartBeat>() {

            @Override
            public void onResponse(HeartBeat response) {

                if (response != null) {
                    mainFrag.setData(response);
                }
                // Removing before re-posting keeps at most one pending heartbeat, even if onResume
                // has queued another. Success and error reschedule alike, so a failed request does
                // not end polling.
                cancelHeartbeatHandler();
                if (!paused) {
                    startHeartbeatHandler(heartbearDelay);
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {

                cancelHeartbeatHandler();
                if (!paused) {
                    startHeartbeatHandler(heartbearDelay);
                }
            }
        }, HeartBeat.class, getTag());

    }

    private void cancelHeartbeatHandler() {
        if (handler != null) {
            handler.removeMessages(0);
        }
    }

    private void startHeartbeatHandler(int delay) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(0, delay);
        }
    }

    private void cancelMsgHandler() {
        handler.removeMessages(1);
    }

    private void startMsghandler(int delay) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(1, delay);
        }
    }

    private void getNearByInfo(String lon, String lat, String address, String city) {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lon", CommonTools.string2DesWithUrlCode(lon));
        jsonObject.addProperty("lat", CommonTools.string2DesWithUrlCode(lat));
        jsonObject.addProperty("address", CommonTools.string2DesWithUrlCode(address));
        jsonObject.addProperty("city", CommonTools.string2DesWithUrlCode(city));

        GetDataManager.get(Urls.CmdGet.MSQUAREMSG, jsonObject, new IVolleyResponse<MainNearByInfoList>() {

            @Override
            public void onResponse(MainNearByInfoList response) {
                // A non-zero code keeps the previous nearby data. Only a transport error clears
                // it.
                if (response != null && response.getCode() == Constant.NET_SUCCESS) {
                    mainFrag.setNearByData(response);
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                mainFrag.setNearByData(null);
            }
        }, MainNearByInfoList.class, getTag());

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGetCodeResult(List<PoiInfo> infoList) {
        Logg.e("onGetCodeResult");
    }

    @Override
    protected int getFilterPriority() {
        return TYPE_MAIN;
    }

    @Override
    public void onEvent(EMNotifierEvent event) {
        // The event data is cast to EMMessage before the switch, for every event type.
        EMMessage message = (EMMessage) event.getData();

        switch (event.getEvent()) {
        case EventNewMessage:
            Logg.e("main--onEvent--EventNewMessage");
            onReciveNewMessage(message, message.getFrom(), message.getMsgId());
            break;
        // Delivery acks are ignored here.
        case EventDeliveryAck:
            break;
        case EventReadAck:
            onReciveAckMessage(message);
            break;
        // Offline messages take the same route as read acks.
        case EventOfflineMessage:
            onReciveAckMessage(message);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onReciveNewMessage(EMMessage message, String userName, String msgId) {
        // Posted to the handler so the view update runs on the main thread that created it,
        // whatever thread delivers the event.
        handler.post(new Runnable() {
            public void run() {
                if (mainFrag != null) {
                    Logg.e("main--onReciveNewMessage--refreshNewMsgs");
                    mainFrag.refreshNewMsgs(true);
                }
            }
        });
    }

    @Override
    protected void onReciveCMDMessage(EMMessage message) {
    }

    @Override
    protected void onConnectionConnected() {
    }

    @Override
    protected void onConnectionDisconnected(int errorCode) {
    }

    @Override
    protected void onReciveAckMessage(EMMessage message) {
    }

    @Override
    protected void onDeliveryAckMessage(EMMessage message) {
    }

    @Override
    protected void onGroupDestroied(String groupId, String groupName) {
    }

    @Override
    protected void onGroupUserRemoved(String groupId, String groupName) {
    }

}
