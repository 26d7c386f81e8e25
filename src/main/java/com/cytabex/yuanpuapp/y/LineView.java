/*
 * Draws one column of a step-shaped chart: a horizontal line at the item's current score, and a
 * dashed vertical connector at the left edge reaching from the previous score. Both grow with a
 * progress value. startAnimations runs a one-second ListAnimation whose frames store the progress
 * and post this view as a Runnable. run only invalidates, so the next draw picks up the new
 * progress. Without data the view measures zero width and draws nothing.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cytabex.yuanpuapp.R;

public class LineView extends View implements Runnable {

    private ListAnimation animation;

    private int itemWidth;
    private int itemHeigh;

    private Paint mBluePaint;
    private Fortune data;
    /**
     * Fraction of each line drawn, from 0 to 1; starting at 1 shows full lines before any
     * animation has run.
     */
    private float progress = 1;
    /**
     * Uses the looper of the constructing thread; all animation redraws go through it.
     */
    private Handler handler = new Handler();
    private PathEffect effects;
    private Path mDottedPath;
    private Paint mDottedLinePaint;
    /**
     * Shifts every y position down and adds to the measured height.
     */
    private int topOffset = 50;

    public class ListAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime,
                                           Transformation t) {

            super.applyTransformation(interpolatedTime, t);

            refresh(interpolatedTime);
        }
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public LineView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public LineView(Context context) {
        super(context);

        init();
    }

    public LineView(Context context, int width, int height,
                    Fortune data) {
        super(context);

        init();
        setData(width, height, data);
    }

    public LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init();
    }

    private void init() {

        //气运的线的画笔
        mBluePaint = new Paint();
        mBluePaint.setAntiAlias(true);
        mBluePaint.setStyle(Paint.Style.FILL);
        mBluePaint.setColor(getColor(R.color.color_FE6227));
        mBluePaint.setStrokeWidth(4);

        //虚线画笔
        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setColor(getColor(R.color.heise));
        mDottedLinePaint.setStrokeWidth(2);

        // Dashes of 8 px separated by gaps of 4 px.
        effects = new DashPathEffect(new float[]{8, 4, 8, 4}, 1);

        mDottedLinePaint.setPathEffect(effects);
        mDottedPath = new Path();

        setBackgroundResource(R.color.transparent);
        animation = new ListAnimation();
        // Start resets progress to 0 so the lines grow from nothing. End removes pending redraw
        // posts and clears the animation, leaving progress at its last frame value.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // 动画开始
                progress = 0;
                handler.post(LineView.this);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // 动画重复
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // 动画结束
                stopViewAnimation();
            }
        });
        // Each replay lasts one second.
        animation.setDuration(1000);
    }

    public void setData(int width, int height,
                        Fortune data) {
        this.itemHeigh = height;

        this.data = data;

        this.itemWidth = width;

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawLines(canvas);
    }

    public void startAnimations() {
        // Made visible again because FortuneView.stopScrolling may have hidden it; any running
        // animation is cancelled first so this one restarts from zero.
        setVisibility(View.VISIBLE);
        stopViewAnimation();
        startAnimation(animation);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Same height formula as the container's column frames: four rows plus topOffset.
        setMeasuredDimension(itemWidth, itemHeigh * 4 + topOffset);
    }

    private void drawLines(Canvas canvas) {
        if (data != null) {
            // BEFORE and NOW share one color and FORTUNE uses another; any other status draws
            // nothing.
            if (data.status == Fortune.BEFORE
                    || data.status == Fortune.NOW) {
                mBluePaint.setColor(getColor(R.color.color_FE6227));
            } else if (data.status == Fortune.FORTUNE) {
                mBluePaint.setColor(getColor(R.color.color_515151));
            } else {
                return;
            }

            int lastscore = data.getLastScore();
            int curscore = data.getScore();

            float upHeight = getDrawHeightPosition(lastscore);
            float size = getDrawHeightPosition(curscore);
            // A smaller y is higher on screen, so the dashed line starts at the higher of the two
            // scores and grows downward by their gap times progress.
            float height = Math.min(upHeight, size);

            //画线
            float x = itemWidth;
            // The score line grows left to right across the full item width.
            canvas.drawLine(0, size, x * progress, size, mBluePaint);

            //画虚线
            mDottedPath = new Path();
            mDottedPath.moveTo(0, height);
            mDottedPath.lineTo(0, Math.abs(upHeight - size) * progress + height);
            canvas.drawPath(mDottedPath, mDottedLinePaint);
        }
    }

    /**
     * 根据气运值得到画图的高度位置
     *
     * @param fortuneScore 气运值
     */
    private float getDrawHeightPosition(int fortuneScore) {
        // Maps a score onto four rows, with 1000 at topOffset and 0 at the bottom. Row height 50,
        // offset 50 and score 750 give 50 + 200 × 0.25 = 100. The value is not clamped, so a score
        // above 1000 lands above topOffset.
        float value = itemHeigh * 4 * (1 - (fortuneScore * 1f / 1000f));
        return topOffset + value;
    }

    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    private void refresh(float interpolatedTime) {
        this.progress = interpolatedTime;
        // Only posts a redraw; invalidate then runs on the handler's thread.
        handler.post(this);
    }

    private void stopViewAnimation() {
        handler.removeCallbacks(this);
        this.clearAnimation();

    }

    @Override
    public void run() {
        invalidate();
    }

}
