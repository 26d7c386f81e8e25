/*
 * A drop-down menu of up to four rows. The type passed to the constructor decides which rows,
 * dividers, icons and labels show. A click on any row dismisses the popup and calls the matching
 * listener method. The constructor stores the listener and the type first; initView then inflates
 * and configures the window, and refreshUI binds the views and applies the type.
 */
package com.cytabex.yuanpuapp.othercenter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class DuifangzhuyePopWindow extends PopupWindow implements View.OnClickListener{
	private View conentView;
	/**
	 * These constants are the accepted type values. Type 1 leaves one row, type 2 leaves two, and
	 * types 3 and 4 show all four, differing only in the third row's icon and label.
	 */
	public static final int POP_STANGER = 1;
	public static final int POP_CONNECTION = 2;
	public static final int POP_FRIEND_LOCKED = 3;
	public static final int POP_FRIEND_NOT_LOCK = 4;
	
	private LinearLayout ll_1,ll_2,ll_3,ll_4;
	private ImageView iv1,iv2,iv3,iv4,divider1,divider2,divider3;
	private TextView tv1,tv2,tv3,tv4;
	
	private IOnMenuSelectedListener listenr;
	/**
	 * Any value outside 1 to 4 falls to the switch's default branch, so the inflated layout keeps
	 * whatever visibility and content the XML gives it.
	 */
	private int type = 0;
	
	public interface  IOnMenuSelectedListener{
		void onFirstMenuSelected();
		void onSecondMenuSelected();
		void onThirdMenuSelected();
		void onFourthMenuSelected();
	}
	
	/**
	 * The type must be assigned before initView, because refreshUI reads it during construction.
	 * The listener may be null; onClick checks for that before each callback.
	 */
	public DuifangzhuyePopWindow(Context context, IOnMenuSelectedListener listener, int type) {
		listenr = listener;
		this.type = type;
		initView(context);
	}
	private void initView(Context context){
		
		conentView = LayoutInflater.from(context).inflate(
				R.layout.pop_duifangzhuye, null);
		this.setContentView(conentView);
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// A transparent drawable gives the window a background, which PopupWindow needs on older
		// Android releases for outside touches to dismiss it, while showing no visible frame.
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		this.setBackgroundDrawable(dw);
		 this.setAnimationStyle(R.style.AnimationPreview);
		 refreshUI(conentView);
		
	}
	
	private void refreshUI(View view){
		ll_1 = (LinearLayout) view.findViewById(R.id.ll_layout1);
		iv1 = (ImageView) view.findViewById(R.id.iv1);
		tv1 = (TextView) view.findViewById(R.id.tv1);
		
		ll_2 = (LinearLayout) view.findViewById(R.id.ll_layout2);
		iv2 = (ImageView) view.findViewById(R.id.iv2);
		tv2 = (TextView) view.findViewById(R.id.tv2);
		
		ll_3 = (LinearLayout) view.findViewById(R.id.ll_layout3);
		iv3 = (ImageView) view.findViewById(R.id.iv3);
		tv3 = (TextView) view.findViewById(R.id.tv3);
		
		ll_4 = (LinearLayout) view.findViewById(R.id.ll_layout4);
		iv4 = (ImageView) view.findViewById(R.id.iv4);
		tv4 = (TextView) view.findViewById(R.id.tv4);
		
		divider1 = (ImageView) view.findViewById(R.id.divider1);
		divider2 = (ImageView) view.findViewById(R.id.divider2);
		divider3 = (ImageView) view.findViewById(R.id.divider3);
		
		// For example, type 2 shows rows 1 and 2 with divider1 between them and hides divider2, so
		// no separator hangs below the last visible row.
		switch (type) {
		case POP_STANGER:
			ll_1.setVisibility(View.VISIBLE);
			iv1.setImageResource(R.drawable.tr05_icon_renmai_ding);
			tv1.setText(R.string.o_yinjinciren);
			
			// Every divider and rows 2 to 4 are hidden, so the single remaining row has no
			// separator around it.
			divider1.setVisibility(View.GONE);
			ll_2.setVisibility(View.GONE);
			divider2.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			divider3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);
			break;
		case POP_CONNECTION:
			ll_1.setVisibility(View.VISIBLE);
			iv1.setImageResource(R.drawable.s17_icon_siliao);
			tv1.setText(R.string.o_yueliao);

			divider1.setVisibility(View.VISIBLE);
			ll_2.setVisibility(View.VISIBLE);
			iv2.setImageResource(R.drawable.s17_icon_shuren);
			tv2.setText(R.string.o_shurenquan);

			divider2.setVisibility(View.GONE);
			ll_3.setVisibility(View.GONE);
			divider3.setVisibility(View.GONE);
			ll_4.setVisibility(View.GONE);
			break;
			
		case POP_FRIEND_LOCKED:
			// showAll fills rows 1, 2 and 4; only row 3's icon and text depend on the lock state,
			// so they are set here.
			showAll();
			iv3.setImageResource(R.drawable.s17_icon_jiesuo);
			tv3.setText(R.string.o_jiesuo);
			
			break;
		case POP_FRIEND_NOT_LOCK:
			showAll();
			iv3.setImageResource(R.drawable.s17_icon_jiasuo);
			tv3.setText(R.string.o_jiasuo);
			
			break;

		default:
			break;
		}
		
		// Listeners go on all four rows even when some are GONE; GONE views take no touches, so
		// hidden rows never fire.
		ll_1.setOnClickListener(this);
		ll_2.setOnClickListener(this);
		ll_3.setOnClickListener(this);
		ll_4.setOnClickListener(this);
		
	}
	
	/**
	 * Makes every row and divider visible and fills rows 1, 2 and 4, leaving row 3 for the caller.
	 */
	private void showAll(){
		ll_1.setVisibility(View.VISIBLE);
		iv1.setImageResource(R.drawable.s17_icon_siliao);
		tv1.setText(R.string.o_yueliao);
		
		divider1.setVisibility(View.VISIBLE);
		ll_2.setVisibility(View.VISIBLE);
		iv2.setImageResource(R.drawable.s17_icon_shuren);
		tv2.setText(R.string.o_shurenquan);
		
		divider2.setVisibility(View.VISIBLE);
		ll_3.setVisibility(View.VISIBLE);
		
		divider3.setVisibility(View.VISIBLE);
		ll_4.setVisibility(View.VISIBLE);
		iv4.setImageResource(R.drawable.s17_icon_biangeng);
		tv4.setText(R.string.o_biangeng);
	}
	
	/**
	 * Acts as a toggle. The first call anchors the popup to the top-right of the parent's window,
	 * shifted down by top pixels; a call while it is showing closes it.
	 */
	public void showPopupWindow(View parent, int top) {
		
		if (!this.isShowing()) {
			this.showAtLocation(parent,Gravity.TOP|Gravity.RIGHT, 0, top);
		} else {
			this.dismiss();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each branch dismisses before calling the listener, so the menu is already closed when
		// the callback runs; with a null listener a click only closes the menu.
		case R.id.ll_layout1:
			dismiss();
			if(listenr != null){
				listenr.onFirstMenuSelected();
			}
			break;

			case R.id.ll_layout2:
				dismiss();
				if(listenr != null){
					listenr.onSecondMenuSelected();
				}
				break;
				
			case R.id.ll_layout3:
				dismiss();
				if(listenr != null){
					listenr.onThirdMenuSelected();
				}
				break;
				
			case R.id.ll_layout4:
				dismiss();
				if(listenr != null){
					listenr.onFourthMenuSelected();
				}
				break;

		default:
			break;
		}
		
	}

}
