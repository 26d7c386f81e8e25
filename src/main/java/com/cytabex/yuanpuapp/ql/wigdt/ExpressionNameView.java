/*
 * Builds the horizontal tab strip of category names plus a setting button, each one sixth of the
 * screen wide. Tapping a tab highlights it and reports its index to the listener, and tapping the
 * setting button is reported through a separate callback. resetItemState is also public so that
 * swiping between categories can move the highlight.
 */
package com.cytabex.yuanpuapp.ql.wigdt;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.tools.YPApplication;

import java.util.ArrayList;
import java.util.List;

public class ExpressionNameView extends FrameLayout {
	int width = 100;
	private TextView settingTV;
	private IExpressionFunctionOnClickListener listener;
	private ScrollViewHorizontal scrollView;
	private LinearLayout ll_function ;
	private List<String> names = new ArrayList<String>();
	public ExpressionNameView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public ExpressionNameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ExpressionNameView(Context context) {
		super(context);
		init();
	}

	public void init() {
		inflate(getContext(), R.layout.ui_scrollpager, this);
		scrollView = (ScrollViewHorizontal) findViewById(R.id.scrollView);
		ll_function = (LinearLayout) findViewById(R.id.functionLayout);
		// Computed before initVies because every tab and the setting button take this width. For
		// example, a 720 px wide screen gives 120 px.
		width = YPApplication.metrics.widthPixels / 6;
		initVies();
		
		settingTV = (TextView) findViewById(R.id.settingTV);
		
		settingTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onExpressionSettingClicked();
                }
            }
        });
		settingTV.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
		settingTV.setBackgroundResource(R.drawable.btn_expression_name);
		settingTV.setGravity(Gravity.CENTER);
	
	}
	
	public void setListener(IExpressionFunctionOnClickListener listener) {
		this.listener = listener;
	}

	private void initVies() {
		names.add("经典");
		names.add("大表情");
		for(final String s:names) {
			TextView tv = new TextView(getContext());
			tv.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
			tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(listener!=null) {
						// The index is looked up by text when the tab is tapped and matches the
						// outer pager's page order. While no listener is set, a tap does nothing,
						// not even the highlight.
						int position = names.indexOf(s);
						resetItemState(position);
						listener.onExpressionSelected(position);
					}					
				}
			});;
			tv.setBackgroundResource(R.drawable.btn_expression_name);
			tv.setText(s);
			tv.setGravity(Gravity.CENTER);
			ll_function.addView(tv);
		}
		// With five or more names the strip is capped at the screen width minus one tab width,
		// which is the width the setting button takes. For example, 720 - 120 = 600 px. With fewer
		// names the strip just wraps its content.
		int scrolllength =YPApplication.metrics.widthPixels - width ;
		scrollView.setLayoutParams(new LinearLayout.LayoutParams(names.size()<5?LinearLayout.LayoutParams.WRAP_CONTENT:scrolllength , LinearLayout.LayoutParams.MATCH_PARENT));
	}
	/**
	 * Marks exactly one child as selected. -1 changes nothing, and an id past the last tab clears
	 * every selection.
	 */
	public void resetItemState(int id) {
		if(id!=-1) {
			int chlidrenSize = ll_function.getChildCount();
			for(int i=0;i<chlidrenSize;i++) {
				ll_function.getChildAt(i).setSelected(i==id);
			}
		}
	}
	public interface IExpressionFunctionOnClickListener {

        public void onExpressionSettingClicked();
        
        public void onExpressionSelected(int id);
    }
	
}
