/*
 * Handles the empty view for the nearby list fragments. When the base class looks up the empty
 * view, this captures the icon and text inside it and sets both to their defaults. noPermission
 * later swaps both for the no-permission state.
 */
package com.cytabex.yuanpuapp.oy.listbase;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.common.Logg;

/**
 * 附近人脉列表基类
 */
public abstract class NearByListFrag extends RMListFrag {

    private ImageView emptyIV;
    private TextView emptyTV;

    @Override
    protected View findEmptyViewById(View view) {
        if (view != null) {
            emptyIV = (ImageView) view.findViewById(R.id.waiquan_renmaichuxu_emptylist);
            emptyTV = (TextView) view.findViewById(R.id.empty_tv);
            // Defaults are applied each time the empty view is found, so a recreated view starts
            // in the has-permission state with the empty-list text.
            resetEmptyIcon(true);
            showEmptyText();
        }
        return view.findViewById(R.id.listempty_renmaichuxu);
    }

    /**
     * true selects the list icon and false selects the settings-style icon used by noPermission.
     */
    protected void resetEmptyIcon(boolean hasper) {
        Logg.e("-resetEmptyIcon--" + hasper);
        if (emptyIV != null) {
            emptyIV.setImageResource(hasper ? R.drawable.r01_icon_renmai : R.drawable.o02_icon_shezhi);
        }
    }

    public void noPermission() {
        resetText(R.string.o_nopermission);
        resetEmptyIcon(false);
    }

    public void showEmptyText() {
        Logg.e("-showEmptyText--");
        resetText(R.string.o_zanwurenmai);
    }

    private void resetText(int resId) {
        Logg.e("-resetText--");
        // Ignores calls made before the empty view is found, and resource ids that are not above
        // zero.
        if (emptyTV != null && resId > 0) {
            emptyTV.setText(resId);
        }
    }
}
