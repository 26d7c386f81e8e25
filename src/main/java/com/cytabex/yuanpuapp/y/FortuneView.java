/*
 * Hosts a row of equal-width chart columns in a horizontal scroller and turns scrolling into
 * column-based events. init sizes the view to a whole number of columns and builds one frame per
 * item, holding a grid cell and a LineView segment. With seven visible columns it pads both ends
 * with three empty columns, so the first and last items can sit in the middle slot. Touch moves,
 * and the polling runnable that follows a release, count crossed column edges to fire sound
 * callbacks. When scrolling stops, stopScrolling snaps to a column edge, replays the visible
 * segments' animations and reports the new index.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 气运折线图的容器控件
 *
 */
public class FortuneView extends HorizontalScrollView {

    /**
     * 三种滚动状态
     */
    enum ScrollType {
        IDLE, TOUCH_SCROLL, FLING
    }

    /**
     * 滚动状态变化接口
     *
     */
    public interface IScrollViewListener {
        void onScrollChanged(ScrollType st);
    }

    /**
     * 滚动监听器
     *
     */
    public interface IFortuneListener {
        public void onItemChanged(int curItem);

        public void onPlaySound();
    }

    /**
     * State last reported to the scroll-state listener; onTouchEvent and scrollRunnable both write
     * it.
     */
    private ScrollType scrollType = ScrollType.IDLE;

    private IScrollViewListener scrollViewListener;

    private IFortuneListener listener;

    /**
     * Scroll position seen by the previous poll of scrollRunnable; the far-off starting value
     * sends the very first poll down the moving branch.
     */
    private int currentX = -9999999;

    /**
     * Base polling period in ms; scrollRunnable reposts itself 10 ms sooner, so it runs every 40
     * ms.
     */
    private int scrollDealy = 50;

    private int width = 0;

    private List<LineView> animationViews = new ArrayList<LineView>();
    /**
     * Width of one column in px, width / visibleCount rounded down. Every index computation
     * divides a scroll offset by it, so it only has meaning after init.
     */
    private int xOffset = 0;
    private int visibleCount = 0;
    private int LastLeftVisibleIndex = 0;// 最左边条目的下标
    private int topOffset = 50;

    public FortuneView(Context context) {
        super(context);
    }

    public FortuneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortuneView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化项目
     *
     * @param visibleCount      可见项数目
     * @param item_height       条目高度
     * @param view_width        容器宽度
     * @param info              数据
     * @param centerIndex       居中显示的item位置
     * @param topOffset         上方偏移量
     */
    public void init(int visibleCount, int item_height, final int view_width,
                     List<Fortune> info, int centerIndex, int topOffset) {
        animationViews.clear();
        this.topOffset = topOffset;

        this.visibleCount = visibleCount;
        width = view_width;
        // Rounds the width down to a multiple of the column width and gives the leftover to the
        // right margin. For example, 1000 px over 7 columns gives 142 px columns, a 994 px view
        // and a 6 px margin.
        int x = width / visibleCount;
        int wid = visibleCount * x;

        this.xOffset = x;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(wid, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.rightMargin = width - wid;
        this.setLayoutParams(lp);

        LinearLayout layout = new LinearLayout(getContext());

        if (info != null) {
            // Room for four grid rows plus the top offset, the same height LineView measures for
            // itself.
            int viewHeight = item_height * 4 + topOffset;
            if (visibleCount == 7) {
                // Three leading empty columns. Their LineViews hold no data and are never added to
                // a frame, but each still takes a slot in animationViews, so list index i stays
                // the i-th column.
                for (int m = 0; m < 3; m++) {
                    FrameLayout fl = new FrameLayout(getContext());
                    fl.setLayoutParams(new LinearLayout.LayoutParams(xOffset, viewHeight));

                    ListItemView lstv = new ListItemView(getContext());
                    lstv.setDisplayInfo(xOffset, item_height, topOffset);

                    fl.addView(lstv);

                    LineView lineView = new LineView(getContext());
                    lineView.setTopOffset(topOffset);
                    animationViews.add(lineView);

                    layout.addView(fl, new LinearLayout.LayoutParams(xOffset, viewHeight));
                }
            }

            int size = info.size();

            Fortune lastItem = null;
            for (int j = 0; j < size; ++j) {
                Fortune mode = info.get(j);
                if (mode != null) {

                    // Each segment starts at the previous non-null item's score, and the first
                    // non-null item starts at its own score. So scores 600 then 700 get lastScores
                    // 600 and 600.
                    if (j == 0 || lastItem == null) {
                        mode.lastScore = mode.score;
                    } else {
                        mode.lastScore = lastItem.score;
                    }
                    lastItem = mode;

                    FrameLayout fl = new FrameLayout(getContext());
                    fl.setLayoutParams(new LinearLayout.LayoutParams(xOffset, viewHeight));

                    ListItemView lstv = new ListItemView(getContext());
                    lstv.setDisplayInfo(xOffset, item_height, topOffset);

                    LineView lineView = new LineView(getContext(), xOffset,
                            item_height, mode);
                    lineView.setTopOffset(topOffset);
                    fl.addView(lstv);
                    fl.addView(lineView);

                    animationViews.add(lineView);

                    layout.addView(fl, new LinearLayout.LayoutParams(xOffset, viewHeight));
                    // Every data segment animates once when it is created; stopScrolling later
                    // replays only the visible ones.
                    lineView.startAnimations();

                }
            }

            if (visibleCount == 7) {
                for (int m = 0; m < 3; m++) {
                    FrameLayout fl = new FrameLayout(getContext());
                    fl.setLayoutParams(new LinearLayout.LayoutParams(xOffset, viewHeight));
                    ListItemView lstv = new ListItemView(getContext());
                    lstv.setDisplayInfo(xOffset, item_height, topOffset);

                    fl.addView(lstv);

                    LineView lineView = new LineView(getContext());
                    lineView.setTopOffset(topOffset);
                    animationViews.add(lineView);

                    layout.addView(fl, new LinearLayout.LayoutParams(xOffset, viewHeight));
                }
            }
            removeAllViews();

            addView(layout, new FrameLayout.LayoutParams(xOffset * info.size(), viewHeight));
            requestLayout();

            // With seven columns, scrolling by centerIndex columns puts data item centerIndex in
            // the middle slot, because three padding columns come before it. For centerIndex 5,
            // columns 5 to 11 show and item 5 is column 8, their middle. Any other count starts at
            // the left edge.
            Message msg = new Message();
            if (visibleCount == 7) {
                int pos = xOffset * centerIndex;
                if (pos <= 0) {
                    pos = 0;
                }
                msg.arg1 = pos;
            } else {
                msg.arg1 = 0;
            }

            // The scroll is deferred 200 ms through the handler instead of being applied here, so
            // it runs after the new content has been added and a layout requested.
            handler.sendMessageDelayed(msg, 200);

        }
    }

    /**
     * Bound to the looper of the thread that builds the view. It applies the initial scroll and
     * reports arg1 / xOffset, the same column index stopScrolling reports; e.g. 710 / 142 = 5.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            FortuneView.this.scrollTo(msg.arg1, 0);

            if (FortuneView.this.listener != null) {
                FortuneView.this.listener.onItemChanged(msg.arg1 / xOffset);
            }
        }
    };

    /**
     * Takes the leftmost column index, rounded up, and plays one sound per index moved since the
     * last call. With 100 px columns, going from offset 50 (index 1) to 250 (index 3) plays two
     * sounds.
     */
    private void handleMove() {
        int offset = computeHorizontalScrollOffset();
        int x = offset % xOffset == 0 ? 0 : 1;
        int CurLeftIndex = offset / xOffset + x;
        if (listener != null && LastLeftVisibleIndex != CurLeftIndex) {
            int hig = Math.abs(CurLeftIndex - LastLeftVisibleIndex);
            for (int i = 0; i < hig; i++) {
                listener.onPlaySound();
            }
        }
        LastLeftVisibleIndex = CurLeftIndex;
    }

    public void setOnScrollStateChangedListener(final IScrollViewListener l) {
        scrollViewListener = l;
    }

    public void setListener(IFortuneListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            // Every move event reports TOUCH_SCROLL again, not only the first one.
            case MotionEvent.ACTION_MOVE:
                scrollType = ScrollType.TOUCH_SCROLL;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                handleMove();
                break;
            // On release, restarts the poll that follows any fling; removing a pending run first
            // keeps a single poll chain.
            case MotionEvent.ACTION_UP:
                // Check if views fling

                removeCallbacks(scrollRunnable);
                post(scrollRunnable);

                break;
            default:
                break;
        }

        // The event still goes to HorizontalScrollView, which does the actual scrolling and
        // flinging.
        return super.onTouchEvent(ev);
    }

