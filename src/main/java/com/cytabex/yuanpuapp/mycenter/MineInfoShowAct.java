/*
 * Read-only view of the current user's profile. On create it fetches MyInfo from GPLAYERINFO and
 * fills the text views from infoList by fixed position, 0 through 14. It also writes company,
 * college and several fields back into UserManager, which onResume reads to refresh the company
 * and school views. The title bar's right button opens EditMineAct with the loaded MyInfo, and a
 * RESULT_OK coming back triggers a reload. A positive "para_key" count in the intent shows a
 * banner that opens JiuCuoListAct.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.entity.Ser1UserInfo;
import com.cytabex.yuanpuapp.imgcache.ImageFetcher;
import com.cytabex.yuanpuapp.mycenter.entity.MyInfo;
import com.cytabex.yuanpuapp.mycenter.entity.MyInfoDetail;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.shurenquan.RoundImageView;
import com.cytabex.yuanpuapp.shurenquan.ScanHeaderImageAct;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

public class MineInfoShowAct extends LoadingAct {

    private RoundImageView iv_head;
    private TextView        tv_xing, tv_ming, tv_sex, tv_minzu, tv_jiguan, tv_shengri, tv_height, tv_weight, tv_hunyin,
            tv_address, tv_name, tv_job, tv_company, tv_school, tv_aihao, tv_xueli, tv_jiucuo;
    ImageFetcher mImageFetcher;
    /**
     * Set only after a successful load; onRightClick needs it to open the editor.
     */
    private MyInfo myInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_info);
        initTitleBar();
        initView();
        Intent intent = getIntent();
        if (null != intent) {
            int num = intent.getIntExtra("para_key", 0);
            // Only a positive count gives the banner its text and click handler.
            if (num > 0) {
                tv_jiucuo.setVisibility(View.VISIBLE);
                tv_jiucuo.setText("新增纠错消息 " + num + "条");
                tv_jiucuo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping hides the banner and sets RESULT_OK, so the screen that opened
                        // this one gets that result.
                        goActivity(JiuCuoListAct.class);
                        tv_jiucuo.setVisibility(View.GONE);
                        setResult(RESULT_OK);
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so these cached UserManager values show before
        // the network response. Values stored by setData show again after returning from another
        // screen.
        String componyStr = UserManager.getCompany();
        String schoolStr = UserManager.getCollege();
        tv_company.setText(componyStr);
        tv_school.setText(schoolStr);
    }

    private void initView() {
        tv_jiucuo = (TextView) findViewById(R.id.tv_jiucuo);
        iv_head = (RoundImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_xing = (TextView) findViewById(R.id.tv_xing);
        tv_ming = (TextView) findViewById(R.id.tv_ming);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_minzu = (TextView) findViewById(R.id.tv_minzu);
        tv_jiguan = (TextView) findViewById(R.id.tv_jiguan);
        tv_shengri = (TextView) findViewById(R.id.tv_shengri);
        tv_height = (TextView) findViewById(R.id.tv_height);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_hunyin = (TextView) findViewById(R.id.tv_hunyin);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_job = (TextView) findViewById(R.id.tv_job);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_xueli = (TextView) findViewById(R.id.tv_xueli);
        tv_aihao = (TextView) findViewById(R.id.tv_aihao);
        mImageFetcher = CommonTools.getImageFetcher(context, 300, 300);
        mImageFetcher.setLoadingImage(R.drawable.s24_icon_morentouxiang);
        getData();
    }

    private void getData() {

        JsonObject jsonObject = new JsonObject();
        // The loading indicator is hidden in both callbacks, but unlike EditMineAct neither
        // callback checks whether the screen is finishing.
        CommonTools.setLoadingVisible(context, true);
        GetDataManager.get(Urls.CmdGet.GPLAYERINFO, jsonObject, new IVolleyResponse<MyInfo>() {

            @Override
            public void onResponse(MyInfo response) {
                CommonTools.setLoadingVisible(context, false);
                if (null != response && response.getCode() == Constant.NET_SUCCESS) {
                    setData(response);
                    myInfo = response;
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                CommonTools.setLoadingVisible(context, false);
            }
        }, MyInfo.class, getTag());
    }

    private void refreshHeadImage(String url) {
        Logg.e("--refreshHeadImage--" + url);
        // An empty icon URL shows the default drawable directly instead of going through the
        // fetcher.
        if (TextUtils.isEmpty(url)) {
            iv_head.setImageResource(R.drawable.s24_icon_morentouxiang);
        } else if (mImageFetcher != null && iv_head != null) {
            mImageFetcher.loadImage(url, iv_head);
        }
    }

    private void setData(final MyInfo data) {
        if (data != null) {
            refreshHeadImage(data.icon);
            // The head image opens the viewer only when iconList has entries. Example: URLs a and
            // b give "a,b," with a trailing comma, sent as para_key2 with para_key 0.
            if (data.iconList != null && !data.iconList.isEmpty()) {
                iv_head.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, ScanHeaderImageAct.class);
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < data.iconList.size(); i++) {
                            sb.append(data.iconList.get(i).url);
                            sb.append(",");
                        }
                        intent.putExtra("para_key", 0);
                        intent.putExtra("para_key2", sb.toString());
                        startActivity(intent);
                    }
                });
            }
            List<MyInfoDetail> infoList = data.infoList;
            // infoList is read by fixed position up to index 14, so the server list must hold at
            // least 15 entries. The name joins index 0 and index 1 with no separator.
            tv_name.setText(infoList.get(0).value + infoList.get(1).value);
            setTextStr(infoList, 0, tv_xing);
            setTextStr(infoList, 1, tv_ming);

            String sexType = infoList.get(2).value;
            // Sex code "1" gives 男, "2" gives 女, and any other value, null included, clears the
            // text.
            if ("1".equals(sexType)) {
                tv_sex.setText("男");
            } else if ("2".equals(sexType)) {
                tv_sex.setText("女");
            } else {
                tv_sex.setText("");
            }

            setTextStr(infoList, 3, tv_minzu);
            setDividerText(infoList, 4, tv_jiguan);
            setTextStr(infoList, 5, tv_shengri);
            // "0" marks an unset value and leaves the view's text untouched; for example "175"
            // becomes "175cm".
            if (!"0".equals(infoList.get(6).value)) {
                tv_height.setText(infoList.get(6).value + "cm");
            }

            if (!"0".equals(infoList.get(7).value)) {
                tv_weight.setText(infoList.get(7).value + "kg");
            }

            String hunyinType = infoList.get(8).value;
            // Marriage code "1" gives 非单身, "2" gives 单身, and any other value clears the text.
            if ("1".equals(hunyinType)) {
                tv_hunyin.setText("非单身");
            } else if ("2".equals(hunyinType)) {
                tv_hunyin.setText("单身");
            } else {
                tv_hunyin.setText("");
            }

            // Indices 4 and 9 go through CommonTools.getCityValue instead of being shown raw.
            setDividerText(infoList, 9, tv_address);

            setTextStr(infoList, 10, tv_job);
            setTextStr(infoList, 11, tv_company);
            setTextStr(infoList, 12, tv_school);
            setTextStr(infoList, 13, tv_xueli);
            setTextStr(infoList, 14, tv_aihao);

            // Cached in UserManager so onResume can show company and college without a refetch.
            UserManager.setCompany(CommonTools.getString(infoList.get(11).value));
            UserManager.setCollege(CommonTools.getString(infoList.get(12).value));

            Ser1UserInfo userInfo = UserManager.getUserInfo();

            StringBuffer sb = new StringBuffer();
            if (data.iconList != null) {
                for (int i = 0; i < data.iconList.size(); i++) {
                    sb.append(data.iconList.get(i).url);
                    sb.append(",");
                }
            }
            // Sex and marriage are stored as their raw codes, not the labels shown on screen;
            // index 0 goes to the first name and index 1 to the given name.
            userInfo.setFirstName(CommonTools.getString(infoList.get(0).value));
            userInfo.setGivenName(CommonTools.getString(infoList.get(1).value));
            userInfo.setSex(CommonTools.getString(infoList.get(2).value));
            userInfo.setBirthday(CommonTools.getString(infoList.get(5).value));
            userInfo.setMarriage(CommonTools.getString(infoList.get(8).value));
            userInfo.setBirthplace(CommonTools.getString(infoList.get(4).value));
            userInfo.setPresent(CommonTools.getString(infoList.get(9).value));
            // The changed user info object is saved back, so the rest of the app sees the new
            // profile.
            UserManager.setUserInfo(userInfo);

        }
    }

    private void setTextStr(List<MyInfoDetail> infoList, int index, TextView mTextView) {
        mTextView.setText(CommonTools.getString(infoList.get(index).value));
    }

    private void setDividerText(List<MyInfoDetail> infoList, int index, TextView mTextView) {
        mTextView.setText(CommonTools.getCityValue(infoList.get(index).value));
    }

    @Override
    protected void onRightClick() {
        // Before a load, or after a failed one, only a toast is shown and the editor does not
        // open.
        if (myInfo != null) {
            Intent intent = new Intent(context, EditMineAct.class);
            intent.putExtra("data", myInfo);
            startActivityForResult(intent, 0);
        } else {
            Toaster.show("获取个人信息失败");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so RESULT_OK from any child reloads the profile,
        // including EditMineAct's result after an image change.
        if (resultCode == RESULT_OK) {
            getData();
        }
    }

}
