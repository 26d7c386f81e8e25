/*
 * Activity hosting the search results: it loads the act_ceping layout, titles the TitleViewChat
 * with a_sousuojieguo, and places a SearchTabFrag in the container view.
 */
package com.cytabex.yuanpuapp.search;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.ui.TitleViewChat;

public class SearchResultAct extends LoadingAct {
    private TitleViewChat titleView;
    private SearchTabFrag frag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ceping);
        init();
        initFrags(savedInstanceState);
    }

    private void init() {
        titleView = (TitleViewChat) findViewById(R.id.cepingTitleView);
        titleView.setTitle(R.string.a_sousuojieguo);
    }

    private void initFrags(Bundle savedInstanceState) {
        // Skipped when restoring from saved state, because the FragmentManager re-creates the
        // fragment it had already added, and adding again would stack a second copy.
        if (findViewById(R.id.container) != null && savedInstanceState == null) {
            if (frag == null)
                frag = new SearchTabFrag();
            getSupportFragmentManager().beginTransaction().add(R.id.container,
                    frag).commit();
        }
    }

}
