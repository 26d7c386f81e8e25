/*
 * Middle section of the title bar: a LinearLayout that inflates a main title and a subtitle
 * TextView into itself and exposes setters for their text, color, size, single-line mode and
 * visibility.
 */
package com.cytabex.yuanpuapp.rm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

@SuppressWarnings("all")
public class TitleViewRenMaiChuXuZhongJianView extends LinearLayout {
	
	private TextView dabiaoti;
	private TextView xiaobiaoti;
	
	public TitleViewRenMaiChuXuZhongJianView(Context context) {
		this(context, null);
	}
	
	public TitleViewRenMaiChuXuZhongJianView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}
	
	private void initView() {
		// Inflating with this as the root attaches the layout's children here, which is why the
		// findViewById lookups below must come after it.
		inflate(getContext(), R.layout.frag_renmaichuxu_titleview_zhongjian, this);
		dabiaoti = (TextView)findViewById(R.id.titleview_zhongjian_dabiaoti);
		xiaobiaoti = (TextView)findViewById(R.id.titleview_zhongjian_xiaobiaoti);
	}
	
	public void setZhongJianDaBiaoTiText(int resid) {
		dabiaoti.setText(resid);
	}
	
	public void setZhongJianDaBiaoTiText(CharSequence text) {
		dabiaoti.setText(text);
	}
	public void setZhongjianDabiaotiColor(int color){
		dabiaoti.setTextColor(color);
	}
	
	public void setZhongJianXiaoBiaoTiText(int resid) {
		xiaobiaoti.setText(resid);
	}
	
	public void setZhongJianXiaoBiaoTiText(CharSequence text) {
		xiaobiaoti.setText(text);
	}
	
	public void setZhongJianXiaoBiaoTiVisible(int visible) {
		// Visibility is set only when it differs from the current value.
		if(xiaobiaoti.getVisibility() != visible) {
			xiaobiaoti.setVisibility(visible);
		}
	}
  public void setZhongjianDaTextViewSigleLine(boolean enable){
	   dabiaoti.setSingleLine(enable);
  }
  /**
   * Applies to the main title only; the subtitle keeps its own size.
   */
  public void setZhongjianBiaotiSize(int unit,int size){
	  dabiaoti.setTextSize(unit,size);
  }
	public void setYouBianVisible(int visible) {
	}
	
}
