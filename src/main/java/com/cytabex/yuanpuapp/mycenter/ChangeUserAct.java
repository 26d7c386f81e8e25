/*
 * Screen that takes a different phone number and checks it before moving on to code verification.
 * It shows the current number from UserManager, enables the button once the field has text, and on
 * a debounced tap validates the number locally, then asks DCHECKMOBILE whether it is already
 * registered. Only a "0" flag starts ChangeUserVerifucodeAct for result, and a RESULT_OK reply
 * with Constant.REQUEST_CODE then closes this screen as well.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.guide.FragZhuce;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.y.OnTextChangedListener;

/** 
* @ClassName: ChangeUserAct 
* @Description: 切换用户 
 */
public class ChangeUserAct extends LoadingAct {

	private TextView tv_mobile;
	private EditText et_mobile;
	private Button bt_change;

    /**
     * Time of the last accepted tap in milliseconds; starting at 0 lets the first tap through.
     */
    private long clickTime=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mine_change_user);
		
		initTitleBar();
		
		initView();
	}

	private void initView() {
		tv_mobile=(TextView)findViewById(R.id.tv_mobile);
        TextView tv_tips=(TextView)findViewById(R.id.tv_tips);
        tv_tips.setText(Html.fromHtml(getResources().getString(R.string.changeusertip)));
		String oldMobile=UserManager.getUserMobile();
		tv_mobile.setText("已注册手机号："+oldMobile);
		
		et_mobile=(EditText)findViewById(R.id.et_mobile);
		bt_change=(Button)findViewById(R.id.bt_change);
		
		//输入框输入文本改变监听
		et_mobile.addTextChangedListener(new OnTextChangedListener() {
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					bt_change.setEnabled(true);
				}else{
					bt_change.setEnabled(false);
				}
			}
		});
		
		bt_change.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hideSoftInputFromWindow();
                // Drops taps within 1000 ms of the last accepted one. For example, taps at 5000
                // and 5600 run the check once (difference 600), and a tap at 6100 runs it again
                // (difference 1100).
                if (System.currentTimeMillis()-clickTime>1000) {
                   clickTime = System.currentTimeMillis();
                   checkMobile();
                }  
			}
		});
		
		
		findViewById(R.id.parentLayout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInputFromWindow();
				return false;
			}
			
		});
		
	}
	
	/**
	 * 前往验证码界面
	 */
	private void goCheck(String sjh){
        Intent intent=new Intent(this,ChangeUserVerifucodeAct.class);
        intent.putExtra("shoujihao", sjh);
        intent.putExtra("mima", "");
        // Started for result so that onActivityResult can close this screen once verification
        // reports RESULT_OK.
        startActivityForResult(intent, Constant.REQUEST_CODE);
	}
	
	/**
	 * 是否已注册手机号
	 */
	private void checkMobile() {
		// The text is used untrimmed, so surrounding spaces reach the validator.
		final String shouji=et_mobile.getText().toString();
		// The format is checked locally first; only a number that passes triggers the network
		// request.
		if(!DataValidator.shifoushihafashoujihao(shouji)){
			Toaster.show("请输入正确的手机号");
		}else{
			JsonObject jsonObject = new JsonObject();
			jsonObject.addProperty("mobile", CommonTools.string2DesWithUrlCode(shouji));
			GetDataManager.get(Urls.CmdGet.DCHECKMOBILE,jsonObject,new IVolleyResponse<FragZhuce.DCheckMobileResultMessage>() {

                @Override
                public void onResponse(FragZhuce.DCheckMobileResultMessage response) {
                    if(response!=null&&response.getCode()==Constant.NET_SUCCESS){
                        String flag=response.flag;
                        // Any flag other than "0", including null, counts as registered, and so
                        // does a null or non-success response.
                        if("0".equals(flag)){//0 未注册
                          goCheck(shouji);
                        }else{
                          Toaster.show("该手机号已注册");
                        }
                      }else{
                          Toaster.show("该手机号已注册");
                      }
                }

                @Override
                public void onErrorListener(VolleyError error) {
                }
            },FragZhuce.DCheckMobileResultMessage.class,"");
		}
	}
	
	/* 验证成功返回后结束本界面 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as backing out of the code screen, leaves this screen open for
        // another attempt.
        if(requestCode == Constant.REQUEST_CODE && resultCode == Activity.RESULT_OK){
            finish();
        }
    }

}
