/*
 * Hosts ImproveMarriageFrag in R.id.container and acts as its IMarriageCallBack. On a fresh start
 * it creates the fragment and adds it; after recreation it finds the fragment the manager restored
 * and registers itself again, because a plain listener field is not restored. Once the choice is
 * saved, a single answer opens LoveSortConditionAct and a married answer finishes with RESULT_OK.
 */
package com.cytabex.yuanpuapp.love;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.tools.UserManager;

public class ImproveLoveInfoAct extends LoadingAct implements ImproveMarriageFrag.IMarriageCallBack{

    private ImproveMarriageFrag marriageFrag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mainui);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        if (findViewById(R.id.container) != null && savedInstanceState == null) {
            if (marriageFrag == null) {
                marriageFrag = new ImproveMarriageFrag();
            }
            marriageFrag.setListener(this);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, marriageFrag)
                    .commit();
        } else if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof ImproveMarriageFrag) {
            marriageFrag = (ImproveMarriageFrag) getSupportFragmentManager().findFragmentById(R.id.container);
            marriageFrag.setListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onSaveSingle(int flag) {
       // The flag is 2 here, as sent by ImproveMarriageFrag; onBackPressed only calls finish, so
       // this screen closes without setting a result.
       UserManager.setUserMarriage(String.valueOf(flag));
        goActivity(LoveSortConditionAct.class);
        onBackPressed();
    }

    @Override
    public void onSaveMarried(int flag) {
        UserManager.setUserMarriage(String.valueOf(flag));
        // RESULT_OK is set only on this path, so the caller gets it only for the married answer.
        setResult(RESULT_OK);
        finish();
    }
}
