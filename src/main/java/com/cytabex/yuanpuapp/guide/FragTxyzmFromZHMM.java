/*
 * Code-entry variant that, after a successful check, dismisses the loading dialog and sets the
 * static ActGuide.mFragValue to FRAG_SHEZHIXINMIMA. It then launches ActGuide with the phone
 * number and the entered code as extras.
 */
package com.cytabex.yuanpuapp.guide;

import android.content.Intent;

import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.entity.ResultMessage;

public class FragTxyzmFromZHMM extends FragTxyzm {

    @Override
    protected void yzYzmOnResponse(ResultMessage response) {
        dismissDialog();
        if (getActivity() != null) {
            ActGuide.mFragValue = ActGuide.FRAG_SHEZHIXINMIMA;
            Intent intent = new Intent(getActivity(), ActGuide.class);
            intent.putExtra("shoujihao", mSjhStr);
            intent.putExtra("yanzhengma", mYzmEd.getText().toString());
            ActGuide.goByIntent(getActivity(), intent);
        }
    }

}
