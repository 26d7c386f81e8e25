/*
 * Shows a nearby-people panel with a tappable broadcast line that opens InfoSquareAct. When the
 * data lists people it shows a NearByAnimationView, a head image and an animated scan image;
 * otherwise a scene image fades through three backgrounds. One Handler drives both loops: code 0
 * changes the background and the message every 5 s, and code 1 advances only the message. The scan
 * animation waits until onSizeChanged from the animation view has positioned the head and scan
 * images and set canScan.
 */
package com.cytabex.yuanpuapp.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.entity.MainNearByInfoList;
import com.cytabex.yuanpuapp.entity.MainNearByMsgInfo;
import com.cytabex.yuanpuapp.imgcache.BitmapUtil;
import com.cytabex.yuanpuapp.oy.InfoSquareAct;
import com.cytabex.yuanpuapp.tools.DensityUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class ConnectionNearByView extends FrameLayout implements NearByAnimationView.IOnAnimationViewSizeChanged{
	private FrameLayout sceneLayout;
	private LinearLayout animationLayout; // 动画父ViewGroup
	private NearByAnimationView personView; // 人物
	private ImageView scanIV;
	private ImageView licationImg;
	private TextView msgTV; // 播报文本
	private ImageView headIV;
	
	private MainNearByInfoList data;
	/**
	 * Backgrounds cycled in order by animatinIndex.
	 */
	private int[] bgs = new int[] { R.drawable.zhuye_icon_ouyu_3, R.drawable.zhuye_icon_ouyu_1, R.drawable.zhuye_icon_ouyu_2 };
	Animation operatingAnim;
	/**
	 * Both indexes start at -1 so the first advance lands on 0.
	 */
	private int animatinIndex = -1;
	private int msgIndex = -1;
	private boolean canScan = false;
	
	public ConnectionNearByView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public ConnectionNearByView(Context context) {
		this(context, null);
	}

	public ConnectionNearByView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void initViews() {
		inflate(getContext(), R.layout.ui_connection_nearby, this);
		msgTV = (TextView) findViewById(R.id.msgTV);
		licationImg = (ImageView) findViewById(R.id.licationIV);
		sceneLayout = (FrameLayout) findViewById(R.id.sceneLayout);
		scanIV = (ImageView) findViewById(R.id.scanIV);
		animationLayout = (LinearLayout) findViewById(R.id.animationcontainer);
		headIV = (ImageView) findViewById(R.id.headIV);
		// Hidden until setData finds people.
		headIV.setVisibility(View.INVISIBLE);
		msgTV.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ConnectionNearByView.this.getContext(), InfoSquareAct.class);
				intent.putExtra("para_key", false);
				ConnectionNearByView.this.getContext().startActivity(intent);
			}
		});
		// Starts the background loop at construction, before any data arrives.
		initAnimation();
	}

	public void stopAnimation() {
		licationImg.clearAnimation();
		handler.removeMessages(0);
		handler.removeMessages(1);
	}
	
	public void setData(MainNearByInfoList data) {
		this.data = data;
		setNearByMsgs();
		setNearByPerson();
	}
	
	private void setNearByPerson() {
		// Clears both pending codes, so only the loop started below keeps running.
		stopAnimation();
		if (getPersonCount() > 0) {	// 有人
			// The animation view is created once, replaces the container's inflated content, and
			// is reused on later calls.
			if(personView == null){
				personView = new NearByAnimationView(getContext());
				personView.setListener(this);
				animationLayout.removeAllViews();
				animationLayout.addView(personView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			}
			// With people, only the message loop runs and the first message shows at once; the
			// background loop stays stopped.
			handler.sendEmptyMessage(1);
			sceneLayout.setVisibility(View.GONE);
			personView.setVisibility(View.VISIBLE);
			headIV.setVisibility(View.VISIBLE);
			personView.setData(data.nearByList);
			scanIV.setVisibility(View.VISIBLE);
			startScan();
		}else{
			// Without people, the background loop restarts immediately, and it also advances the
			// message each cycle.
			handler.sendEmptyMessage(0);
			sceneLayout.setVisibility(View.VISIBLE);
			headIV.setVisibility(View.GONE);
			if(personView != null){
				personView.setVisibility(View.GONE);
			}
			scanIV.setVisibility(View.GONE);
			scanIV.clearAnimation();
		}
	}
	
	private void setNearByMsgs() {
		setMsgIcon(getMsgSize() > 0);
	}
	
	private int getPersonCount() {
		return (data == null || data.nearByList == null) ? 0 : data.nearByList.size();
	}

	private int getMsgSize() {
		return (data == null || data.nearByMsgList == null) ? 0 : data.nearByMsgList.size();
	}
	
	private void setMsgIcon(boolean iconVisible) {
		msgTV.setCompoundDrawablesWithIntrinsicBounds(iconVisible ? R.drawable.zhuye_icon_shengyin : 0, 0, 0, 0);
	}

	private void initMsgs() {
		int count = getMsgSize();
		if(count == 0) {
			setMsgIcon(false);
			msgTV.setText("");
		}else{
			// Wraps around the list; with 3 messages the index goes 0, 1, 2, 0, and stays in range
			// even if the list shrank.
			msgIndex = (msgIndex + 1) % count;
			MainNearByMsgInfo info = data.nearByMsgList.get(msgIndex);
			// An entry without name or content leaves the previous text in place, though the index
			// has still moved past it.
			if(info == null || TextUtils.isEmpty(info.name) || TextUtils.isEmpty(info.content) ) return;
			msgTV.setVisibility(View.VISIBLE);
			setMsgIcon(true);
			msgTV.setText(getResources().getString(
					R.string.o_main_msg, CommonTools.getString(info.name), CommonTools.getString(info.content)));
		}
		
	}
	
	private void initAnimation() {
		animatinIndex = (animatinIndex + 1) % 3;
		// stopAnimation also removes a queued code 1, so after each background change only the
		// code 0 loop remains.
		stopAnimation();
		licationImg.setBackgroundResource(bgs[animatinIndex]);
		Animation animation = new AlphaAnimation(0, 1);   
		animation.setDuration(3000);
		licationImg.setAnimation(animation);
		initMsgs();
		// Rescheduling here keeps the background loop going until stopAnimation or setNearByPerson
		// with people clears it.
		handler.sendEmptyMessageDelayed(0, 5 * 1000);
	}
	
	/**
	 * 开启周围扫描动画
	 */
	private void startScan() {
		// Before the first layout callback the scan image is not yet positioned, so the start is
		// deferred to onSizeChanged.
		if(!canScan) return;
		Logg.e("--startScan--");
		// The animation is loaded once and reused; the linear interpolator keeps its speed
		// constant.
		if (operatingAnim == null) {
			operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.tip);
			operatingAnim.setInterpolator(new LinearInterpolator());
		}
		scanIV.startAnimation(operatingAnim);
	}

	/**
	 * 停止周围扫描动画
	 */
	private void stopScan() {
		scanIV.clearAnimation();
	}
	
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				initAnimation();
				break;
			case 1:
				initMsgs();
				// A single message would only repeat itself, so the loop reschedules only when
				// there are at least two.
				if(getMsgSize() > 1){
					handler.sendEmptyMessageDelayed(1, 5 * 1000);
				}
				break;

			}
		};
	};
	
	
	public void refreshHeadImage(Bitmap headBitmap){
		if(headIV != null && headBitmap != null){
			headBitmap = BitmapUtil.toCircleBmp(headBitmap);
			headIV.setImageBitmap(headBitmap);
		}
	}

	@Override
	public void onSizeChanged(int width, int height, int centerY,
			int radius, int capRadius) {
		// centerY is 0 or less before the animation view has been laid out, so nothing is
		// positioned yet.
		if(scanIV != null && headIV != null && centerY > 0){
			int paddingTop = DensityUtil.dip2px(getContext(), 2);
			// centerY is the distance of the circle centre from the top. The head fills the inner
			// circle minus a 2 dp inset. Example: centerY 200, radius 80, inset 6 px gives
			// topMargin 126 and width 148.
			int margin = centerY - radius + paddingTop;
			int headWidth = (radius - paddingTop) * 2;
			FrameLayout.LayoutParams param = new LayoutParams(headWidth, headWidth);
			param.topMargin = margin;
			param.gravity = Gravity.CENTER_HORIZONTAL;
			headIV.setLayoutParams(param);
			
			// The scan image gets the cap circle's diameter and is centred on centerY; with
			// centerY 200 and capRadius 120 it is 240 px square at topMargin 80.
			FrameLayout.LayoutParams scanParams = (FrameLayout.LayoutParams)scanIV.getLayoutParams();
			scanParams.height = capRadius * 2;
			scanParams.width = capRadius * 2;
			scanParams.topMargin = centerY - capRadius;
			scanParams.gravity = Gravity.CENTER_HORIZONTAL;
			scanIV.setLayoutParams(scanParams);
			scanIV.setBackgroundResource(R.drawable.zhuye_icon_ouyu_yuan);
			scanIV.requestLayout();
			// From here on setNearByPerson can start the scan too.
			canScan = true;
			startScan();
		}
		
	}
	
}
