/*
 * Draws a square progress ring or pie slice that fills clockwise from the top, with an optional
 * centred percentage. setData turns a rate into a target angle and starts SweepAnimation. Its
 * per-frame callback feeds growing angles to setSweepAngle, which caps them and invalidates so
 * onDraw repaints. Colours, sizes, text visibility and style come from styled attributes read once
 * in init. Width alone sets the size, and a listener hears about width changes.
 */
package com.cytabex.yuanpuapp.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cytabex.yuanpuapp.R;

/**
 * 容器元素的自定义的视图组件<br>
 * 说明这是一个带文字的进度条 这里既可以是环形也可以是扇形通过调STYLE参数。
 *
 */
public class CepingScoreProgressView extends View{
	
	private Paint paint;
	//圆环的颜色
	private int roundColor;
	//圆环进度的颜色
	private int roundProgressColor;
	//中间进度百分比的字符串的颜色
	private int textColor;
	//中间进度百分比的字符串的字体
	private float textSize;
	//圆环的宽度
	private float roundWidth;
	//最大进度
	private float max;
	//是否显示中间的进度
	private boolean textIsDisplayable;
	//进度的风格real实心或者圆环
	public static final int STROKE=0;
	public static final int FILL=1;
	private int style;
	
	
	private float rate;
	private RectF mRectF;
	private float sweepAngle;
	private float maxSweepAngle;
	
	public CepingScoreProgressView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		//获取自定义属性和默认值 
		init(context, attrs);

	}
	public CepingScoreProgressView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	public CepingScoreProgressView(Context context){
		this(context, null);
	}
	
	private void init(Context context, AttributeSet attrs) {
		paint=new Paint();
		
		// Attributes are read by index in the styleable array, each with a fallback value, and the
		// array is recycled once all are read.
		TypedArray mTypedArray=context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
		
		roundColor=mTypedArray.getColor(0, Color.RED);
		roundProgressColor=mTypedArray.getColor(1, Color.GREEN);
		textColor=mTypedArray.getColor(4, Color.GREEN);
		textSize=mTypedArray.getDimension(5, 15);
		roundWidth=mTypedArray.getDimension(3, 5);
		max=mTypedArray.getFloat(6, 360f);
		textIsDisplayable=mTypedArray.getBoolean(7, true);
		style=mTypedArray.getInt(8, STROKE);
		mTypedArray.recycle();	
	}
	/**
	 * 尺寸变化时通知监听者
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if(onSizeChangeListener!=null){
			onSizeChangeListener.onSizeChanged(w);
		}
		mRectF = new RectF(0, 0, w,w);
	}
	
	/**
	 * 设置宽高相等
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width=MeasureSpec.getSize(widthMeasureSpec);
		// Height is ignored and the measured size is width by width, which keeps the circle round.
		setMeasuredDimension(width, width);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centre=getWidth()/2;//获取圆心的x坐标
		// Pulling the radius in by half the stroke keeps the ring inside the view: width 200 with
		// stroke 10 gives centre 100, radius 95 and an outer edge at 100.
		int radius=(int) (centre-roundWidth/2);//圆环的半径
		paint.setColor(roundColor);//设置圆环的颜色
		paint.setStyle(Paint.Style.STROKE);	//设置空心
		paint.setStrokeWidth(roundWidth);//设置圆环的宽度
		paint.setAntiAlias(true);//消除锯齿
		canvas.drawCircle(centre, centre, radius, paint);//画出圆环

		Log.e("log", centre+"");
		/**
		 * 画百分比
		 */
		paint.setStrokeWidth(0);
		paint.setColor(textColor);
		paint.setTextSize(textSize);
		paint.setTypeface(Typeface.DEFAULT_BOLD);

		// The percentage follows the animated angle, not the rate: 180 degrees gives 50.
		int percent=(int) (sweepAngle/360f*100);//获取百分比

		float textWidth=paint.measureText(percent+"%");//测试百分比的宽度，为了居中显示
		Rect rct=new Rect();
		// Only the first two characters, "10", are measured; half their height is added to the
		// centre so the digits sit around the middle.
		paint.getTextBounds("10%", 0, 2, rct);
		//画出百分比,
		if(textIsDisplayable&&style==STROKE){
			canvas.drawText(percent+"%", centre-textWidth/2, rct.height()/2+centre, paint);
		}
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		RectF oval=new RectF(centre-radius, centre-radius, centre+radius, centre+radius);//用于定义的圆弧的形状和大小的范围
		switch(style){
			case STROKE:{
				paint.setStyle(Paint.Style.STROKE);
				// Start angle 270 is the top of the circle, since Canvas angles run clockwise from
				// three o'clock.
				canvas.drawArc(oval, 270,sweepAngle, false, paint);
				break;
			}
			case FILL:{
				paint.setStyle(Paint.Style.FILL_AND_STROKE);
				if(sweepAngle!=0){
					canvas.drawArc(oval, 270, sweepAngle, true, paint);
				}
				break;
			}
		}
		
		
	}
	public interface OnSizeChangeListener{
		public void onSizeChanged(int width);
	}
	OnSizeChangeListener onSizeChangeListener;
	

	public void setOnSizeChangeListener(
			OnSizeChangeListener onSizeChangeListener) {
		this.onSizeChangeListener = onSizeChangeListener;
	}
	
	
	/**
	 * Resets the visible sweep to zero and animates toward rate times 360, so rate 0.75 ends at
	 * 270 degrees, shown as 75%.
	 */
	public void setData(float rate){
		this.rate=rate;
		sweepAngle=0;
		maxSweepAngle=this.rate*360f;
		startSweepAnimation();
	}
	public void startSweepAnimation(){
		   clearAnimation();
		   CepingScoreProgressView.SweepAnimation sweepAnimation = new CepingScoreProgressView.SweepAnimation(CepingScoreProgressView.this);
		   startAnimation(sweepAnimation);
	}
	
	public void setSweepAngle(float sweepAngle) {
		// Equal values skip the redraw; larger ones are cut to maxSweepAngle so the sweep never
		// passes the target.
		if(this.sweepAngle!=sweepAngle)
		{
			this.sweepAngle = sweepAngle>maxSweepAngle?maxSweepAngle:sweepAngle;
			invalidate();
		}

	}
	
	final class SweepAnimation extends Animation{
		private static final long MAX_DEFAULT_DUR=3000;
		private CepingScoreProgressView target;
		public SweepAnimation(CepingScoreProgressView target){
			this.target=target;
			// Duration scales with the rate over 3000 ms, so rate 0.75 runs 2250 ms; a negative
			// rate is clamped to zero.
			setDuration(Math.max((long)(rate*MAX_DEFAULT_DUR), 0));
		}
		//applyTransformation将会在动画执行的每一帧调用 
		@Override
		protected void applyTransformation(float interpolatedTime,
				Transformation t) {
			super.applyTransformation(interpolatedTime, t);
			// interpolatedTime goes from 0 to 1 across the duration, so the angle grows from 0 to
			// maxSweepAngle.
			target.setSweepAngle(maxSweepAngle*interpolatedTime);
		}
	}
}
