/*
 * Hosts ScanHeaderImageFrag in the container of act_mainui and hands it the image list string and
 * the start position taken from the launching Intent.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.content.Intent;
import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

public class ScanHeaderImageAct extends LoadingAct{
	private ScanHeaderImageFrag scanFrag;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainui);
        initViews(savedInstanceState);
    }
	
	private void initViews(Bundle savedInstanceState) {
        // Nothing happens if the layout has no container view.
        if (findViewById(R.id.container) != null) {
            if (savedInstanceState != null) {
                scanFrag = (ScanHeaderImageFrag) getSupportFragmentManager()
                        .findFragmentById(R.id.container);
            }
            // After a recreation the FragmentManager has already re-added the fragment, so only a
            // new one is added. The restored one still gets fresh data, because setData must
            // precede its view creation.
            boolean restored = scanFrag != null;
            if(scanFrag==null)
            	scanFrag = new ScanHeaderImageFrag();
            Intent intent = getIntent();
            int defalutPosition = 0;
            String images = null;
            if (intent != null) {
                // para_key is the page to open first (default 0), and para_key2 is the header
                // image list string that the fragment parses.
                defalutPosition = intent.getExtras().getInt("para_key", 0);
                images = intent.getExtras().getString("para_key2");
            }
            scanFrag.setData(images, defalutPosition);
            if (!restored) {
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, scanFrag).commit();
            }
        }
    }

}
