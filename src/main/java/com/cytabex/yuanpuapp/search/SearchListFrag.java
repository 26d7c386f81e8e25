/*
 * Common base for the six search-result list tabs, replacing RMListFrag's empty view with the
 * listempty_renmaichuxu view after setting its empty_tv text.
 */
package com.cytabex.yuanpuapp.search;

import android.view.View;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.oy.listbase.RMListFrag;

public abstract class SearchListFrag extends RMListFrag {

    @Override
    protected View findEmptyViewById(View view) {
        TextView mEmptyTv = null;
        if (view != null) {
            mEmptyTv = (TextView) view.findViewById(R.id.empty_tv);
            // The text is set only when the layout has an empty_tv view.
            if (null != mEmptyTv) mEmptyTv.setText(R.string.a_wujieguo);
        }
        return view.findViewById(R.id.listempty_renmaichuxu);
    }

}
