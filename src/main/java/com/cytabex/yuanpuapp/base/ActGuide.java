/*
 * Hosts one screen fragment per activity instance, choosing it from a static page code,
 * mFragValue, that callers set before starting the activity. The static block maps each page code
 * to a fragment class name. onCreate either takes back the fragment restored into the content area
 * or builds a new one by reflection, passing along the intent extras. It then records the activity
 * in a weak map so clearAllActivity can finish every live instance. Key presses go to the current
 * fragment first and reach the activity only if the fragment does not consume them.
 */
package com.cytabex.yuanpuapp.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.cytabex.yuanpuapp.guide.FragDenglu;
import com.cytabex.yuanpuapp.guide.FragGuid;
import com.cytabex.yuanpuapp.guide.FragShezhixinmima;
import com.cytabex.yuanpuapp.guide.FragTxyzmFromZHMM;
import com.cytabex.yuanpuapp.guide.FragTxyzmFromZhuce;
import com.cytabex.yuanpuapp.guide.FragZhaohuimima;
import com.cytabex.yuanpuapp.guide.FragZhuce;
import com.cytabex.yuanpuapp.rm.FragRMYHRenmai;
import com.cytabex.yuanpuapp.rm.FragXiaoXiRMYH;
import com.cytabex.yuanpuapp.shurenquan.FragSRFL;
import com.cytabex.yuanpuapp.shurenquan.FragSRQDuiFangRenmai;
import com.cytabex.yuanpuapp.shurenquan.FragSRQFLList;
import com.cytabex.yuanpuapp.shurenquan.FragSRQRenmai;
import com.cytabex.yuanpuapp.shurenquan.FragTJSR;
import com.cytabex.yuanpuapp.shurenquan.FragXiaoXiSRQ;
import com.cytabex.yuanpuapp.shurenquan.GuanXiYuShuXiDuFrag;
import com.cytabex.yuanpuapp.zhifu.FragZhifu;
import com.cytabex.yuanpuapp.zhifu.FragZhifuYinjinciren;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

@SuppressLint("UseSparseArrays")
public class ActGuide extends BaseAct {
	
	/**
	 * Page codes used as keys into fragMap; they are not in call order (15 sits between 5 and 6),
	 * so a new page needs a code no other constant uses.
	 */
	public static final int FRAG_DEFAULT = 0;//主界面引导
	public static final int FRAG_DENGLU = 1;
	public static final int FRAG_ZHUCE = 2;
	public static final int FRAG_ZHAOHUIMIMA = 3; // 找回密码
	public static final int FRAG_SHEZHIXINMIMA = 4; // 设置新密码
	public static final int FRAG_TXYZM_ZHUCE = 5; // 填写验证码_注册
	public static final int FRAG_TXYZM_ZHMM = 15; // 填写验证码_找回密码
	public static final int FRAG_SRQ_RENMAILIST = 6; // 熟人圈人脉列表
	public static final int FRAG_TJSR = 7; // 添加熟人
	public static final int FRAG_GX_SXD = 8; // 关系与熟悉度_熟人圈
	public static final int FRAG_SRFL = 9; // 熟人分类列表
	public static final int FRAG_SRQ_FLLIST = 10; // 熟人圈分类列表
	public static final int FRAG_XIAOXI_SRQ = 11; // 熟人圈通知
	public static final int FRAG_GXYSXD = 12; // 关系与熟悉度_人脉优化
	public static final int FRAG_RMYH_RENMAILIST = 13; // 人脉优化人脉列表
	public static final int FRAG_ZHIFU = 14; // 支付界面
	public static final int FRAG_SRQ_DUIFANG_RENMAILIST = 16; // 熟人圈人脉列表(查看对方)
	public static final int FRAG_XIAOXI_RMYH = 17; // 人脉优化通知
	public static final int FRAG_ZHIFU_XZAQ = 18;
	
	
	/**
	 * Page code to fully qualified fragment class name; creatFrag instantiates from this name and
	 * the same name becomes the fragment's transaction tag.
	 */
	private static Map<Integer, String> fragMap;
	/**
	 * Static and read only in onCreate, so it must be assigned before go or goForResult starts the
	 * activity; the value stays in place for every later launch until it is changed again.
	 */
	public static int mFragValue = FRAG_DEFAULT;

	private FragBase mCurFrag = null;
	/**
	 * Weak keys let finished activities be garbage collected even if they are never removed; the
	 * value is the tag of the fragment that activity shows.
	 */
	private static WeakHashMap<Activity, String> mActMap = null;
	
	/**
	 * Finishes every activity still held in the map and empties it; it does nothing when no
	 * ActGuide has been created yet.
	 */
	public static void clearAllActivity() {
		if (mActMap != null) {
			for (Iterator<Map.Entry<Activity, String>> it = mActMap.entrySet().iterator(); it.hasNext();) {
			    Map.Entry<Activity, String> entry = it.next();
			    Activity act = entry.getKey();
		    	if (act != null) {
		    		act.finish();
		    	}
		    	// Removing through the iterator rather than the map avoids a
		    	// ConcurrentModificationException during the loop.
		    	it.remove();
			}
		}
	}
	
