/*
 * Code-entry variant in which a successful check triggers a "DRegister" request carrying the phone
 * number, the password and AppUtil.getParentId, each encoded by string2DesWithUrlCode. On a
 * NET_SUCCESS reply it sets ActGuide to FRAG_DEFAULT, clears every activity and starts ActGuide
 * again.
 */
package com.cytabex.yuanpuapp.guide;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.tools.AppUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

public class FragTxyzmFromZhuce extends FragTxyzm {

    @Override
    protected void yzYzmOnResponse(ResultMessage response) {
        // The loading dialog from the code check stays up through this request and is dismissed in
        // both callbacks.
        JsonObject jsonP = new JsonObject();
        jsonP.addProperty("mobile", CommonTools.string2DesWithUrlCode(mSjhStr));
        jsonP.addProperty("pwd", CommonTools.string2DesWithUrlCode(mMMStr));
        jsonP.addProperty("fatherID", CommonTools.string2DesWithUrlCode(AppUtil.getParentId(getActivity())));
        GetDataManager.get("DRegister", jsonP, new IVolleyResponse<ResultMessage>() {

            @Override
            public void onResponse(ResultMessage response) {
                dismissDialog();
                // A null reply or a code other than NET_SUCCESS only closes the dialog and shows
                // no message.
                if (getActivity() != null && response != null && response.getCode() == Constant.NET_SUCCESS) {
                    ActGuide.mFragValue = ActGuide.FRAG_DEFAULT;
                    ActGuide.clearAllActivity();
                    ActGuide.go(getActivity());
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                dismissDialog();
            }
        }, ResultMessage.class, null);
    }
}
