/*
 * Compound view that shows a formatted message count in an inner TextView and forwards taps on
 * that text to one stored click listener.
 */
package com.cytabex.yuanpuapp.rm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

public class MessageCountView extends RelativeLayout implements View.OnClickListener {
    private TextView tv_messageCount;
    private OnClickListener onClickListener;

    public MessageCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MessageCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageCountView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_message_count, this);
        tv_messageCount = (TextView) findViewById(R.id.tv_messageCount);
        tv_messageCount.setOnClickListener(this);
    }

    public void setCount(int count) {
        // The count is inserted through the message_amount_format string resource.
        tv_messageCount.setText(getResources().getString(R.string.message_amount_format, count));
    }

    /**
     * Stores the listener instead of registering it on this layout, so only taps on the count text
     * reach it, and v is that TextView.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        onClickListener = l;
    }

    @Override
    public void onClick(View v) {
        if (onClickListener != null) {
            onClickListener.onClick(v);
        }
    }
}