	static {
		if (fragMap == null) {
			fragMap = new HashMap<Integer, String>();
		}
		fragMap.put(FRAG_DEFAULT, FragGuid.class.getName());
		fragMap.put(FRAG_DENGLU, FragDenglu.class.getName());
		fragMap.put(FRAG_ZHUCE, FragZhuce.class.getName());
		fragMap.put(FRAG_ZHAOHUIMIMA, FragZhaohuimima.class.getName());
		fragMap.put(FRAG_SHEZHIXINMIMA, FragShezhixinmima.class.getName());

		fragMap.put(FRAG_TXYZM_ZHUCE, FragTxyzmFromZhuce.class.getName());
		fragMap.put(FRAG_TXYZM_ZHMM, FragTxyzmFromZHMM.class.getName());
		fragMap.put(FRAG_SRQ_RENMAILIST, FragSRQRenmai.class.getName());
		
		fragMap.put(FRAG_TJSR, FragTJSR.class.getName());
		// FRAG_GX_SXD and FRAG_GXYSXD (below) map to the same fragment class, so the two codes
		// open the same screen type.
		fragMap.put(FRAG_GX_SXD, GuanXiYuShuXiDuFrag.class.getName());
		
		fragMap.put(FRAG_SRFL, FragSRFL.class.getName());
		fragMap.put(FRAG_SRQ_FLLIST, FragSRQFLList.class.getName());
		fragMap.put(FRAG_XIAOXI_SRQ, FragXiaoXiSRQ.class.getName());
		fragMap.put(FRAG_GXYSXD, GuanXiYuShuXiDuFrag.class.getName());
		fragMap.put(FRAG_RMYH_RENMAILIST, FragRMYHRenmai.class.getName());
		fragMap.put(FRAG_ZHIFU, FragZhifu.class.getName());
		
		fragMap.put(FRAG_SRQ_DUIFANG_RENMAILIST, FragSRQDuiFangRenmai.class.getName());
		fragMap.put(FRAG_XIAOXI_RMYH, FragXiaoXiRMYH.class.getName());
		fragMap.put(FRAG_ZHIFU_XZAQ, FragZhifuYinjinciren.class.getName());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A code with no entry gives null here; creatFrag then fails inside its catch and returns
		// null, so no fragment is added and mCurFrag stays null.
		String fragName = fragMap.get(mFragValue);
		// After recreation the fragment manager has already re-added the old fragment to the
		// content area, so reusing it avoids stacking a second copy on top.
		Fragment restored = savedInstanceState == null ? null
				: getSupportFragmentManager().findFragmentById(android.R.id.content);
		if (restored instanceof FragBase) {
			mCurFrag = (FragBase) restored;
			// The restored fragment's tag is the class name addFrag used, so the map entry matches
			// the screen actually shown even if mFragValue has since changed.
			fragName = restored.getTag();
		} else {
			mCurFrag = this.addFrag(this, fragName, getIntent() == null ? null : getIntent().getExtras());
		}
		
		if (mActMap == null) {
			mActMap = new WeakHashMap<Activity, String>();
		}
		mActMap.put(this, fragName);
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The fragment has the first chance at each key; for example, a fragment that returns true
		// for the back key stops the activity from finishing.
		boolean result = false;
		if (mCurFrag != null) {
			result = mCurFrag.onKeyDown(keyCode, event);
			if (result) {
				return result;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}
	
	public static void go(Context ctx) {
		Intent intent = new Intent(ctx, ActGuide.class);
		ctx.startActivity(intent);
	}
	
	public static void go(Context ctx, Bundle bundle) {
		Intent intent = new Intent(ctx, ActGuide.class);
		intent.putExtras(bundle);
		ctx.startActivity(intent);
	}
	
	/**
	 * ctx must be an Activity, because the cast fails for any other Context.
	 */
	public static void goForResultBundle(Context ctx, Bundle bundle, int requestCode) {
		Intent intent = new Intent(ctx, ActGuide.class);
		intent.putExtras(bundle);
		((Activity) ctx).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * The intent is started as given, so the caller sets the target class and extras itself.
	 */
	public static void goByIntent(Context ctx, Intent intent) {
		ctx.startActivity(intent);
	}
	
	/**
	 * Starts with no extras; as with goForResultBundle, ctx must be an Activity.
	 */
	public static void goForResult(Context ctx, int requestCode) {
		Intent intent = new Intent(ctx, ActGuide.class);
		((Activity) ctx).startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Returns null and commits nothing when the fragment cannot be created; arguments are attached
	 * before the commit so the fragment can read them from its first callback.
	 */
	private FragBase addFrag(FragmentActivity act, String fragName, Bundle bundle) {
		FragBase frag = creatFrag(fragName);
		if (bundle != null && frag != null) {
			frag.setArguments(bundle);
		}
		if (frag != null) {
			FragmentTransaction ft = act.getSupportFragmentManager().beginTransaction();
			// The tag equals the class name, which onCreate reads back after a restore.
			ft.add(android.R.id.content, frag, fragName);
			ft.commit();
		}
		return frag;
	}

	/**
	 * Reflection needs a public no-argument constructor; any failure, including a null name or a
	 * class that is not a FragBase, is printed and yields null.
	 */
	private FragBase creatFrag(String fragName) {
		FragBase frag = null;
		try {
			frag = (FragBase) Class.forName(fragName).newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return frag;
	}

}
