package com.cytabex.yuanpuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.y.GuanXiPuZhiShuView;

/**
 * Shows one value as text in shuxiTv and as a GuanXiPuZhiShuView bar, plus a caption in guanxiTv.
 * ShuangFangView sets the caption with setGuanxiText and the value with setShuxiduData.
 */
public class ShuxiduView extends FrameLayout {

	private GuanXiPuZhiShuView guanXiPuZhiShuView;

	private TextView shuxiTv;
	private TextView guanxiTv;

	public ShuxiduView(Context context) {
		this(context, null);
	}

	public ShuxiduView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ShuxiduView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.ui_shuxidu, this);
		shuxiTv = ((TextView) findViewById(R.id.shuTV));
		guanxiTv = ((TextView) findViewById(R.id.guanxiTV));
		guanXiPuZhiShuView = ((GuanXiPuZhiShuView) findViewById(R.id.zongheBarView));
	}

	/**
	 * The text is set for any input, null included, but the bar only when num is not null. The bar
	 * gets num as a fraction of 100, so "60" gives 0.6. A null num leaves the bar at its last
	 * value.
	 */
	public void setShuxiduData(String num) {
		shuxiTv.setText(getResources().getString(R.string.y_result_shuxi,
				CommonTools.getString(num)));
		if (num != null) {
			guanXiPuZhiShuView.setData(CommonTools.string2float(num) / 100.0F);
		}
	}

	public void setGuanxiText(CharSequence text) {
		guanxiTv.setText(text);
	}

}
