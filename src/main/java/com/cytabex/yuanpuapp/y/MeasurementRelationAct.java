/*
 * Lets the user pick one of eight relation categories and returns the choice to the calling
 * screen. Each category is an EvaluationView with a label and a percentage value. Tapping a view
 * highlights it alone and copies its label and value into relationContext and num. Its
 * add/subtract controls update num through the listener callbacks, and relation is rebuilt from
 * these each time. On start, optional "re" and "num" extras can preselect a category. The sure
 * button returns relation, relationContext and num with RESULT_OK and closes the screen.
 */
package com.cytabex.yuanpuapp.y;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Logg;
import com.cytabex.yuanpuapp.ui.TitleViewChat;
import com.cytabex.yuanpuapp.widget.EvaluationView;

public class MeasurementRelationAct extends LoadingAct implements View.OnClickListener, EvaluationView.IOnAddSubRelationListener {

    private TitleViewChat titleViewLogin;
    /**
     * The eight selectable categories. Each has a label (getTextName) and a value text
     * (getev_Name), and the *Visible helpers keep at most one of them highlighted.
     */
    private EvaluationView jiarenView,faxiaoView,babaiView,yishiView,jinmiView,tongxueView,changlaiView,pingshuiView;
    private TextView sureTV;

    /**
     * Text returned to the caller: label, shuxidu string, value and kuaihui string, joined in that
     * order. It stays empty until a category is chosen or a "re" extra is received, so confirming
     * with no choice returns an empty string.
     */
    private String relation = "";
    /**
     * Label of the selected category, returned under the key relationContext.
     */
    private String relationContext = "";
    /**
     * Value text of the selected category, such as 95%. It stays null until a tap, an add/sub
     * callback or a matching "re" extra sets it.
     */
    private String num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_relation);
        init();
    }

    private void init() {
        titleViewLogin = (TitleViewChat) findViewById(R.id.relationTitleView);
        titleViewLogin.setZhongJianDaBiaoTiText(R.string.relation_shuxidu);
        sureTV = (TextView) findViewById(R.id.sureTV);
        jiarenView = (EvaluationView) findViewById(R.id.jiarenView);
        faxiaoView = (EvaluationView) findViewById(R.id.faxiaoView);
        babaiView = (EvaluationView) findViewById(R.id.babaiView);
        yishiView = (EvaluationView) findViewById(R.id.yishiView);
        jinmiView = (EvaluationView) findViewById(R.id.jinmiVeiw);
        tongxueView = (EvaluationView) findViewById(R.id.tongxueView);
        changlaiView = (EvaluationView) findViewById(R.id.changlaiView);
        pingshuiView = (EvaluationView) findViewById(R.id.pingshuiView);

        // Order matters here. defaultName must run before the extras are parsed, because the
        // parsing below compares against the labels it sets and then overwrites the matched view's
        // default value.
        listenter();
        defaultName();

        Intent intent = getIntent();
        String re = intent.getStringExtra("re");
        String numm = intent.getStringExtra("num");
        // A previous result can be passed back in as "re" and "num" to preselect a category.
        // Without "re" the screen starts with no highlight and the default values.
        if (!TextUtils.isEmpty(re)) {
            relation = re;
            // The first four characters are taken as the label and characters 11 to 13 as the
            // value. So re must be at least 14 characters long or substring throws. A label that
            // matches no view preselects nothing, but relation still keeps re.
            String str1 = re.substring(0, 4);
            String str2 = re.substring(11, 14);

            // Each branch matches the label against one view, writes the parsed value into that
            // view, restores num and relationContext, and highlights the view. num is taken from
            // the extras only when a branch matches.
            if (str1.equals(jiarenView.getTextName().toString())){
                num = numm;
                jiarenView.ev_setName(str2);
                relationContext = getResources().getString(R.string.srq_srfl_jrqr);
                jiarenVisible();
            }else if (str1.equals(faxiaoView.getTextName().toString())){
                num = numm;
                faxiaoView.ev_setName(str2);
                relationContext = getResources().getString(R.string.srq_srfl_fxgm);
                faxiaoVisible();
            }else if (str1.equals(babaiView.getTextName().toString())){
                num = numm;
                babaiView.ev_setName(str2);
                relationContext = getResources().getString(R.string.srq_srfl_bbzj);
                babaVisible();
            }else if (str1.equals(yishiView.getTextName().toString())){
                num = numm;
                yishiView.ev_setName(str2);
                relationContext = getResources().getString(R.string.srq_srfl_ysyy);
                yisiVisible();
            }else if (str1.equals(jinmiView.getTextName().toString())){
                num = numm;
                jinmiView.ev_setName(str2);
                relationContext = getResources().getString(R.string.srq_srfl_jmhz);
                jinmiVisible();
            }else if (str1.equals(tongxueView.getTextName().toString())){
                num = numm;
                tongxueView.ev_setName(str2);
                relationContext = getResources().getString(R.string.srq_srfl_txts);
                tongxueVisible();
            }else if (str1.equals(changlaiView.getTextName().toString())){
                num = numm;
                changlaiView.ev_setName(str2);
                relationContext = getResources().getString(R.string.srq_srfl_clcw);
                changlaiVisible();
            }else if (str1.equals(pingshuiView.getTextName().toString())){
                num = numm;
                pingshuiView.ev_setName(str2);
                relationContext = getResources().getString(R.string.srq_srfl_psxf);
                pingshuiVisible();
            }
        }
    }
    /**
     * Every category view is registered twice. A tap selects it through onClick, and its own
     * add/sub controls report a new value through OnAddRelation and OnSubRelation.
     */
    private void listenter() {
        sureTV.setOnClickListener(this);
        jiarenView.setOnClickListener(this);
        jiarenView.setListener(this);
        faxiaoView.setOnClickListener(this);
        faxiaoView.setListener(this);
        babaiView.setOnClickListener(this);
        babaiView.setListener(this);
        yishiView.setOnClickListener(this);
        yishiView.setListener(this);
        jinmiView.setOnClickListener(this);
        jinmiView.setListener(this);
        tongxueView.setOnClickListener(this);
        tongxueView.setListener(this);
        changlaiView.setOnClickListener(this);
        changlaiView.setListener(this);
        pingshuiView.setOnClickListener(this);
        pingshuiView.setListener(this);
    }

    /**
     * Labels come from string resources. Values start at 95% and fall to 10% in declaration order,
     * and are later read back as num.
     */
    private void defaultName(){
        jiarenView.setTextName(getResources().getString(R.string.srq_srfl_jrqr));
        jiarenView.ev_setName("95%");
        faxiaoView.setTextName(getResources().getString(R.string.srq_srfl_fxgm));
        faxiaoView.ev_setName("85%");
        babaiView.setTextName(getResources().getString(R.string.srq_srfl_bbzj));
        babaiView.ev_setName("75%");
        yishiView.setTextName(getResources().getString(R.string.srq_srfl_ysyy));
        yishiView.ev_setName("65%");
        jinmiView.setTextName(getResources().getString(R.string.srq_srfl_jmhz));
        jinmiView.ev_setName("55%");
        tongxueView.setTextName(getResources().getString(R.string.srq_srfl_txts));
        tongxueView.ev_setName("45%");
        changlaiView.setTextName(getResources().getString(R.string.srq_srfl_clcw));
        changlaiView.ev_setName("40%");
        pingshuiView.setTextName(getResources().getString(R.string.srq_srfl_psxf));
        pingshuiView.ev_setName("10%");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each category case highlights its view, copies the view's label and current value
            // into relationContext and num, then rebuilds relation. For example, tapping
            // jiarenView at its default gives relation = label + shuxidu text + "95%" + kuaihui
            // text.
            case R.id.jiarenView:
                jiarenVisible();
                relationContext = jiarenView.getTextName();
                num = jiarenView.getev_Name();
                relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
                Logg.e(relation);
                break;
            case R.id.faxiaoView:
                faxiaoVisible();
                relationContext = faxiaoView.getTextName();
                num = faxiaoView.getev_Name();
                relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
                Logg.e(relation);
                break;
            case R.id.babaiView:
                babaVisible();
                relationContext = babaiView.getTextName();
                num = babaiView.getev_Name();
                relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
                Logg.e(relation);
                break;
            case R.id.yishiView:
                yisiVisible();
                relationContext = yishiView.getTextName();
                num = yishiView.getev_Name();
                relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
                Logg.e(relation);
                break;
            case R.id.jinmiVeiw:
                jinmiVisible();
                relationContext = jinmiView.getTextName();
                num = jinmiView.getev_Name();
                relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
                Logg.e(relation);
                break;
            case R.id.tongxueView:
                tongxueVisible();
                relationContext = tongxueView.getTextName();
                num = tongxueView.getev_Name();
                relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
                Logg.e(relation);
                break;
            case R.id.changlaiView:
                changlaiVisible();
                relationContext = changlaiView.getTextName();
                num = changlaiView.getev_Name();
                relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
                Logg.e(relation);
                break;
            case R.id.pingshuiView:
                pingshuiVisible();
                relationContext = pingshuiView.getTextName();
                num = pingshuiView.getev_Name();
                relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
                Logg.e(relation);
                break;

            // Hands the three current values back through setResult. If nothing was chosen,
            // relation and relationContext are empty and num is null.
            case R.id.sureTV:
                Intent intent = new Intent();
                intent.putExtra("relation",relation);
                intent.putExtra("relationContext", relationContext);
                intent.putExtra("num",num);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Each of the eight helpers highlights one view and calls setColorVisibleGone on the other
     * seven, which keeps the highlight exclusive. Adding a category means adding a line to every
     * helper.
     */
    private void jiarenVisible(){
        jiarenView.setColorVisible();
        faxiaoView.setColorVisibleGone();
        babaiView.setColorVisibleGone();
        yishiView.setColorVisibleGone();
        jinmiView.setColorVisibleGone();
        tongxueView.setColorVisibleGone();
        changlaiView.setColorVisibleGone();
        pingshuiView.setColorVisibleGone();
    }
    private void faxiaoVisible(){
        jiarenView.setColorVisibleGone();
        faxiaoView.setColorVisible();
        babaiView.setColorVisibleGone();
        yishiView.setColorVisibleGone();
        jinmiView.setColorVisibleGone();
        tongxueView.setColorVisibleGone();
        changlaiView.setColorVisibleGone();
        pingshuiView.setColorVisibleGone();
    }
    private void babaVisible(){
        jiarenView.setColorVisibleGone();
        faxiaoView.setColorVisibleGone();
        babaiView.setColorVisible();
        yishiView.setColorVisibleGone();
        jinmiView.setColorVisibleGone();
        tongxueView.setColorVisibleGone();
        changlaiView.setColorVisibleGone();
        pingshuiView.setColorVisibleGone();
    }
    private void yisiVisible(){
        jiarenView.setColorVisibleGone();
        faxiaoView.setColorVisibleGone();
        babaiView.setColorVisibleGone();
        yishiView.setColorVisible();
        jinmiView.setColorVisibleGone();
        tongxueView.setColorVisibleGone();
        changlaiView.setColorVisibleGone();
        pingshuiView.setColorVisibleGone();
    }
    private void jinmiVisible(){
        jiarenView.setColorVisibleGone();
        faxiaoView.setColorVisibleGone();
        babaiView.setColorVisibleGone();
        yishiView.setColorVisibleGone();
        jinmiView.setColorVisible();
        tongxueView.setColorVisibleGone();
        changlaiView.setColorVisibleGone();
        pingshuiView.setColorVisibleGone();
    }
    private void tongxueVisible(){
        jiarenView.setColorVisibleGone();
        faxiaoView.setColorVisibleGone();
        babaiView.setColorVisibleGone();
        yishiView.setColorVisibleGone();
        jinmiView.setColorVisibleGone();
        tongxueView.setColorVisible();
        changlaiView.setColorVisibleGone();
        pingshuiView.setColorVisibleGone();
    }
    private void changlaiVisible(){
        jiarenView.setColorVisibleGone();
        faxiaoView.setColorVisibleGone();
        babaiView.setColorVisibleGone();
        yishiView.setColorVisibleGone();
        jinmiView.setColorVisibleGone();
        tongxueView.setColorVisibleGone();
        changlaiView.setColorVisible();
        pingshuiView.setColorVisibleGone();
    }
    private void pingshuiVisible(){
        jiarenView.setColorVisibleGone();
        faxiaoView.setColorVisibleGone();
        babaiView.setColorVisibleGone();
        yishiView.setColorVisibleGone();
        jinmiView.setColorVisibleGone();
        tongxueView.setColorVisibleGone();
        changlaiView.setColorVisibleGone();
        pingshuiView.setColorVisible();
    }

    @Override
    public void OnAddRelation(String str) {
        num = str;
        relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
    }

    @Override
    public void OnSubRelation(String str) {
        num = str;
        relation = relationContext+getString(R.string.shuxidu)+num+getString(R.string.kuaihui);
    }
}
