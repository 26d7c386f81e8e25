/*
 * Builds a horizontal strip of equally wide tab cells from a list of titles and keeps at most one
 * of them selected. init replaces the children and selects a starting index. A click reads the
 * cell's index back from its tag and takes the same selection path, which sets the selected state
 * of every cell and reports the index and title to the listener. A listener set before init also
 * hears the starting selection.
 */
package com.cytabex.yuanpuapp.y;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

public class FortuneTabSpecView extends LinearLayout implements View.OnClickListener {

    /**
     * Prefix of each child's tag; onClick strips it to get the index back, e.g.
     * "FortuneTabSpecView3" gives 3.
     */
    private String tag = "FortuneTabSpecView";
    private IFortuneTabSpecChangeListener listener;

    @TargetApi(11)
    public FortuneTabSpecView(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
    }

    public FortuneTabSpecView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FortuneTabSpecView(Context context) {
        super(context);
    }

    public IFortuneTabSpecChangeListener getListener() {
        return listener;
    }

    public void setListener(IFortuneTabSpecChangeListener listener) {
        this.listener = listener;
    }

    public interface IFortuneTabSpecChangeListener {
        void onFortuneSpecChanged(int index, String text);
    }

    public void init(List<String> info, int selectedIndex) {
        init(info, selectedIndex, -1);
    }

    public void init(List<String> info, int selectedIndex,
                     int childBackgroundResId) {

        // A null or empty list leaves the existing children as they are.
        if (info != null && !info.isEmpty()) {

            removeAllViews();

            // Zero width with weight 1 splits the strip's width evenly among the cells; all of
            // them share this one params object.
            LayoutParams lp = new LayoutParams(0,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            lp.weight = 1;

            int size = info.size();

            for (int i = 0; i < size; i++) {
                FortuneTabIndicatorView view = new FortuneTabIndicatorView(
                        getContext());
                view.setTitle(info.get(i));
                // A lone cell shows no dividers. Otherwise the first cell hides its left divider
                // and the last cell its right one, and both keep that space, so dividers appear
                // only on inner edges.
                if (size == 1) {
                    view.setLeftDividerVisibility(View.GONE);
                    view.setRightDividerVisibility(View.GONE);
                } else {
                    if (i == 0) {
                        view.setLeftDividerVisibility(View.INVISIBLE);
                    } else if (i == size - 1) {
                        view.setRightDividerVisibility(View.INVISIBLE);
                    }
                }

                view.setTag(tag + i);
                view.setOnClickListener(this);

                // -1 keeps each cell's default background.
                if (childBackgroundResId != -1) {
                    view.setBackgroundResource(childBackgroundResId);
                }

                addView(view, lp);
            }

            refreshItems(selectedIndex);

            invalidate();
        }
    }

    private void refreshItems(int index) {
        int size = getChildCount();
        // Out-of-range indexes and clicks on the cell that is already selected do nothing, so the
        // listener fires only on a real change.
        if (index >= 0 && index < size && !getChildAt(index).isSelected()) {
            for (int i = 0; i < size; i++) {
                getChildAt(i).setSelected(i == index);
            }

            if (listener != null) {
                listener.onFortuneSpecChanged(index,
                        ((FortuneTabIndicatorView) getChildAt(index)).getTitle()
                                .toString());
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v instanceof FortuneTabIndicatorView) {
            String tagStr = (String) v.getTag();
            // A tag that cannot be parsed leaves the selection unchanged.
            try {
                int index = Integer.parseInt(tagStr.replaceAll(tag, ""));
                refreshItems(index);
            } catch (Exception e) {
            }
        }
    }

}
