/*
 * Shows one person's acquaintance circle as a pie chart split by category, and lets the viewer pay
 * for or open that person's contact list. initdata stores the target id and calls loadData;
 * loadDataOk sums the response, turns it into percentages and arc slices for ZhanLanTingView, and
 * shows the first slice through onSelected, which also runs on every later slice tap. Tapping the
 * entry view runs checkTicket, which either opens the friend list at once or shows a payment
 * dialog. A successful payment comes back through onActivityResultListener and opens the same
 * list.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.BaseAct;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.zhifu.FragZhifu;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The view registers itself with ActGuide as a result listener only when the payment dialog's
 * confirm button is pressed, so onActivityResultListener runs only after that flow.
 */
public class ShuRenZhanTingView extends FrameLayout implements View.OnClickListener, BaseAct.IActivityResultListener {

    private static final String CMD_ISKAIQI = "KaiqiDuifangZhanlanting";
    private ZhanLanTingView zhanLanTingView;
    private String duifangID;
    LinearLayout chart_center;
    private TextView shurenzongshuTextView;
    private TextView shurenleixingTextView;
    private TextView shurenbiliTextView;
    private TextView shurenzhanNianYueTextView;
    private TextView fluctuateTextView;
    private int mMonth, mYear;
    private TextView rukouImageView;
    /**
     * Holds the last pie response; onSelected reads data.list, so loadDataOk must set this before
     * any slice can be selected.
     */
    ShuRenQuanBingTuSM data;

    private double ticketAmount = 100;
    private String tag;
    private int cMonth;
    private String rid;

