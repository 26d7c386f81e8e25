/*
 * Draws a square pie whose green wedge grows to rate × 360 degrees over a 3-second animation; the
 * remainder is drawn as a white wedge inside a 1 px gray rim. setData resets the angle and starts
 * SweepAnimation. Each animation frame calls setSweepAngle, which clamps the angle and redraws,
 * and onDraw paints from the current angle.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 关系谱指数的扇形进度视图
 *
 */
public class GuanXiPuZhiShuView extends View {

    private Paint mPaint;

    private int colorGreen;
    private int colorGray;
    private int colorbai;
    private RectF mRectF;
    private RectF mRectF1;
    private float rate;
    /**
     * Angle drawn now; it moves from 0 toward maxSweepAngle as the animation runs.
     */
    private float sweepAngle;
    /**
     * Target angle, rate × 360: 0.25 gives 90 degrees and 1 gives a full circle.
     */
    private float maxSweepAngle;
    SweepAnimation animation;
    private Animation.AnimationListener animationListener;

    public GuanXiPuZhiShuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public GuanXiPuZhiShuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuanXiPuZhiShuView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        colorGreen = Color.parseColor("#89b829");
        colorGray = Color.parseColor("#c8c9c9");
        colorbai = Color.parseColor("#ffffff");

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        animation = new SweepAnimation(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both rects use the width as their height too, matching the square size from onMeasure.
        // The inner rect is inset 1 px, so the gray wedge shows only as a rim around the white
        // one.
        mRectF = new RectF(0, 0, w, w);
        mRectF1 = new RectF(1, 1, w - 1, w - 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //根据xml布局保持view为正方形
        int bodyWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored, so the height always equals the width.
        setMeasuredDimension(bodyWidth, bodyWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mPaint.setColor(colorGreen);
        // Canvas angles run clockwise from three o'clock, so 270 is twelve o'clock. The green
        // wedge ends at the top and extends counter-clockwise (90 degrees covers the upper-left
        // quarter), and the rest runs clockwise from the top.
        float startAngle = 270 - sweepAngle;
        canvas.drawArc(mRectF, startAngle, sweepAngle, true, mPaint);
        mPaint.setColor(colorGray);
        canvas.drawArc(mRectF, 270, 360 - sweepAngle, true, mPaint);
        mPaint.setColor(colorbai);
        canvas.drawArc(mRectF1, 270, 360 - sweepAngle, true, mPaint);

    }

    public void setData(float rate) {

        this.rate = rate;
        this.sweepAngle = 0;
        this.maxSweepAngle = (this.rate * 360);
        startSweepAnimation();
    }

    public void startSweepAnimation() {
        clearAnimation();
        // A null listener leaves any earlier one attached to the shared animation, and a listener
        // set later is attached only on the next start.
        if (animationListener != null) {
            animation.setAnimationListener(animationListener);
        }
        startAnimation(animation);
    }

    /**
     * 绘制弧度的动画
     *
     */
    final class SweepAnimation extends Animation {

        private final static long MAX_DEFAULT_DUR = 3000;
        private GuanXiPuZhiShuView target;

        public SweepAnimation(GuanXiPuZhiShuView m) {
            target = m;
            // Always 3000 ms.
            setDuration(Math.max(MAX_DEFAULT_DUR, 0));
        }

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {

            // Scales the target angle by the interpolated progress, which is 0 at the start and 1
            // at the end.
            super.applyTransformation(interpolatedTime, t);

            // 计算当前角度

            target.setSweepAngle(maxSweepAngle * interpolatedTime);
        }
    }

    public void setSweepAngle(float sweepAngle) {
        // Skips the redraw when the angle is unchanged, and never lets the angle exceed
        // maxSweepAngle.
        if (this.sweepAngle != sweepAngle) {
            this.sweepAngle = sweepAngle > maxSweepAngle ? maxSweepAngle
                    : sweepAngle;

            invalidate();
        }
    }

    public void setViewAnimationListener(Animation.AnimationListener l) {
        animationListener = l;
    }

}
