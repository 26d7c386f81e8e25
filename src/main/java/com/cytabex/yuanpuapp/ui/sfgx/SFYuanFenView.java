/*
 * Draws a fixed-size line chart of seven scores on a 0 to 1000 scale, with image scale labels on
 * the left, a dashed grid and a filled area under the first four points. The fourth point is
 * marked with a blue line and a trophy and labelled as the current month. Sizes come from the
 * screen width when the view is created, not from layout specs. setData stores the scores and
 * starts a timer whose ticks copy a growing prefix into scoreDataTemp and redraw. onDraw reads
 * only scoreDataTemp, through getPointY, so the points appear one by one.
 */
package com.cytabex.yuanpuapp.ui.sfgx;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.tools.YPApplication;

/**
 * Descrption:缘分值界面,画布宽度是内容的宽度,高度是7 : 3比例
 */
public class SFYuanFenView extends View {
    private Paint mLinePaint, mDottedLinePaint, mTextPaint, mYellowPaint, mPointPaint, mBluePaint, mAreaPaint;
    private Path mDottedPath, mAreaPath;

    private int screenWidth = YPApplication.metrics.widthPixels;// 屏幕宽度
    /**
     * The width leaves 40 px of the screen, and the height is 3/7 of that in integer arithmetic,
     * e.g. a 1080 px screen gives 1040 by 445.
     */
    int measuredWidth = screenWidth - 40;// 画布宽度
    int measuredHeight = measuredWidth * (3) / 7;// 画布高度
    /**
     * Both divisions are done on integers before widening to float, so 1040 / 7 gives 148 and 445
     * / 6 gives 74. The six rows hold a half-row top margin, four score bands and the month
     * labels.
     */
    private float itemWidth = measuredWidth / 7;// 7列
    private float itemHeight = measuredHeight / 6;// 6行
    private float padTop = itemHeight / 2;
    /**
     * scoreData holds the caller's scores, while scoreDataTemp is what gets drawn; its zero slots
     * plot on the bottom line until the animation copies values in.
     */
    private int[] scoreData = new int[7];
    private int[] scoreDataTemp = new int[7];

    /**
     * The images are ordered from the top scale line down, matching the 250-per-row scale in
     * getPointY.
     */
    private int[] arrNumsId = {R.drawable.score_yuanfen_1000, R.drawable.score_yuanfen_750, R.drawable.score_yuanfen_500, R.drawable.score_yuanfen_250, R.drawable.score_yuanfen_0};
    private Bitmap[] numBmps;
    /**
     * The height of the first label image is used to offset all five, so each label sits just
     * above its grid line.
     */
    private int numHeight;
    private Bitmap jbBitmap;// 奖杯图片
    private int jbWidth;

    public SFYuanFenView(Context context) {
        super(context);
        init();
    }

    public SFYuanFenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SFYuanFenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setColor(getColor(R.color.color_C6C6C6));
        mLinePaint.setStrokeWidth(2f);
        mDottedLinePaint = new Paint();
        mDottedLinePaint.setAntiAlias(true);
        mDottedLinePaint.setStyle(Paint.Style.STROKE);
        mDottedLinePaint.setColor(getColor(R.color.color_C6C6C6));
        mDottedLinePaint.setStrokeWidth(2f);
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        mDottedLinePaint.setPathEffect(effects);
        mDottedPath = new Path();
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(getColor(R.color.color_515151));
        // Text starts at half a row high; onDraw enlarges it for one label and then restores it.
        mTextPaint.setTextSize(itemHeight / 2);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setColor(getColor(R.color.color_FE6227));
        mYellowPaint = new Paint();
        mYellowPaint.setAntiAlias(true);
        mYellowPaint.setStyle(Paint.Style.STROKE);
        mYellowPaint.setColor(getColor(R.color.color_FE6227));
        mYellowPaint.setStrokeWidth(4f);

        mBluePaint = new Paint();
        mBluePaint.setAntiAlias(true);
        mBluePaint.setStyle(Paint.Style.FILL);
        mBluePaint.setColor(getColor(R.color.color_157DFB));
        mBluePaint.setStrokeWidth(2f);
        mAreaPaint = new Paint();
        mAreaPaint.setAntiAlias(true);
        mAreaPaint.setStyle(Paint.Style.FILL);
        mAreaPaint.setColor(getColor(R.color.color_FE6227_40));
        mAreaPaint.setStrokeWidth(2f);
        mAreaPath = new Path();

