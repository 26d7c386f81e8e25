/*
 * Shows the user's header and fortune curve inside the personal center. initContainerView inflates
 * the layout and calls initViews, which wires both views and fires the fortune request once per
 * view creation. The response stores num, which drives the red icon on the header. onResume
 * redraws the header image and name using that same num. Tapping the header opens MineInfoShowAct
 * with num, and a RESULT_OK return clears num and hides the icon.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.mycenter.entity.MyFortune;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.ui.HeadPageInfoView;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.y.FortunePageView;

public class MinePageFrag extends BaseFrag {

    private HeadPageInfoView headView;
    private FortunePageView fortuneView;

    /**
     * Count taken from the fortune response; above 0 shows the header's red icon, it is passed to
     * MineInfoShowAct as "para_key", and it is reset to 0 when that screen returns RESULT_OK.
     */
    private int num = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with createTitleView returning null and the empty setTitleView, this makes the
        // fragment render without its own title bar.
        hasTitleView = false;
    }

    @Override
    protected TitleView createTitleView() {
        return null;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_minepage, null);
        initViews(v);

        return v;
    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume so head image or name changes made on other screens appear on
        // return; until the fortune response arrives num is 0, so the red flag passed here is
        // false.
        refreshHeadImage();

    }

    private void refreshHeadImage() {
        if (headView != null) {
            headView.setData(CommonTools.getFirstHeaderImage(UserManager.getUserHeadImg()), UserManager.getUserName(), num
                    > 0);
        }
    }

    private void initViews(View v) {
        headView = (HeadPageInfoView) v.findViewById(R.id.headInfoView);
        fortuneView = (FortunePageView) v.findViewById(R.id.minefortuneView);

        fortuneView.setFlag(true);
        fortuneView.setFromText(getString(R.string.ge_wode));

        headView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MineInfoShowAct.class);
                intent.putExtra("para_key", num);
                startActivityForResult(intent, 0);
            }
        });

        // Requested here rather than in onResume, so the curve loads once per view and is not
        // refetched when returning from other screens.
        getFortuneCurve();
    }

    private void getFortuneCurve() {
        // Both the success and error callbacks hide this indicator again, so it never stays on
        // after a reply.
        CommonTools.setLoadingVisible(getActivity(), true);
        GetDataManager.get(Urls.CmdGet.GFORTUNECURVE, null, new IVolleyResponse<MyFortune>() {

            @Override
            public void onResponse(MyFortune response) {
                CommonTools.setLoadingVisible(getActivity(), false);
                // A null response or any code other than NET_SUCCESS falls to the same failure
                // toast as a network error; the fortune view becomes visible only on success.
                if (response != null && response.getCode() == Constant.NET_SUCCESS) {
                    num = response.getNum();
                    headView.setRedIconVisibility(num > 0);
                    fortuneView.setVisibility(View.VISIBLE);
                    fortuneView.setData(response);
                } else {
                    Toaster.show("请求失败");
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                CommonTools.setLoadingVisible(getActivity(), false);
                Toaster.show("请求失败");

            }

        }, MyFortune.class, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // requestCode is not checked, so any RESULT_OK delivered to this fragment clears the count
        // and the icon.
        if (resultCode == Activity.RESULT_OK) {
            num = 0;
            headView.setRedIconVisibility(false);
        }
    }

}
