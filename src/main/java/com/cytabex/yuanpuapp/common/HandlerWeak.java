/*
 * Runs a once-per-second tick and calls every registered HandlerCallback on each tick while the
 * weakly held Activity is still alive. The loop starts only when a message with what 0 is sent.
 * Each tick re-posts the next one before notifying, so the loop continues until the Activity is
 * collected; that tick is then dropped and nothing is re-posted. Callbacks are kept as keys of a
 * WeakHashMap, so they drop out once nothing else references them.
 */
package com.cytabex.yuanpuapp.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public class HandlerWeak extends Handler {

    public static final int MSG_WHAT = 0;
    public static final int REFRESH_TIME = 1000;
    private WeakReference<Activity> mActWeakRef;
    /**
     * Serves as a weakly held set: each key maps to an empty string, and only the keys matter.
     */
    private WeakHashMap<HandlerCallback, String> mCallBackWeakHashMap;

    public HandlerWeak(Activity act) {
        super();
        if (null == mActWeakRef) {
            mActWeakRef = new WeakReference<Activity>(act);
        }

    }

    public HandlerWeak(Activity act, Looper looper) {
        super(looper);
        if (null == mActWeakRef) {
            mActWeakRef = new WeakReference<Activity>(act);
        }
    }

    /**
     * Created on the first registration; the capacity only sets the initial size.
     */
    private void initCallBackWeakHashMap(int Capacity) {
        if (null == mCallBackWeakHashMap) {
            mCallBackWeakHashMap = new WeakHashMap<HandlerWeak.HandlerCallback, String>(Capacity);
        }
    }

    public void addCallBackListener(HandlerCallback callback) {
        initCallBackWeakHashMap(1);
        // Duplicate registrations are ignored, so each callback runs once per tick.
        if (null != mCallBackWeakHashMap && !mCallBackWeakHashMap.containsKey(callback)) {
            mCallBackWeakHashMap.put(callback, "");
        }
    }

    public interface HandlerCallback {
        void hanleCallBackMessage();
    }

    @Override
    public void handleMessage(Message msg) {
        // A collected Activity stops the loop: the message is dropped without scheduling another
        // tick.
        if (null == mActWeakRef || (null != mActWeakRef && null != mActWeakRef.get())) {

            switch (msg.what) {
                case MSG_WHAT:
                    // re-schedule the next tick, then notify all callbacks
                    HandlerWeak.this.sendEmptyMessageDelayed(MSG_WHAT, REFRESH_TIME);
                    if (null != mCallBackWeakHashMap && !mCallBackWeakHashMap.isEmpty()) {
                        for (HandlerCallback key : mCallBackWeakHashMap.keySet()) {
                            key.hanleCallBackMessage();
                        }
                    }

                    break;

                default:
                    break;
            }
        }
    }

}
