/*
 * Shows LoveListFrag in R.id.container, passes it the para_key extra as its sort, and asks it to
 * load data.
 */
package com.cytabex.yuanpuapp.love;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class LoveListAct extends LoadingAct {

    private LoveListFrag loveListFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_love);
        initViews(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews(Bundle savedInstanceState) {
        // On a restored state the fragment manager brings the fragment back, so loveListFrag is
        // taken from there instead of adding a second copy.
        if (findViewById(R.id.container) != null) {
            if (savedInstanceState != null) {
                loveListFrag = (LoveListFrag) getSupportFragmentManager().findFragmentById(R.id.container);
            }
            if (loveListFrag == null) {
                loveListFrag = new LoveListFrag();
                getSupportFragmentManager().beginTransaction().add(R.id.container, loveListFrag)
                        .commit();
            }
        }
        // Read again on each creation, so a recreated activity gets the same sort from its Intent.
        String sort = getIntent().getStringExtra("para_key");
        loveListFrag.setSort(CommonTools.getString(sort));
        // Requested on every onCreate, restored or not; the add transaction was only committed
        // just before, and the fragment manager carries it out later.
        loveListFrag.getDatas(true);
    }
}