        numBmps = new Bitmap[5];
        for (int i = 0; i < arrNumsId.length; i++) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), arrNumsId[i]);
            numBmps[i] = bitmap;
            if (i == 0) {
                numHeight = bitmap.getHeight();
            }
        }

        jbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.x_07_jiangbei);
        jbWidth = jbBitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws four horizontal lines at the 1000, 750, 500 and 250 levels; the solid line below
        // them marks 0.
        for (int i = 0; i < 4; i++) {// 横向虚线
            mDottedPath.moveTo(0, padTop + itemHeight * i);
            mDottedPath.lineTo(screenWidth, padTop + itemHeight * i);
            canvas.drawPath(mDottedPath, mDottedLinePaint);
        }
        for (int i = 0; i < 7; i++) {// 纵向虚线
            mDottedPath.moveTo((i + 1) * itemWidth, padTop);
            mDottedPath.lineTo((i + 1) * itemWidth, padTop + 4 * itemHeight);
            canvas.drawPath(mDottedPath, mDottedLinePaint);
        }
        canvas.drawLine(0, padTop + 4 * itemHeight, screenWidth, padTop + 4 * itemHeight, mLinePaint);

        for (int i = 0; i < 5; i++) {// 绘制左侧分值刻度
            canvas.drawBitmap(numBmps[i], 0, padTop + itemHeight * i - numHeight, null);
        }

        // Point i sits at x = (i + 1) * itemWidth. Each pass joins point i to point i + 1 and dots
        // point i, so the last dot is drawn after the loop.
        for (int i = 0; i < scoreDataTemp.length - 1; i++) {// 绘制黄色折线和折点
            canvas.drawLine((i + 1) * itemWidth, getPointY(i), (i + 2) * itemWidth, getPointY(i + 1), mYellowPaint);
            canvas.drawCircle(itemWidth * (i + 1), getPointY(i), 10, mPointPaint);
        }
        canvas.drawCircle(itemWidth * scoreDataTemp.length, getPointY(scoreDataTemp.length - 1), 10, mPointPaint);
        mAreaPath.reset();
        // Traces the shape under the first four points, down to the zero line and back to the
        // first point.
        mAreaPath.moveTo(itemWidth, getPointY(0));// 填充六边形
        mAreaPath.lineTo(2 * itemWidth, getPointY(1));
        mAreaPath.lineTo(3 * itemWidth, getPointY(2));
        mAreaPath.lineTo(4 * itemWidth, getPointY(3));
        mAreaPath.lineTo(4 * itemWidth, padTop + 4 * itemHeight);
        mAreaPath.lineTo(1 * itemWidth, padTop + 4 * itemHeight);
        mAreaPath.lineTo(itemWidth, padTop + getPointY(0));
        canvas.drawPath(mAreaPath, mAreaPaint);

        // The fourth column marks the current month with a blue vertical line, end dots, and the
        // trophy centred on its point, using the image width for both offsets.
        canvas.drawLine(4 * itemWidth, padTop, 4 * itemWidth, padTop + 4 * itemHeight, mBluePaint);
        canvas.drawCircle(4 * itemWidth, padTop, 10, mBluePaint);
        canvas.drawCircle(4 * itemWidth, padTop + 4 * itemHeight, 10, mBluePaint);
        canvas.drawBitmap(jbBitmap, 4 * itemWidth - jbWidth / 2, getPointY(3) - jbWidth / 2, null);// 奖杯
        canvas.drawText("上一月", 3 * itemWidth, padTop + 5 * itemHeight, mTextPaint);
        canvas.drawText("下一月", 5 * itemWidth, padTop + 5 * itemHeight, mTextPaint);
        // The middle label uses larger orange text, then the paint is reset so the next frame's
        // side labels start from the defaults.
        mTextPaint.setColor(getColor(R.color.color_FE6227));
        mTextPaint.setTextSize(itemHeight - 5);
        canvas.drawText("本月", 4 * itemWidth, padTop + 5 * itemHeight, mTextPaint);
        mTextPaint.setColor(getColor(R.color.color_515151));
        mTextPaint.setTextSize(itemHeight / 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the specs and always reports the screen-derived size.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int getColor(int id) {
        return getResources().getColor(id);
    }

    /**
     * Restarts the animation from an empty prefix; the array is kept by reference, not copied.
     */
    public void setData(int[] scoreData) {
        this.scoreData = scoreData;
        scoreDataTemp = new int[7];
        count = 0;
        timer.start();
    }

    int count = 0;
    // 逐步复制数据并重绘,形成折线逐点出现的动画
    CountDownTimer timer = new CountDownTimer(5 * 320, 200) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (count < 8) {
                // arraycopy reads count values from scoreData, so input shorter than count throws
                // here.
                System.arraycopy(scoreData, 0, scoreDataTemp, 0, count);
                invalidate();
                count++;
            }
        }

        @Override
        public void onFinish() {
            // Shows the full data at the end by pointing scoreDataTemp at the caller's array.
            scoreDataTemp = scoreData;
            invalidate();
        }
    };

    /**
     * @param i 数据下标
     * @return y轴坐标
     */
    private float getPointY(int i) {
        // Maps 1000 to padTop and moves down one row for each 250 less, e.g. with itemHeight 74
        // and padTop 37, a score of 500 gives 37 + 500 * 74 / 250 = 185.
        return padTop + (1000 - scoreDataTemp[i]) * itemHeight / 250;
    }
}
