/*
 * Header bar that inflates view_title into itself, with a left image, a middle text and a right
 * container for views supplied by callers. During inflation the left image gets a listener that
 * calls onBackPressed on a non-null context, which requires that context to be an Activity;
 * setZuobianOnclickListener replaces this listener. The middle text can be set from a resource id,
 * a formatted resource or any CharSequence. The background can be set from a drawable resource or
 * from a color value.
 */
package com.cytabex.yuanpuapp.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;

/**
 * 通用头部布局
 */
public class ViewTitle extends RelativeLayout {

    private ImageView zuobianImg;//左边
    private TextView zhongjianTv;//中间
    /**
     * Holds views appended by addYouBianView, in the order they were added.
     */
    private LinearLayout youbianlLayout;

    public ViewTitle(Context context) {
        this(context, null);
    }

    public ViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_title, this);
        zuobianImg = (ImageView) findViewById(R.id.zuobian_img_headerview);
        zhongjianTv = (TextView) findViewById(R.id.zhongjian_tv_headerview);
        youbianlLayout = (LinearLayout) findViewById(R.id.youbian_llayout_headerview);
        // Uses the public setter, so the default back action is just one listener that callers can
        // replace.
        setZuobianOnclickListener(zuobianOnClick);
    }

    public void setBgResource(int resid) {
        setBackgroundResource(resid);
    }

    /**
     * Expects an ARGB color value, not a color resource id.
     */
    public void setBgColor(int color) {
        try {
            setBackgroundColor(color);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    public View getZuobianView() {
        return zuobianImg;
    }

    public void setZuoBianVisible() {
        zuobianImg.setVisibility(VISIBLE);
    }

    public void setZuobianImgResId(int resId) {
        zuobianImg.setImageResource(resId);
    }

    private OnClickListener zuobianOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getContext() != null) {
                ((Activity) getContext()).onBackPressed();
            }
        }
    };

    /**
     * 设置中间文字
     *
     * @param resid
     */
    public void setZhongJianText(int resid) {
        zhongjianTv.setText(resid);
    }

    /**
     * 设置中间文字 通过string.xml 中 String formatArgs = "hello";%s
     */
    public void setZhongJianText(int resid, String formatArgs) {
        // Example: a resource string "hello %s" with formatArgs "world" shows "hello world".
        zhongjianTv.setText(getResources().getString(resid, formatArgs));
    }

    public void setZhongJianText(CharSequence text) {
        zhongjianTv.setText(text);
    }

    public void setZhongJianTextColor(int color) {
        zhongjianTv.setTextColor(color);
    }

    public TextView getZhongJianText() {
        return zhongjianTv;
    }

    /**
     * 添加右边布局
     *
     * @param child
     */
    public void addYouBianView(View child) {
        // Each call appends another child and none are removed here, so repeated calls stack views
        // side by side.
        youbianlLayout.addView(child);
    }

    /**
     * 添加左侧点击事件
     *
     * @param listener
     */
    public void setZuobianOnclickListener(View.OnClickListener listener) {
        // Skips silently when the layout gave no left image, so a listener set in that case is
        // lost.
        if (zuobianImg != null) {
            zuobianImg.setOnClickListener(listener);
        }
    }

}
