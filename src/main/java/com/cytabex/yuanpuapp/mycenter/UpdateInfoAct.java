/*
 * Checks the server for an app update and shows it. The current version name is sent, and a
 * successful reply fills the version and size line and the feature text. The reply also stores the
 * download URL for the button and lays out a one-row grid of preview images. The button opens that
 * URL with an ACTION_VIEW intent, but only for http or https links. Until a successful reply
 * arrives updateUrl is null, so tapping the button shows the failure toast.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.mycenter.entity.UpdateInfo;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.AppUtil;
import com.cytabex.yuanpuapp.tools.DensityUtil;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.util.List;

/**
 * @describe   应用升级
 */
public class UpdateInfoAct extends LoadingAct {

    private TextView tv_info;
    private Button bt_update;
    /**
     * Null until a successful reply; read by the button's click handler.
     */
    private String updateUrl;
    private TextView tv_content;
    private GridView gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_mine_update);
        initTitleBar();
        initView();
    }
    private void initView() {
        tv_info = (TextView) findViewById(R.id.tv_info);
        bt_update = (Button) findViewById(R.id.bt_update);
        tv_content = (TextView) findViewById(R.id.tv_content);
        gallery = (GridView) findViewById(R.id.gridview);
        bt_update.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openDownLoadUrl(context, updateUrl);
            }
        });
        getdata();
    }

    private void getdata() {
        JsonObject jsonObject = new JsonObject();

        jsonObject.addProperty("version", CommonTools.string2DesWithUrlCode(AppUtil.getVersionName(context)));
        GetDataManager.get(Urls.CmdGet.GVERSION, jsonObject, new IVolleyResponse<UpdateInfo>() {
            @Override
            public void onResponse(UpdateInfo response) {

                // Non-success replies return early, leaving the views with their layout defaults.
                if (response == null || response.getCode() != Constant.NET_SUCCESS) {
                    return ;
                }
                updateUrl = response.getDownloadUrl();
                tv_info.setText("版本号:" + response.getVersion() + "  大小：" + response.getSize());
                tv_content.setText("新版特性：" + response.getContent());

                List<String> urls = response.getUrls();
                // With no image URLs the grid is hidden and no sizing is done.
                if(urls == null || urls.isEmpty()){
                    gallery.setVisibility(View.GONE);
                    return;
                }

                int length = urls.size();
                // Width is n columns of 200 dp plus n-1 gaps of 10 dp; for 3 images that is
                // 3*210-10 = 620 dp, converted to pixels.
                int gridviewWidth = DensityUtil.dip2px(context, length *(200 +10) - 10);
                int itemWidth = DensityUtil.dip2px(context, 200.0F);
                int itemHorizontalSpacing = DensityUtil.dip2px(context, 10.0F);
                int serverWidth = CommonTools.string2int(response.getWidth());
                // A zero server width would divide by zero below, so the grid is hidden instead.
                if (serverWidth == 0) {
                    gallery.setVisibility(View.GONE);
                    return;
                }
                // Keeps the server's aspect ratio at the local column width. For example, a server
                // size of 400 by 800 with a 600 px item gives 800*600/400 = 1200 px. Multiplying
                // before dividing keeps integer precision.
                int itemHeight = CommonTools.string2int(response.getHeight()) * itemWidth / serverWidth;
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
                gallery.setLayoutParams(pa);
                gallery.setColumnWidth(itemWidth);
                gallery.setHorizontalSpacing(itemHorizontalSpacing);
                // NO_STRETCH with one column per image keeps every column at itemWidth, so all
                // images sit in a single row of the fixed width computed above.
                gallery.setStretchMode(GridView.NO_STRETCH);
                gallery.setNumColumns(urls.size());
                gallery.setAdapter(new GalleryAdapter(UpdateInfoAct.this, urls, itemHeight, itemWidth));
            }

            // Request errors are ignored; the screen keeps its defaults and the button still has a
            // null URL.
            @Override
            public void onErrorListener(VolleyError error) {
            }
        }, UpdateInfo.class, "");
    }

    public void openDownLoadUrl(Context context, String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            Toaster.show("更新失败");
            return;
        }
        // Any scheme other than http or https is refused with the same toast.
        if (!downloadUrl.startsWith("http://") && !downloadUrl.startsWith("https://")) {
            Toaster.show("更新失败");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(downloadUrl);
        intent.setData(content_url);
        startActivity(intent);
    }
}
