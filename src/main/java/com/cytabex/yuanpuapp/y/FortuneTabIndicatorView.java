/*
 * A single tab cell: it inflates its own layout into itself, keeps the title text and both side
 * divider images, and lets a parent strip set the label and show or hide either divider.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class FortuneTabIndicatorView extends FrameLayout {

    private ImageView leftDividerView;
    private ImageView rightDividerView;
    private TextView titleTV;

    public FortuneTabIndicatorView(Context context) {
        super(context);
        init(context);
    }

    public FortuneTabIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FortuneTabIndicatorView(Context context, AttributeSet attrs,
                                   int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Called from every constructor; the setters below use the three cached children directly, so
     * the inflated layout has to contain all three ids.
     */
    private void init(Context context) {
        inflate(context, R.layout.ui_fortunetabindicator, this);

        leftDividerView = (ImageView) findViewById(R.id.leftDivider);
        rightDividerView = (ImageView) findViewById(R.id.rightDivider);
        titleTV = (TextView) findViewById(R.id.textitemTv);
    }

    public void setTitle(int textResId) {
        titleTV.setText(textResId);
    }

    public void setTitle(String text) {
        titleTV.setText(text);
    }

    public CharSequence getTitle() {
        return titleTV.getText();
    }

    /**
     * Takes a View visibility constant: INVISIBLE keeps the divider's space in the layout, GONE
     * removes it.
     */
    public void setLeftDividerVisibility(int visibilty) {
        leftDividerView.setVisibility(visibilty);
    }

    public void setRightDividerVisibility(int visibilty) {
        rightDividerView.setVisibility(visibilty);
    }

}
