/*
 * Labelled evaluation row: a title TextView plus an embedded EvaluationRelationView stepper, with
 * this view registered as the stepper's listener. Each step is logged, stored in numName and
 * passed on to this view's own listener, so callers read the latest value from the callback or
 * from getnumName. setColorVisible and setColorVisibleGone switch the row between a highlighted
 * look with stepper buttons shown and a grey look with them hidden.
 */
package com.cytabex.yuanpuapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;

public class EvaluationView extends FrameLayout implements EvaluationRelationView.IOnAddSubListener {
	private LinearLayout lin_ev;
	private TextView tv_evaluation;
	private EvaluationRelationView ev;
	IOnAddSubRelationListener listener;

	public void setListener(IOnAddSubRelationListener listener) {
		this.listener = listener;
	}

	public EvaluationView(Context context) {
		this(context, null);
	}

	public EvaluationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public EvaluationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs, defStyle);
	}

	// 获取自定义属性
	private void initViews(AttributeSet attrs, int defStyle) {
		inflate(getContext(), R.layout.view_evaluation, this);

		ev = (EvaluationRelationView) this.findViewById(R.id.view_ev);
		// The stepper's listener is set here in the constructor, so it is never null; the outer
		// listener still has to be set by the caller before any tap.
		ev.setListener(this);

		tv_evaluation = (TextView) this.findViewById(R.id.tv_evaluation);

		lin_ev = (LinearLayout) this.findViewById(R.id.lin_ev);

	}

	// 控制文字
	public void setTextName(String name) {
		// 赋新值
		tv_evaluation.setText(name);
	}

	// 获取当前文字
	public String getTextName() {
		return tv_evaluation.getText().toString();
	}

	// 文字大小
	public void setTextSize(int Size) {
		// 赋新值
		tv_evaluation.setTextSize(Size);
	}

	// 文字颜色
	public void setColor(int Color) {
		// 赋新值
		tv_evaluation.setTextColor(Color);
	}

	// 使用时使用EvaluationRelationView控制
	// 控制文字
	public void ev_setName(String ev_name) {
		ev.setName(ev_name);
	}

	// 获取当前文字
	public String getev_Name() {
		return ev.getName();
	}

	// 文字颜色
	public void ev_setNameColor(int nameColor) {
		ev.setNameColor(nameColor);
	}


	// 控制关联Visible和Gone
		public void setColorVisible(){
			tv_evaluation.setTextColor(getResources().getColor(R.color.color_ea5414));
			ev_setNameColor(getResources().getColor(R.color.baise));
			ev.setDrawable(R.drawable.y03_icon_chengse);
			ev.setVisibility(View.VISIBLE);
		}
	
		// 控制关联Visible和Gone
		public void setColorVisibleGone(){
			tv_evaluation.setTextColor(getResources().getColor(R.color.heise));
			ev_setNameColor(getResources().getColor(R.color.color_aaaaaa));
			ev.setDrawable(R.drawable.y03_icon_huise);
			// EvaluationRelationView overrides setVisibility to affect only its buttons, so the
			// percentage text stays on screen, in grey.
			ev.setVisibility(View.INVISIBLE);
		}
	
		//获取评分减、加后的数字
		public String getnumName(){
			// Null until the first add or sub tap; setting the value through ev_setName does not
			// update it.
			return numName;
		}

		public String numName;
		
		@Override
		public void OnAddListener(String string) {
			// Logs the stepper's current text, which equals the passed string because the step has
			// already been applied.
			Logg.e(getev_Name());
			numName=string;
			// There is no null check, so a tap before setListener throws NullPointerException
			// after numName has already been updated.
			listener.OnAddRelation(string);
		}

		@Override
		public void OnSubListener(String string) {
			Logg.e(string);
			numName=string;
			listener.OnSubRelation(string);
		}

	
		
public interface IOnAddSubRelationListener{
	public void OnAddRelation(String string);
	public void OnSubRelation(String string);
}
		
		
		

}