    public ShuRenZhanTingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated into this FrameLayout before init runs, because every
        // findViewById in init depends on those children existing.
        inflater.inflate(R.layout.ui_shurenquanview, this);
        init();
    }

    private int getColor(int id) {
        return getResources().getColor(id);
    }

    @SuppressWarnings("deprecation")
    private void init() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added; in March both month fields hold 3.
        cMonth = mMonth = calendar.get(Calendar.MONTH) + 1;
        mYear = calendar.get(Calendar.YEAR);

        chart_center = (LinearLayout) findViewById(R.id.vg_chart_center);

        rukouImageView = (TextView) findViewById(R.id.rukouImageView);
        rukouImageView.setVisibility(VISIBLE);
        rukouImageView.setOnClickListener(this);

        shurenzhanNianYueTextView = (TextView) findViewById(R.id.shurenzhanNianYueTextView);
        // 如果不是在自己界面展示
        if (!((ShuRenZhanTingActivity) getContext()).isMine()) {
            shurenzhanNianYueTextView.setVisibility(View.GONE);
        } else {
            // On the owner's own page the date line stays visible, and the middle block instead
            // gets padding_ss as top padding.
            int paddingTop = getResources().getDimensionPixelOffset(R.dimen.padding_ss);
            findViewById(R.id.vg_zhanlanting_zhongjian).setPadding(0, paddingTop, 0, 0);
        }
        shurenzongshuTextView = (TextView) findViewById(R.id.shurenzongshuTextView);
        // The screen width is converted to dp; for example, 720 px at density 2.25 is 320 dp,
        // below 340, so the total text drops to 12 dp.
        if (YPApplication.metrics.widthPixels / YPApplication.metrics.density < 340) {
            shurenzongshuTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        }
        shurenleixingTextView = (TextView) findViewById(R.id.shurenleixingTextView);

        shurenbiliTextView = (TextView) findViewById(R.id.shurenbiliTextView);

        fluctuateTextView = (TextView) findViewById(R.id.shurenzhanFluctuateTextView);

        zhanLanTingView = (ZhanLanTingView) findViewById(R.id.chartView);

        zhanLanTingView.setOnDataChangeListenner(new ZhanLanTingView.OnDataChangeListenner() {

            @Override
            public void onSizeChanged(int diameter, int y) {
                // The center overlay is sized to the pie's diameter and pushed down by y, so it
                // stays over the chart's middle.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) chart_center
                        .getLayoutParams();
                // Layout params are reset only when the height or top margin actually differ, so
                // repeated callbacks with the same size cause no extra layout request; visibility
                // is set either way.
                if (params != null
                        && (params.height != diameter || params.topMargin != y)) {

                    Logg.e("", "--params.height--" + params.height
                            + "-diameter-" + diameter + "-params.topMargin-"
                            + params.topMargin + "-marginTop-" + y);

                    params.height = diameter;
                    params.topMargin = y;

                    chart_center.setLayoutParams(params);
                }
                chart_center.setVisibility(VISIBLE);
            }

        });

        zhanLanTingView
                .setOnSelectedChangeListener(new ZhanLanTingView.OnSelectedChangeListener() {

                    @Override
                    public void onSelectedChanged(int selected, String title) {
                        // selected is the flag of the tapped ArcMessage, and loadDataOk sets that
                        // flag to the item's list index.
                        onSelected(selected);
                    }
                });


        tag = ((LoadingAct)getContext()).getTag();
    }

    /**
     * A null or empty id sends no request, but the id is still kept for the pay and friend-list
     * parameters.
     */
    public void initdata(String duifangID) {
        this.duifangID = duifangID;
        if (!TextUtils.isEmpty(duifangID)) {
            loadData();
        }
    }
    private JsonObject getBingTuParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pid",
                CommonTools.string2DesWithUrlCode(duifangID));

        return jsonObject;
    }
    /**
     * A loading indicator is shown for the request and hidden on both success and error; only
     * success reaches loadDataOk, so an error leaves the chart as it was.
     */
    private void loadData() {
        CommonTools.setLoadingVisible(getContext(),true);
        GetDataManager.get(Urls.CmdGet.SFFRIENDPIE, getBingTuParam(),
                new IVolleyResponse<ShuRenQuanBingTuSM>() {
                    @Override
                    public void onResponse(ShuRenQuanBingTuSM response) {
                        if(getContext()!=null){
                            CommonTools.setLoadingVisible(getContext(),false);
                            loadDataOk(response);
                        }
                    }

                    @Override
                    public void onErrorListener(VolleyError error) {
                        if(getContext()!=null){
                            CommonTools.setLoadingVisible(getContext(),false);
                        }
                    }
                }, ShuRenQuanBingTuSM.class, getTag());
    }

    /**
     * Converts dp to pixels and rounds to the nearest pixel: 15 dp at density 1.5 gives 22.5 + 0.5
     * = 23 px.
     */
    public int Dp2Px(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Sum of all category counts, built in loadDataOk and used as the divisor for each slice's
     * share.
     */
    int totalCount;
    /**
     * Always formats with two decimals, so 12.5 becomes "12.50".
     */
    DecimalFormat df = new DecimalFormat("0.00");

    private void loadDataOk(ShuRenQuanBingTuSM response) {

        data = response;
        if (data != null) {

            for (WodeShurenquanZhanlantingSM temp : data.list) {
                totalCount += temp.getNum();
            }
            // Total, common and locked counts are passed in this order; updateNumData shows the
            // locked count before the common count.
            updateNumData(totalCount, data.getCommon_num(), data.getLock_num());
            Calendar ca = Calendar.getInstance();
            StringBuilder jiezhiSb = new StringBuilder();
            int year = ca.get(Calendar.YEAR);
            int month = ca.get(Calendar.MONTH) + 1;
            int day = ca.get(Calendar.DAY_OF_MONTH);
            // The date line shows today's year, month and day through the srq_jzjr format string.
            jiezhiSb.append(getContext().getString(R.string.srq_jzjr, year,
                    month, day));

            shurenzhanNianYueTextView.setText(jiezhiSb);
            // 特殊处理totalCount =0 转换成加人亲人
            ArrayList<ZhanLanTingView.ArcMessage> arcMessages = new ArrayList<ZhanLanTingView.ArcMessage>();
            // With no people at all, the chart gets one full-circle slice with flag 0 in the
            // jiarenqinren colors, and the first item is labelled "100.00%".
            if (totalCount == 0) {
                arcMessages.add(new ZhanLanTingView.ArcMessage(0, 1.0f, getColor(R.color.jiarenqinren), getColor(R.color.jiarenqinren_pressed)));
                StringBuilder sb = new StringBuilder();

                sb.append(df.format(100l)).append("%");
                data.list.get(0).percent = sb.toString();
            } else {
                // Example: counts 3, 1, 0 give a total of 4; item 0 gets a 0.75 slice and
                // "75.00%", item 1 gets 0.25 and "25.00%", and item 2 is skipped.
                for (int i = 0; i < data.list.size(); i++) {
                    WodeShurenquanZhanlantingSM temp = data.list.get(i);
                    // Items with a zero count get no slice and keep whatever percent they already
                    // had.
                    if (temp.getNum() > 0) {
                        arcMessages.add(new ZhanLanTingView.ArcMessage(i, (float) temp
                                .getNum() / totalCount, getArcColor(i),getArcPressedColor(i)));
                        float percent = temp.getNum() * 100f / totalCount;
                        StringBuilder sb = new StringBuilder();
                        sb.append(df.format(percent)).append("%");
                        data.list.get(i).percent = sb.toString();
                    }
                }
            }
            // The first slice's flag, which is a list index, is shown before the slices are handed
            // to the chart.
            onSelected(arcMessages.get(0).getFlag());
            zhanLanTingView.setData(arcMessages);
        }
    }


    /**
     * Builds the weekly-change line: last_week_plus, num1 in red, ren, a blank gap of gap pixels,
     * last_week_minus, num2 in red, and ren.
     */
    private void updateFluctuateNum(int num1, int num2, int gap) {
        // 上周 +2人； 下周 -1人
        SpannableStringBuilder sb = new SpannableStringBuilder(
                getString(R.string.last_week_plus));
        int index = sb.length();
        sb.append(String.valueOf(num1));
        sb.setSpan(new ForegroundColorSpan(Color.RED), index, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(getString(R.string.ren));
        index = sb.length();
        // The placeholder word is never seen, because GapSpan replaces its three characters with
        // empty space.
        sb.append("gap");
        sb.setSpan(new GapSpan(gap), index, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        sb.append(getString(R.string.last_week_minus));
        index = sb.length();
        sb.append(String.valueOf(num2));
        sb.setSpan(new ForegroundColorSpan(Color.RED), index, sb.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(getString(R.string.ren));
        fluctuateTextView.setText(sb);
    }

    /**
     * A span that reserves gap pixels of width and draws nothing, so the text it covers turns into
     * a fixed-width blank.
     */
    public static class GapSpan extends ReplacementSpan {

        int gap;

        public GapSpan(int gap) {
            this.gap = gap;
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {

        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            return gap;
        }

    }

    /**
     * Maps a list index to a slice color: 1 through 7 each have their own color, while 0 and any
     * other value fall back to color_psxf. Using the same index as the ArcMessage flag keeps the
     * legend text color the same as the slice color.
     */
    private int getArcColor(int flag) {
        int color = getColor(R.color.color_psxf);
        switch (flag) {
            case 1:
                color = getColor(R.color.color_clcw);
                break;
            case 2:
                color = getColor(R.color.color_txts);
                break;
            case 3:
                color = getColor(R.color.color_jmhz);
                break;
            case 4:
                color = getColor(R.color.color_ysyy);
                break;
            case 5:
                color = getColor(R.color.color_bbzj);
                break;
            case 6:
                color = getColor(R.color.color_fxgm);
                break;
            case 7:
                color = getColor(R.color.color_jrqr);
                break;
        }
        return color;
    }

    /**
     * Gives the pressed color passed with each slice; it uses the same index-to-color table as
     * getArcColor.
     */
    private int getArcPressedColor(int flag) {
        int color = getColor(R.color.color_psxf);
        switch (flag) {
            case 1:
                color = getColor(R.color.color_clcw);
                break;
            case 2:
                color = getColor(R.color.color_txts);
                break;
            case 3:
                color = getColor(R.color.color_jmhz);
                break;
            case 4:
                color = getColor(R.color.color_ysyy);
                break;
            case 5:
                color = getColor(R.color.color_bbzj);
                break;
            case 6:
                color = getColor(R.color.color_fxgm);
                break;
            case 7:
                color = getColor(R.color.color_jrqr);
                break;
        }
        return color;
    }

    /**
     * Builds the summary block: the label, then the total on its own line, then the locked count
     * and the common count on separate lines.
     */
    private void updateNumData(int totalNum, int tonggong, int jiaSuo) {

        SpannableStringBuilder ss = new SpannableStringBuilder(getContext()
                .getString(R.string.bingtu_shurenzongshu_format));

        ss.append("\n");
        int totalNumLength = ss.length();
        ss.append(String.valueOf(totalNum));
        // The total is drawn 2.4 times the base size, so 14 sp text shows the number at about 33.6
        // sp, in black.
        ss.setSpan(new RelativeSizeSpan(2.4f), totalNumLength, ss.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.BLACK), totalNumLength,
                ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.append("\n")
                .append(getContext().getString(
                        R.string.bingtu_jiasuoshuren_format))
                .append(String.valueOf(jiaSuo))
                .append("\n")
                .append(getContext().getString(
                        R.string.bingtu_gongtongshuren_format))
                .append(String.valueOf(tonggong));

        shurenzongshuTextView.setText(ss);

    }

    /**
     * position indexes data.list directly. The detail lines show the item's weekly changes with a
     * 15 dp gap, its title followed by its count and ren, colored like its slice, and the percent
     * that loadDataOk stored.
     */
    private void onSelected(int position) {
        WodeShurenquanZhanlantingSM model = data.list.get(position);
        updateFluctuateNum(model.getAddcount(), model.getDescount(),
                Dp2Px(getContext(), 15));
        SpannableStringBuilder leixingSb = new SpannableStringBuilder(
                model.title);
        leixingSb.append(String.valueOf(model.getNum()));
        leixingSb.append(getString(R.string.ren));
        shurenleixingTextView.setText(leixingSb);
        shurenleixingTextView.setTextColor(getArcColor(position));
        shurenbiliTextView.setText("("+getString(R.string.zhan) + model.percent+")");  //20%
    }

    public String S(int id) {
        return getResources().getString(id);
    }

    @Override
    public void onClick(View v) {
        /* 入口 */
        switch (v.getId()) {

            // The entry view always checks ticket status on the server before opening anything.
            case R.id.rukouImageView:
                checkTicket();
                break;

            default:
                break;
        }

    }

    private void goRenPinDesc() {

    }

    private JsonObject getKaiQiParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("pid", CommonTools.string2DesWithUrlCode(duifangID));
        return jsonObject;
    }


    private void goFriendListActivity() {
        // The name comes from the host Activity's intent extra "para_key2" and is forwarded
        // together with the target id.
        String name = ((Activity) getContext()).getIntent()
                .getStringExtra("para_key2");
        // The static fragment value is set before goByIntent, so it is already in place when
        // ActGuide is started.
        ActGuide.mFragValue = ActGuide.FRAG_SRQ_DUIFANG_RENMAILIST;
        Intent intent = new Intent(getContext(), ActGuide.class);
        intent.putExtra("srq_duifang_renmailist", name);
        intent.putExtra("srq_duifang_id", duifangID);
        ActGuide.goByIntent(getContext(), intent);
    }

    /**
     * Sends a GET to SFFEIENDPAY with the encoded pid, with a loading indicator that is hidden on
     * either outcome. An error does nothing further.
     */
    private void checkTicket(){
        CommonTools.setLoadingVisible(getContext(),true);
        GetDataManager.get(Urls.CmdGet.SFFEIENDPAY,getKaiQiParam(),new IVolleyResponse<ShuRenQuanTicketSM>() {
            @Override
            public void onResponse(ShuRenQuanTicketSM response) {
                if(getContext()!=null){
                    CommonTools.setLoadingVisible(getContext(),false);
                    // A flag of 1 means a payment is needed, so the price dialog opens; any other
                    // flag goes straight to the friend list.
                    if(response.getFlag()==1){
                        showDialog(response.getPrice());
                    }else {
                        goFriendListActivity();
                    }
                }
            }

            @Override
            public void onErrorListener(VolleyError error) {
                if(getContext()!=null){
                    CommonTools.setLoadingVisible(getContext(),false);
                }
            }
        },ShuRenQuanTicketSM.class,getTag());

    }

    private void goDuifangZhanTing() {

    }

    private void showMenPiaoAmountDialog() {

    }

    private String getString(int resId) {
        return getContext().getString(resId);
    }

    /**
     * Builds an HTML message from the description, a blank line, the prefix, the highlighted
     * amount and the suffix, then shows it in a confirm dialog.
     */
    private void showDialog(final int price) {
        Resources rs = getResources();
        String desc = rs.getString(R.string.srq_pay_desc);
        StringBuilder mpSb = new StringBuilder(desc);
        mpSb.append("<br><br>");
        String s = rs.getString(R.string.srq_pay_prefix);
        mpSb.append(s);
        mpSb.append("<font color='#ea5414'>");
        // The price is divided by 100 as a double before it is shown, so 1999 appears as 19.99 and
        // 500 as 5.0.
        mpSb.append(String.valueOf((double) price / 100));
        mpSb.append("</font>");
        mpSb.append(rs.getString(R.string.srq_pay_suffix));
        View expandlayout = View.inflate(getContext(), R.layout.dialog_expand_text_alignleft, null);
        TextView tv_content = (TextView) expandlayout.findViewById(R.id.tv_content_left);
        tv_content.setText(Html.fromHtml(mpSb.toString()));
        // On confirm, the undivided price goes out as "amount", together with the pay sort and the
        // target id as "ext". This view is registered for the result before ActGuide launches, so
        // the outcome returns to onActivityResultListener.
        DialogUtil.showConfirmExpandDialog(getContext(), tv_content, rs.getString(R.string.cancel), rs.getString(R.string.lijizhifu),
                null, new DialogBean.OnDialogClickListener() {
                    @Override
                    public boolean onClick(View view) {
                        ActGuide.mFragValue = 14;
                        Intent intent = new Intent(getContext(), ActGuide.class);
                        intent.putExtra("amount", price);
                        intent.putExtra("paysort", FragZhifu.PaySort.ZHIFUSHURENQUANMENPIAO.getValue());
                        intent.putExtra("ext",duifangID);
                        ActGuide.addOnActivityResultListener(ShuRenZhanTingView.this);
                        ActGuide.goByIntent(getContext(),intent);
                        return false;
                    }
                });
    }


    private JsonObject getZhiFuParam() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ShurenYonghuKey", duifangID);
        jsonObject.addProperty("Price", ticketAmount);
        return jsonObject;
    }

    @Override
    public void onActivityResultListener(int requestCode, int resultCode, Intent data) {
        // Only request code 1 is handled. On RESULT_OK, the "pay_result" extra equal to "success"
        // opens the friend list, and any other value is shown as a toast. Cancel and result code 2
        // show fixed toasts.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // On RESULT_OK the returned Intent must carry extras, since getExtras() is
                // dereferenced directly.
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息
                if ("success".equals(result)) {
                    goFriendListActivity();
                }else{
                    Toaster.show(result);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toaster.show("User canceled");
            } else if (resultCode == 2) {
                Toaster.show("An invalid Credential was submitted.");
            }

        }
    }

    public void queRenClick() {

    }

    private void showHuanKuanDialog() {

    }
}
