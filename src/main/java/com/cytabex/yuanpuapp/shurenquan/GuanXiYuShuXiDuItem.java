/*
 * A selectable row that shows a DShuXiDu record's title and percentage and lets the user step that
 * percentage up or down by one with two VIewLongClickButton controls. bindData must run before
 * either button fires, because both listeners read and write the bound record and then rewrite the
 * percent label from it. Upward steps stop at 100 and downward steps stop at the record's own
 * getMinvalue(). The selected look shows the buttons and hands each its window position; the
 * unselected look hides them.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.entity.DShuXiDu;
import com.cytabex.yuanpuapp.widget.VIewLongClickButton;

public class GuanXiYuShuXiDuItem extends RelativeLayout{
	private TextView mingcheng;
	private VIewLongClickButton jiahao;
	private VIewLongClickButton jianhao;
	private TextView baifenbi;
	private View hengxian;
	private DShuXiDu data;
	
	/**标签*/
	public static final int BABAIZHIJIAO_MIN_VALLUE = 60;
	public static final int PINGSHUIXIANGFENG_MIN_VALLUE = 0;
	public static final int JINMIHEZUO_MIN_VALLUE = 40;
	public static final int FAXIAOGUIMI_MIN_VALLUE = 70;
	public static final int JIARENQINREN_MIN_VALLUE = 80;
	public static final int CHANGLAICHANGWANG_MIN_VALLUE = 25;
	public static final int TONGXUETONGSHI_MIN_VALLUE = 30;
	public static final int YISHIYIYOU_MIN_VALLUE = 50;
	
	
	public GuanXiYuShuXiDuItem(Context context){
		this(context, null);
	}
	
	public GuanXiYuShuXiDuItem(Context context, AttributeSet attrs){
		super(context, attrs);
		
		initView();
	}
	
	private void initView(){
		inflate(getContext(), R.layout.item_guanxiyushuxidu, this);
		mingcheng = (TextView) findViewById(R.id.item_gxysxd_mingcheng_txt);
		jiahao = (VIewLongClickButton) findViewById(R.id.item_gxysxd_jia_img);
		jianhao = (VIewLongClickButton) findViewById(R.id.item_gxysxd_jian_img);
		baifenbi = (TextView) findViewById(R.id.item_gxysxd_baifenbi_txt);
		hengxian = findViewById(R.id.item_gxysxd_hengxian);
		
		jiahao.setClickListener(new VIewLongClickButton.ILongClickListener(){

			@Override
			public void onClick() {
				// The upper bound is inclusive: at 99 a press gives 100, and at 100 the press
				// changes neither the record nor the label.
				if(data.getBaifenbi() + 1 <= 100){
					data.setBaifenbi(data.getBaifenbi() + 1);
					// The label is rebuilt from the record after the set, so it always matches the
					// stored value, for example "42%".
					baifenbi.setText(new StringBuilder(String.valueOf(data.getBaifenbi())).append("%").toString());
				}
			}
			
		});
		
		jianhao.setClickListener(new VIewLongClickButton.ILongClickListener(){

			@Override
			public void onClick() {
				// The floor comes from the bound record rather than from the constants above. For
				// example, with a minimum of 40 and a value of 41, one press gives 40 and a
				// further press does nothing.
				if(data.getBaifenbi() - 1 >= data.getMinvalue()){
					data.setBaifenbi(data.getBaifenbi() - 1);
					baifenbi.setText(new StringBuilder(String.valueOf(data.getBaifenbi())).append("%").toString());
				}
			}
			
		});
	}
	
	/**
	 * A null argument is ignored, so the previous record stays bound and is still the one the
	 * buttons edit.
	 */
	public void bindData(DShuXiDu data, boolean isSelected){
		if(null != data){
			this.data = data;
			mingcheng.setText(data.getBiaoti());
			baifenbi.setText(new StringBuilder(String.valueOf(data.getBaifenbi())).append("%").toString());
			if(isSelected){
				setSelectedBackGround();
			}else{
				setNoSelectedBackGround();
			}
			
			if(!data.isVisibleHengxian()){
				hengxian.setVisibility(View.GONE);
			}else{
				hengxian.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void setSelectedBackGround(){
		jiahao.setVisibility(View.VISIBLE);
		jianhao.setVisibility(View.VISIBLE);
		baifenbi.setBackgroundResource(R.drawable.shape_item_gxysxd_bg_baifenbi);
		baifenbi.setTextColor(getResources().getColor(android.R.color.white));
		mingcheng.setTextColor(getResources().getColor(R.color.color_ea5414));
		// Each button's position is read at the time of this call and passed to it through
		// setLocation.
		int[] loc = new int[2];
		jiahao.getLocationInWindow(loc);
		jiahao.setLocation(loc);
		
		// A fresh array is used for the second button so the array already handed to jiahao is not
		// reused.
		loc = new int[2];
		jianhao.getLocationInWindow(loc);
		jianhao.setLocation(loc);
	}
	
	public void setNoSelectedBackGround(){
		// INVISIBLE rather than GONE keeps the buttons' space, so the row's layout does not shift
		// when selection changes.
		jiahao.setVisibility(View.INVISIBLE);
		jianhao.setVisibility(View.INVISIBLE);
		baifenbi.setBackgroundResource(R.drawable.bg_yuanjiao);
		baifenbi.setTextColor(getResources().getColor(android.R.color.darker_gray));
		mingcheng.setTextColor(getResources().getColor(android.R.color.black));
	}
}
