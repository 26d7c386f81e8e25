package com.cytabex.yuanpuapp.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.BaseFrag;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.TitleView;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.HeartBeat;
import com.cytabex.yuanpuapp.entity.MainNearByInfoList;
import com.cytabex.yuanpuapp.fatepool.MyfatepoolAct;
import com.cytabex.yuanpuapp.love.ImproveLoveInfoAct;
import com.cytabex.yuanpuapp.love.LoveSortConditionAct;
import com.cytabex.yuanpuapp.mycenter.EditMineAct;
import com.cytabex.yuanpuapp.mycenter.MinePageAct;
import com.cytabex.yuanpuapp.oy.NearByAct;
import com.cytabex.yuanpuapp.ql.ChatContactListAct;
import com.cytabex.yuanpuapp.tools.DensityUtil;
import com.cytabex.yuanpuapp.tools.QRBitmapUtil;
import com.cytabex.yuanpuapp.tools.SharePreferUtil;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.y.MeasurementAct;

/**
 * Home screen fragment. It builds the tiles, the QR code and the first-login tips overlay, and
 * receives heartbeat, nearby and message updates from MainAct.
 */
public class MainFrag extends BaseFrag implements View.OnClickListener,
        HeaderImageView.IOnFirstHeadImageLoadFinishListener {
    MainAct act;
    ChatView chatView;

    ViewStub viewStub;
    private View tipsView;

    private HeaderImageView headLayout; // 头像
    private CollectionBankView collectionView; // 人脉银行
    private ShurenquanView shurenquanView;// 我的熟人圈
    private LinearLayout cepingLayout;// 缘铺测评
    private ConnectionNearByView nearByView;
    private ImageView QRCodeIV;
    private HeartBeat data;
    private ImageView searchTV;
    private TextView searchTv;
    private LinearLayout qrLayout, yuanpuLayoug;

    public void showTips() {
        initViewSub();
    }

    /**
     * Header images refresh on every call. The QR code is regenerated only when the overlay was
     * actually visible.
     */
    public void hideTips() {
        headLayout.refreshHeaderImages();
        if (tipsView != null) {
            if (tipsView.getVisibility() == View.VISIBLE) {
                tipsView.setVisibility(View.GONE);
                refreshQRView();
            }
        }
    }

    @SuppressLint("ShowToast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; createTitleView returning null matches this.
        hasTitleView = false;
        // The cast requires this fragment to be hosted by MainAct.
        act = (MainAct) getActivity();
    }

    @Override
    public void onResume() {
        super.onResume();
        headLayout.refreshHeaderImages();
    }

    /**
     * ViewStub.inflate works only once, because the stub leaves the hierarchy. Later calls just
     * make the overlay visible again.
     */
    private void initViewSub() {
        if (tipsView == null) {
            tipsView = viewStub.inflate();
            tipsView.findViewById(R.id.tv_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A RESULT_OK return hides the overlay and regenerates the QR code in
                    // onActivityResult.
                    startActivityForResult(new Intent(getActivity(), EditMineAct.class), Constant.REQUEST_CODE);
                    tipsView.setVisibility(View.GONE);
                }
            });
            // The tips content takes the standard dialog width and wraps its height.
            tipsView.findViewById(R.id.tipsContent)
                    .setLayoutParams(
                            new LinearLayout.LayoutParams(CommonTools.getDefaultDialogWidth(),
                                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // Setting a click listener makes the overlay clickable, so touches stop here instead
            // of reaching the tiles underneath.
            tipsView.setOnClickListener(this);
        } else {
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Header and nearby animations stop, and both tiles pause, while the screen is hidden.
        headLayout.stopAnima();
        nearByView.stopAnimation();
        collectionView.onPause();
        shurenquanView.onPause();
    }

    @Override
    protected TitleView createTitleView() {
        return null;
    }

    @Override
    protected View initContainerView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_main, container, false);
        initViews(v);
        return v;
    }

    /**
     * A null heartbeat still replaces the stored data but leaves both tiles showing their previous
     * values.
     */
    public void setData(HeartBeat data) {
        this.data = data;
        if (data != null) {
            collectionView.setData(data.mainMesage);
            shurenquanView.setData(data.mainMesage);
        }
    }

    private void initViews(View v) {

        searchTv = (TextView) v.findViewById(R.id.searchTv);
        searchTv.setOnClickListener(this);
        chatView = (ChatView) v.findViewById(R.id.chatview);
        chatView.setOnClickListener(this);
        collectionView = (CollectionBankView) v.findViewById(R.id.renmaiLayout);
        shurenquanView = (ShurenquanView) v.findViewById(R.id.shurenquanview);
        cepingLayout = (LinearLayout) v.findViewById(R.id.yuanpucepingLayout);
        headLayout = (HeaderImageView) v.findViewById(R.id.headImageLayout);
        headLayout.setImageListener(this);
        v.findViewById(R.id.lookingforloveView).setOnClickListener(this);
        nearByView = (ConnectionNearByView) v.findViewById(R.id.connectionNearByView);
        qrLayout = (LinearLayout) v.findViewById(R.id.qrLayout);
        QRCodeIV = (ImageView) v.findViewById(R.id.QRCode);
        viewStub = (ViewStub) v.findViewById(R.id.firtViewStub);
        searchTV = (ImageView) v.findViewById(R.id.yuyinsearch);
        yuanpuLayoug = (LinearLayout) v.findViewById(R.id.yuanpulayout);

        searchTV.setOnClickListener(this);
        collectionView.setOnClickListener(this);
        shurenquanView.setOnClickListener(this);
        cepingLayout.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        yuanpuLayoug.setOnClickListener(this);
        nearByView.setOnClickListener(this);

        // Runs after layout, when the container size is known.
        qrLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                int h = qrLayout.getHeight();
                int w = qrLayout.getWidth();

                float density = YPApplication.metrics.density;

                int fontSize = DensityUtil.sp2px(getActivity(), 16);
                int margin = DensityUtil.dip2px(getActivity(), 5);

                // The square side is the smaller container edge minus room for a 16sp label and a
                // 5dp margin. If the converters return 32 px and 10 px, a 300 x 240 container
                // gives 240 - 42 = 198.
                int size = Math.min(w, h) - (fontSize + margin);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) QRCodeIV.getLayoutParams();
                lp.width = size;
                lp.height = size;

                QRCodeIV.setLayoutParams(lp);
                // The QR code is set here so it appears once the view has its final size.
                refreshQRView();
                // Removed after the first pass. setLayoutParams triggers another layout, which
                // would otherwise run this listener again.
                qrLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

    }

    private void refreshQRView() {
        // The user id goes into the link only when isImproveInfo is true; otherwise the link
        // carries "0".
        String s = UserManager.isImproveInfo() ? UserManager.getUserId() : "0";
        Bitmap qrBitmap = new QRBitmapUtil().QRBitmap("https://download.example/sk1605/yp/download.php?pid=" + s);
        // On a null bitmap, the previous background stays.
        if (qrBitmap != null) {
            QRCodeIV.setBackgroundDrawable(new BitmapDrawable(qrBitmap));
        }
    }

    @Override
    protected void setTitleView(TitleView titleview) {

    }

    /**
     * MainAct passes null to empty the view before a refresh and after a request error.
     */
    public void setNearByData(MainNearByInfoList list) {
        nearByView.setData(list);
    }

    public void refreshNewMsgs(boolean hasMsg) {
        chatView.showHongdian(hasMsg);
    }

    private void showMarriedDialog() {
        String tips = getResources().getString(R.string.x_yihuntishi);
        DialogUtil.showSingleNoneTitleTextDialog(act, tips, getString(R.string.queren), null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.renmaiLayout:
            if (act != null && !act.isFinishing()) {
                // mFragValue is a static field shared by every launch, so it is written right
                // before each start.
                ActGuide.mFragValue = ActGuide.FRAG_RMYH_RENMAILIST;
                Intent rmIntent = new Intent(act, ActGuide.class);
                rmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(rmIntent);
            }
            break;
        case R.id.shurenquanview:
            if (act != null && !act.isFinishing()) {
                ActGuide.mFragValue = ActGuide.FRAG_SRQ_RENMAILIST;
                Intent rmIntent = new Intent(act, ActGuide.class);
                rmIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                rmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(rmIntent);
            }
            break;
        case R.id.connectionNearByView:
            Intent nearbyIntent = new Intent(act, NearByAct.class);
            nearbyIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            nearbyIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            act.startActivity(nearbyIntent);

            break;
        case R.id.lookingforloveView:
            if (act != null && !act.isFinishing()) {
                // Status 1 shows the married dialog. Status 2 opens LoveSortConditionAct. Any
                // other value opens the info form for result 131.
                int marryStatus = UserManager.getUserMarriage();
                if (marryStatus == 1) {
                    showMarriedDialog();
                } else if (marryStatus == 2) {
                    Intent intent = new Intent(act, LoveSortConditionAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    act.startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ImproveLoveInfoAct.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent, 131);
                }
            }
            break;
        case R.id.searchTv:
            Intent in = new Intent(act, SearchAct.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
            break;
        case R.id.yuyinsearch:
            Intent i = new Intent(act, YuYinAct.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            break;
        case R.id.yuanpulayout:
            Intent t = new Intent(act, MyfatepoolAct.class);
            t.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(t);
            break;

        case R.id.headImageLayout:
            if (act != null && !act.isFinishing()) {
                Intent intent = new Intent(act, MinePageAct.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Started from the activity, so the 101 result goes to MainAct rather than to this
                // fragment.
                act.startActivityForResult(intent, 101);
            }
            break;
        case R.id.yuanpucepingLayout:
            if (act != null && !act.isFinishing()) {
                act.goActivity(MeasurementAct.class);
            }
            break;
        case R.id.chatview:
            // Clears the red dot and resets the stored "deleteIds" to an empty string before
            // opening the contact list.
            refreshNewMsgs(false);
            Intent intent = new Intent(act, ChatContactListAct.class);
            SharePreferUtil.putString("deleteIds", "");
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK on 131 shows the same dialog as marriage status 1.
        if (resultCode == Activity.RESULT_OK && requestCode == 131) {
            showMarriedDialog();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == Constant.REQUEST_CODE) {
            // hideTips regenerates the QR code only if the overlay was visible. This call covers
            // the case where it was not.
            hideTips();
            refreshQRView();
        }

    }

    @Override
    public void onHeadImageLoadFinish(Bitmap bitmap) {
        Logg.e("-onHeadImageLoadFinish--mainfrag");
        // The first header bitmap is also shown in the nearby view.
        if (nearByView != null) {
            nearByView.refreshHeadImage(bitmap);
        }

    }
}
