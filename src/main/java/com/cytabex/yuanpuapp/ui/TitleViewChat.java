/*
 * Builds a chat title bar on top of TitleViewRenMaiChuXu. It hides the middle subtitle and swaps
 * the first child of the parent's right-side layout for a text view and an image view. Both start
 * hidden and appear once content is set. Clicks on those two views and on zuobianImg are passed to
 * an ITitleViewListener. With no listener set, a zuobianImg click triggers back on the host
 * Activity.
 */
package com.cytabex.yuanpuapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.rm.TitleViewRenMaiChuXu;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * <p>
 * 聊天标题视图
 * </p>
 * 
 */
public class TitleViewChat extends TitleViewRenMaiChuXu implements
		View.OnClickListener {
	private LinearLayout ll_youbianLayout;
	private TextView rightTV;
	private ImageView rightIv;
	ITitleViewListener listener;

	public void setListener(ITitleViewListener listener){
		this.listener = listener;
	}
	
	public TitleViewChat(Context context) {
		// Delegating keeps initView on one path, so both constructors get the same right-side
		// layout and the same click wiring.
		this(context, null);
	}
	public TitleViewChat(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
 
	private void initView() {
		super.setZhongJianXiaoBiaoTiVisible(View.GONE);//隐藏
		//覆盖左边按钮点击事件
		zuobianImg.setOnClickListener(this);
		//初始化右边View
		initYoubianView();
	}
	/**
	 * 初始化右边的View
	 */
	private void initYoubianView() {
		// The removeViewAt(0) that follows needs getYoubianLayout to hold at least one child, or
		// it throws; that first child is replaced by the view inflated below.
		ll_youbianLayout = getYoubianLayout();
		//覆盖右边View
		ll_youbianLayout.removeViewAt(0);
		// Inflated with no parent, so the root's own layout attributes are dropped and addView
		// gives it default parameters.
		LinearLayout ll = (LinearLayout) inflate(getContext(), R.layout.ui_titleview_qingjingmingpian_youbianview, null);
		rightIv = (ImageView) ll.findViewById(R.id.imageview_youbian_btnright);
		rightTV = (TextView)ll.findViewById(R.id.titleview_youbian_btnleft);
		rightTV.setOnClickListener(this);
		rightIv.setOnClickListener(this);
		// 文字和图片隐藏
		setRightTVVisibility(View.GONE);
		setRightIVVisibility(View.GONE);
		// Added last, after the listeners are set and both children are hidden, so the right side
		// shows nothing until setRightText or setRightIVSrc is called.
		ll_youbianLayout.addView(ll);
	}
	
	/**
	 * 设置文字颜色
	 * @param colors
	 */
	public void setRightTextColors(ColorStateList colors) {
		rightTV.setTextColor(colors);
	}
	
	/**
	 * Toggles zuobianImg and the right text only; the right image keeps its current state.
	 */
	public void setItemEnable(boolean enabled) {
		zuobianImg.setEnabled(enabled);
		setRightTextEnable(enabled);
	}
	public void setRightTextEnable(boolean enabled) {
		rightTV.setEnabled(enabled);
	}
	
	/**
	 * 设置文字背景
	 * @param drawableId
	 */
	public void setRightTextBackground(int drawableId) {
		rightTV.setBackgroundResource(drawableId);
	}
	
	public void setTitle(CharSequence titleStr){
		super.setZhongJianDaBiaoTiText(titleStr);
	}
	public void setTitle(int titleId){
		super.setZhongJianDaBiaoTiText(titleId);
	}
	
	public void setRightText(int rightTextId) {
		rightTV.setText(rightTextId);
		setRightTVVisibility(View.VISIBLE);
	}
	/**
	 * Unlike the int overload, a null or empty string hides the text instead of showing a blank
	 * one.
	 */
	public void setRightText(String rightStr) {
		rightTV.setText(rightStr);
		//如果字符串为空则隐藏文字
		setRightTVVisibility(TextUtils.isEmpty(rightStr) == true ? View.GONE : View.VISIBLE);
	}
	
	public void setRightIVSrc(int resId) {
		rightIv.setImageResource(resId);
		setRightIVVisibility(View.VISIBLE);
	}
	
	
	public void setRightTVVisibility(int visibility) {
		if (rightTV.getVisibility() != visibility) {
			rightTV.setVisibility(visibility);
		}
	}

	
	public void setRightIVVisibility(int visibility) {
		if (rightIv.getVisibility() != visibility) {
			rightIv.setVisibility(visibility);
		}
	}

	public void setXiaobiaoti(String xiaobiaoti){
		super.setZhongJianXiaoBiaoTiText(CommonTools.getString(xiaobiaoti));
		// Shows the subtitle again, undoing the hide done in initView.
		super.setZhongJianXiaoBiaoTiVisible(View.VISIBLE);//显示
		
	}
	public void setXiaobiaotiVisibility(int visible){
		super.setZhongJianXiaoBiaoTiVisible(visible);
		
	}
	public TextView getRightTextView() { 
		return rightTV;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.titleview_youbian_btnleft:
			if(listener != null){
				listener.onYoubianTextViewClicked(v);
			}
			break;
		case R.id.imageview_youbian_btnright:
			if(listener != null){
				listener.onYoubianImageVivewClicked(v);
			}
			break;
		case R.id.zuobianImg:
			if(listener != null){
				listener.onZuobianClicked(v);
			}else{
				// The cast throws ClassCastException if the view was built with a context that is
				// not an Activity; an Activity that is already finishing is left alone.
				Activity act = (Activity) getContext();
				if(act != null && !act.isFinishing()){
					act.onBackPressed();
				}
			}
			break;

		default:
			break;
		}
	}
	public interface ITitleViewListener{
		void onYoubianTextViewClicked(View view);
		void onYoubianImageVivewClicked(View view);
		void onZuobianClicked(View view);
		
	}
	
}
