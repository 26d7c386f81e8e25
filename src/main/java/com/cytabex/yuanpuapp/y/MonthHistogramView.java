/*
 * Draws an animated bar chart of Fortune scores on a 0–1000 scale, with dashed guide lines and
 * axis labels for 1000, 500 and 0. setData stores the list and an optional highlighted index, then
 * starts the grow animation. On each frame, MyAnimation passes its interpolated time to refresh.
 * refresh stores it in percent and posts this view's run, which invalidates the view. onDraw then
 * recomputes every bar top through getH, scaled by percent. Column width and row height are set
 * only in onMeasure, which splits the width into 31 bar slots.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;

import java.util.ArrayList;
import java.util.List;

public class MonthHistogramView extends View implements Runnable {

    MyAnimation animation;

    private List<Fortune> data = new ArrayList<Fortune>();
    private int padding;
    private int itemWidth;
    private int itemHeigh;
    /**
     * Duration of the grow animation, in milliseconds.
     */
    private int time = 2000;

    int w;
    private Paint mLinePaint;
    private Paint mAreaPaint;
    private Paint mDottedLinePaint;
    private Path mDottedPath;
    private Paint mTextPaint;
    /**
     * Index of the bar drawn in the highlight colour with a label under it; -1 highlights none.
     */
    private int todayIndex = -1;

    /**
     * Scale applied to every bar height, from 0 to 1. It starts at 1, so bars are drawn at full
     * height before any animation runs.
     */
    float percent = 1.0f;
    float lastPercent = 0.0f;
    /**
     * Guards startViewAnimation so a running animation is not restarted. Data passed in meanwhile
     * is still drawn, scaled by the running percent.
     */
    private boolean isFinishAnination = true;
    DisplayMetrics metrics = getResources().getDisplayMetrics();

    public MonthHistogramView(Context context) {
        super(context);
        init();
    }

    public MonthHistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthHistogramView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setData(List<Fortune> data) {
        setData(data, -1);
    }

    public void setData(List<Fortune> data, int currendIndex) {
        this.data = data;
        this.todayIndex = currendIndex;
        startViewAnimation();
    }

    public void startViewAnimation() {
        if (isFinishAnination) {
            this.clearAnimation();
            isFinishAnination = false;
            startAnimation(animation);
        }
    }

    public boolean isFinishAnination() {
        return isFinishAnination;
    }

    private void init() {
        padding = (int) getResources().getDimension(R.dimen.padding_dp_10);
        // itemWidth is still 0 here; both sizes get real values only in onMeasure.
        itemHeigh = itemWidth;
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getColor(R.color.color_C6C6C6));
        mLinePaint.setStrokeWidth(2f);

        mAreaPaint = new Paint();
        mAreaPaint.setAntiAlias(true);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setColor(getColor(R.color.color_c8c9c9));
        mAreaPaint.setStrokeWidth(2f);

        animation = new MyAnimation();
        animation.setDuration(time);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                isFinishAnination = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isFinishAnination = true;
            }
        });

        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setColor(getColor(R.color.color_c8c9c9));
        mDottedLinePaint.setStrokeWidth(2f);

        // Dashes and gaps of 5 px each, used for the two guide lines.
        PathEffect effects = new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1);
        mDottedLinePaint.setPathEffect(effects);

        mDottedPath = new Path();

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(getResources().getDimension(R.dimen.dp_15));
        mTextPaint.setColor(getColor(R.color.color_c8c9c9));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int screenWidth = canvas.getWidth();

        // Guide lines sit at itemHeigh (score 1000) and at 2 × itemHeigh (score 500). The zero
        // baseline, where bars end, is 3 × itemHeigh.
        mDottedPath.moveTo(padding, itemHeigh);
        mDottedPath.lineTo(screenWidth - padding, itemHeigh);
        canvas.drawPath(mDottedPath, mDottedLinePaint);

        mDottedPath.moveTo(padding, itemHeigh * 2);
        mDottedPath.lineTo(screenWidth - padding, itemHeigh * 2);
        canvas.drawPath(mDottedPath, mDottedLinePaint);

        // drawText treats y as the text baseline, so the small offsets place each label just above
        // its line.
        canvas.drawText("1000", padding + 15, itemHeigh - 15, mTextPaint);
        canvas.drawText("500", padding + 15, itemHeigh * 2 - 10, mTextPaint);
        canvas.drawText("0", padding + 15, itemHeigh * 3 - 1, mTextPaint);

        if (data != null && data.size() != 0) {
            int size = data.size();
            
            int h = itemHeigh * 3;

            for (int i = 0; i < size; i++) {
                // 80 px plus padding on the left is kept free for the axis labels. Each bar is
                // itemWidth minus a 5 px gap wide.
                int ww = itemWidth * i + 80 + padding;
                if (i == todayIndex) {
                    Rect bounds = new Rect();
                    mTextPaint.getTextBounds("今日",0,2, bounds);
                    // The label sits one padding below the baseline and is centred on its bar. For
                    // example, with itemWidth 30 and a 30 px wide label, xOffset = ww + (30 - 5 -
                    // 30) / 2 = ww - 2.
                    hOffset = h + padding + bounds.bottom - bounds.top;
                    xOffset = ww + (itemWidth - 5 + bounds.left - bounds.right) / 2;
                    // The colour is set on every pass because mAreaPaint is shared. Without the
                    // else branch, every bar drawn after the highlighted one would keep the
                    // highlight colour.
                    mAreaPaint.setColor(getColor(R.color.color_ea5414));
                    canvas.drawText("今日", xOffset, hOffset, mTextPaint);
                } else {
                    mAreaPaint.setColor(getColor(R.color.color_c8c9c9));
                }
                canvas.drawRect(ww, getH(data.get(i)), ww - 5 + itemWidth, h, mAreaPaint);
            }
        }
    }
    
    int hOffset,xOffset;

    /**
     * 随着进度change
     */
    private int getH(Fortune fortune) {
        // Returns the top y of a bar. At percent 1, a score of 1000 gives itemHeigh, 500 gives 2 ×
        // itemHeigh and 0 gives 3 × itemHeigh. At percent 0.5, a score of 1000 reaches only 2 ×
        // itemHeigh. Scores above 1000 rise past the top line.
        return itemHeigh + (int) (itemHeigh * 2 * (1 - (fortune.getScore() * percent * 1.0f / 1000)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always half the width, which is 4 × itemHeigh, leaving one itemHeigh below the
        // baseline for the label. For example, with w = 1080 and padding_dp_10 at 30 px: itemWidth
        // = (1080 - 80 - 60) / 31 = 30 and itemHeigh = 135.
        w = MeasureSpec.getSize(widthMeasureSpec);
        int hh = (int) (getResources().getDimension(R.dimen.padding_dp_10) * 2.0f);
        itemWidth = (w - 80 - hh) / 31;
        itemHeigh = w / 8;
        setMeasuredDimension(w, w / 2);
    }

    private int getColor(int colorId) {
        return getResources().getColor(colorId);
    }

    /**
     * Each frame passes the interpolated time, which goes from 0 to 1 over time ms, to refresh.
     * The Transformation is left unchanged.
     */
    public class MyAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            refresh(interpolatedTime);
        }
    }

    private void refresh(float percent) {
        // Clamps the progress into percent and posts this view's run, which invalidates the view
        // so onDraw picks up the new bar heights.
        this.percent = Math.max(0, Math.min(1, percent));
        Logg.e("", "-refresh--" + percent);
        handler.post(this);
    }

    private Handler handler = new Handler();

    private float lineLeft(String maxStr, String str) {
        float maxLength = mTextPaint.measureText(maxStr);
        float length = mTextPaint.measureText(str);// str是要绘制的内容
        float offset = itemWidth - maxLength;
        return (offset < 0 ? 0 : (offset / 2)) + (length / 2);
    }

    @Override
    public void run() {
        invalidate();
    }
}