    /**
     * While the scroll position keeps changing between polls, it fires sounds and reports FLING.
     * The first poll that sees no change reports IDLE, snaps through stopScrolling and returns
     * without reposting, which ends the chain.
     */
    private Runnable scrollRunnable = new Runnable() {

        public void run() {
            if (getScrollX() == currentX) {
                Log.d("", "停止滚动");
                scrollType = ScrollType.IDLE;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }
                stopScrolling();
                removeCallbacks(this);
                return;

            } else {
                Log.d("", "Fling。。。。。");
                handleMove();

                scrollType = ScrollType.FLING;
                if (scrollViewListener != null) {
                    scrollViewListener.onScrollChanged(scrollType);
                }

            }
            FortuneView.this.postDelayed(this, scrollDealy - 10);
            // Stored after reposting; the next run compares the scroll position against it.
            currentX = getScrollX();

        }

    };

    /**
     * Snaps to a column boundary, replays the animations of the visible columns and hides the
     * rest. Indices past the end of animationViews are skipped.
     */
    public void stopScrolling() {
        int currentOffset = computeHorizontalScrollOffset();
        // Column index rounded up. With 100 px columns, offset 250 gives index 3 and a 50 px
        // smooth scroll forward to 300; a partial column always snaps right, never back.
        int val = currentOffset % xOffset > 0 ? 1 : 0;
        int currentIndex = currentOffset / xOffset + val;

        if (currentOffset % xOffset != 0) {
            smoothScrollBy(xOffset - (currentOffset % xOffset), 0);
        }
        int size = animationViews.size();
        // Replays at most visibleCount segments from the snapped index on, clipped at the end of
        // the list.
        int finalIndex = Math.min(currentIndex + visibleCount, size);
        for (int i = currentIndex; i < finalIndex; i++) {
            animationViews.get(i).startAnimations();
        }

        // Hides everything left of the snapped index; min keeps the start inside the list when the
        // index runs past its end.
        for (int i = Math.min(currentIndex, size) - 1; i >= 0; i--) {
            animationViews.get(i).setVisibility(View.INVISIBLE);
        }
        for (int i = finalIndex; i < size; i++) {
            animationViews.get(i).setVisibility(View.INVISIBLE);
        }

        // Reports the leftmost snapped column. With seven columns and three leading padding
        // columns, that equals the index of the centered data item.
        if (listener != null) {
            listener.onItemChanged(currentIndex);
        }
    }

}
