/*
 * Percentage stepper: a text such as "50%" sits between plus and minus images, and each tap moves
 * the value by one and then passes the new text to the registered listener. The field num holds a
 * baseline read from the text at inflation and again on each setName. add caps the value at 100,
 * while sub lets it fall at most 15 below that baseline and not below 0.
 */
package com.cytabex.yuanpuapp.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class EvaluationRelationView extends FrameLayout implements
		View.OnClickListener {

	private ImageView img_ev_add;
	private ImageView img_ev_subtract;
	private TextView tv_ev_textview;
	private IOnAddSubListener listener;
	private String relation_num;

	public void setListener(IOnAddSubListener listener){
		this.listener=listener;
	}
	
	
	public EvaluationRelationView(Context context) {
		this(context, null);
	}

	public EvaluationRelationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EvaluationRelationView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs, defStyle);
	}

	// 获取自定义属性
	@SuppressLint("Recycle")
	private void initViews(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_evaluationrelationscore, this);
		TypedArray ta = getContext().obtainStyledAttributes(attrs,
				R.styleable.SettingSwitchStyle, defStyle, 0);

		String name = ta.getString(0);
		int nameColor = ta.getColor(1,getResources().getColor(R.color.color_b5b5b6));
		int width = (int) ta.getDimension(2, 0);
		int height = (int) ta.getDimension(3, 0);
		int padLeft = (int) ta.getDimension(4, 0);
		int padTop = (int) ta.getDimension(5, 0);
		int padRight = (int) ta.getDimension(6, 0);
		ta.recycle();
		img_ev_add = (ImageView) this.findViewById(R.id.img_ev_add);
		img_ev_subtract = (ImageView) this.findViewById(R.id.img_ev_subtract);
		// The inflated text must start with an integer before any '%', otherwise Integer.valueOf
		// throws NumberFormatException during construction.
		tv_ev_textview = (TextView) this.findViewById(R.id.tv_ev_textview);
		//获得TextView中的文字数字部分
		String name1 = new String( tv_ev_textview.getText().toString());
		//用%切片
		String[] arr=name1.split("%");
		//将切出来的数字部分放入变量num
		num=Integer.valueOf(arr[0]);

		img_ev_add.setOnClickListener(this);
		img_ev_subtract.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// The listener is called without a null check, so setListener must run before the first
		// tap; it receives the text after the step, e.g. "49%".
		switch (v.getId()) {
		case R.id.img_ev_subtract:
			sub();
			listener.OnSubListener(tv_ev_textview.getText().toString());
			break;
		case R.id.img_ev_add:
			add();
			listener.OnAddListener(tv_ev_textview.getText().toString());
			break;
		}
	}

	// 控制文字
	public void setName(String name) {
		// 赋新值
		tv_ev_textview.setText(name);
		//取出TextView中的文字并去"%"取数字部分
		String name1 = new String(name);
		String[] arr=name1.split("%");
		// Resets the baseline for sub: after setName("60%") the value can be stepped down to 45%
		// but no lower.
		num=Integer.valueOf(arr[0]);
		
	}

	// 获取当前文字
	public String getName() {
		return tv_ev_textview.getText().toString();
	}
	
	//设置字体颜色
	public void setNameColor (int nameColor)
	{
		tv_ev_textview.setTextColor(nameColor);
    }
	
	// 文字背景为颜色设置背景
	public void setDrawable(int resid) {
		tv_ev_textview.setBackgroundResource(resid);
	}

//控制按钮
	/**
	 * 設置控件的隱蔽狀態
	 * 
	 * @param visibility
	 */
	@Override
	public void setVisibility(int visibility) {
		// Only the two buttons change visibility; the frame and the percentage text stay shown, so
		// INVISIBLE or GONE leaves a value that cannot be stepped.
		img_ev_add.setVisibility(visibility);
		img_ev_subtract.setVisibility(visibility);
	}
	
	private int num;
	//加
		public void add()
		{	//取到TextView中的文字并去除"%"，取数字部分
			String num2 = new String(tv_ev_textview.getText().toString());
			String[] arr=num2.split("%");
			// Caps the value at 100: from "99%" one tap gives "100%", and from "100%" nothing
			// changes; add never moves the baseline num.
			if(Integer.valueOf(arr[0])<100)
			{
				//如果文字部分小于100(上限),数字部分+1,并追加"%"
				tv_ev_textview.setText(new StringBuilder(  String.valueOf(  Integer.valueOf(arr[0])+1)  ).append("%").toString() );
			}	
			
			
		}
	//减
		public void sub()
		{	//取到TextView中的文字并去除"%"，取数字部分
			String num2 = new String(tv_ev_textview.getText().toString());
			String[] arr=num2.split("%");
			// With num = 50, taps go 50, 49 … 36, 35 and stop there because 35 > 35 fails; with
			// num = 10, num - 15 is negative, so the floor becomes 0 instead.
			int nu=Integer.valueOf(arr[0]);
			//如果文字部分大于0(下限),数字部分-1,并追加"%"
			if(nu>0 && nu>(num-15))
			{
				tv_ev_textview.setText(new StringBuilder(  String.valueOf(  Integer.valueOf(arr[0])-1)  ).append("%").toString() );
				
			}else if (nu>0 && num==10) {
				tv_ev_textview.setText(new StringBuilder(  String.valueOf(  Integer.valueOf(arr[0])-1)  ).append("%").toString() );	
			}										
		}
		

		
		
/**
 * Callbacks fired after a tap, each given the text already updated, e.g. "51%".
 */
public interface IOnAddSubListener{
	public void OnAddListener(String string);
	public void OnSubListener(String string);
}
		
		
	

}
