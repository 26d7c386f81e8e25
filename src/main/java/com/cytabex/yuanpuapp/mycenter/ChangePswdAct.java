/*
 * Change-password screen. Three text watchers record which of the old, new and repeat fields hold
 * text, and they enable the submit button when any of them is non-empty. changePswd validates the
 * fields in a fixed order and shows the first failure as a toast. When all checks pass, it sends
 * the new password and a hash of the old one to the GCHANGEPWD command, and on success logs the
 * user out and returns to ActGuide with the task cleared. The submit button's enabled state also
 * serves as the "unsaved input" signal that onBackPressed uses to ask for confirmation.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.ActGuide;
import com.cytabex.yuanpuapp.base.Constant;
import com.cytabex.yuanpuapp.base.LoadingAct;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.dialog.DialogBean;
import com.cytabex.yuanpuapp.dialog.DialogUtil;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.net.GetDataManager;
import com.cytabex.yuanpuapp.net.IVolleyResponse;
import com.cytabex.yuanpuapp.net.Urls;
import com.cytabex.yuanpuapp.tools.DataValidator;
import com.cytabex.yuanpuapp.tools.MD5;
import com.cytabex.yuanpuapp.tools.UserManager;
import com.cytabex.yuanpuapp.utils.CommonTools;
import com.cytabex.yuanpuapp.volley.VolleyError;
import com.cytabex.yuanpuapp.y.OnTextChangedListener;

import org.json.JSONException;
import org.json.JSONObject;

/** 
* @ClassName: ChangePswdAct 
* @Description: 修改密码 
 */
public class ChangePswdAct extends LoadingAct {

	private EditText et_pswdold;
	private EditText et_pswdnew;
	private EditText et_pswdnew2;
	private Button bt_submit;
	
	/**
	 * flag1, flag2 and flag3 mirror whether the old, new and repeat fields are non-empty; each
	 * watcher updates only its own flag and then recomputes the button from all three.
	 */
	private boolean flag1=false;
	private boolean flag2=false;
	private boolean flag3=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_mine_change_pswd);
		
		initTitleBar();
		
		initView();
	}

	private void initView() {
		et_pswdold=(EditText)findViewById(R.id.et_pswdold);
		et_pswdnew=(EditText)findViewById(R.id.et_pswdnew);
		et_pswdnew2=(EditText)findViewById(R.id.et_pswdnew2);
		
		bt_submit=(Button)findViewById(R.id.bt_submit);
		
		//输入框输入文本改变监听
		et_pswdold.addTextChangedListener(new OnTextChangedListener() {
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					flag1=true;
				}else{
					flag1=false;
				}
				// OR rather than AND: typing only in the old-password field already enables
				// submit, and the full checks happen in changePswd.
				bt_submit.setEnabled(flag1||flag2||flag3);
			}
		});
		et_pswdnew.addTextChangedListener(new OnTextChangedListener() {
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					flag2=true;
				}else{
					flag2=false;
				}
				bt_submit.setEnabled(flag1||flag2||flag3);
			}
		});
		et_pswdnew2.addTextChangedListener(new OnTextChangedListener() {
			
			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>0){
					flag3=true;
				}else{
					flag3=false;
				}
				bt_submit.setEnabled(flag1||flag2||flag3);
			}
		});
		
		bt_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				changePswd();
			}
		});
		
		
		// Returns false so the touch is not consumed and child views still get it; any touch on
		// the layout just hides the keyboard.
		findViewById(R.id.parentLayout).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInputFromWindow();
				return false;
			}
			
		});
		
	}
	
	/**
	 * 修改密码
	 */
	protected void changePswd() {
		hideSoftInputFromWindow();
		// Inputs are trimmed, so leading and trailing spaces are neither validated nor sent.
		final String pswdold=et_pswdold.getText().toString().trim();
		String pswdnew=et_pswdnew.getText().toString().trim();
		String pswdnew2=et_pswdnew2.getText().toString().trim();
		// Stops at the first failure in this order: old empty, old format, new empty, new format,
		// repeat empty, mismatch. The repeat field gets no checkPassword call of its own, because
		// it must equal the new password, which has already passed.
		if(TextUtils.isEmpty(pswdold)){
			Toaster.show("请输入旧密码");
		}else if(!DataValidator.checkPassword(pswdold)){
			Toaster.show("旧密码应为6-22位任意字符");
		}
		else if(TextUtils.isEmpty(pswdnew)){
			Toaster.show("请输入新密码");
		}else if(!DataValidator.checkPassword(pswdnew)){
			Toaster.show("新密码应为6-22位任意字符");
		}
		else if(TextUtils.isEmpty(pswdnew2)){
			Toaster.show("请再次输入新密码");
		}else if(!pswdnew.equals(pswdnew2)){
			Toaster.show("两次输入密码不一致");
		}else{
			final String pwd=pswdnew;
			hideSoftInputFromWindow();
			JsonObject jsonObject = new JsonObject();
			// The new password is encoded with string2DesWithUrlCode as typed, while repwd is the
			// MD5 of the old password joined with UserManager.getUserKey(), then encoded the same
			// way.
			jsonObject.addProperty("pwd", CommonTools.string2DesWithUrlCode(pwd));
			jsonObject.addProperty("repwd", CommonTools.string2DesWithUrlCode(MD5.getMD5(pswdold+UserManager.getUserKey())));
			GetDataManager.get(Urls.CmdGet.GCHANGEPWD,jsonObject,new IVolleyResponse<ResultMessage>() {

                @Override
                public void onResponse(ResultMessage response) {
                    // Success needs a non-null response whose code equals Constant.NET_SUCCESS;
                    // anything else shows the generic failure toast.
                    if(response!=null&&response.getCode()==Constant.NET_SUCCESS){
                        Toaster.show("密码修改成功！");
                        //让用户重新登录
                        logout();
                    }else{
                        Toaster.show("密码修改失败");
                    }
                }

                @Override
                public void onErrorListener(VolleyError error) {
                    // The error message is parsed as JSON. A "code" of 2 is reported as a wrong
                    // old password, while any other code, a body that is not JSON, or a null
                    // message gives the generic failure toast.
                    if(error!=null&&error.getMessage()!=null){
                        String jsonstrerr=error.getMessage();
                        try {
                            JSONObject jsonobject=new JSONObject(jsonstrerr);
                            String errcode=jsonobject.optString("code");
                            if(CommonTools.string2int(errcode)==2){
                                Toaster.show("旧密码输入错误");
                            }else{
                                Toaster.show("密码修改失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toaster.show("密码修改失败");
                        }
                    }else{
                        Toaster.show("密码修改失败");
                    }
                    
                }
            },ResultMessage.class,"");
		}
	}

	/*
	 * 注销用户并回到引导页
	 */
	protected void logout(){
	    // The stored login is cleared and ActGuide.mFragValue is reset to FRAG_DEFAULT before the
	    // guide screen is launched.
	    UserManager.doLogout(this);
	    ActGuide.mFragValue = ActGuide.FRAG_DEFAULT;
	    //清空activity回退栈
	    Intent intent = new Intent(this , ActGuide.class);
	    // CLEAR_TASK works only together with NEW_TASK; combined, they remove every activity in
	    // the task, so pressing back cannot return to the logged-in screens.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	    finish();
	}
	
	/*
	 * 返回的时候给出弹窗
	 */
	@Override
	public void onBackPressed() {
	    // An enabled button means at least one field has text, so a confirm dialog appears. Only
	    // the non-null listener passed to it finishes the activity; no action is passed for the
	    // other button.
	    if(bt_submit.isEnabled()){
	        DialogUtil.showConfirmDialog(context, "", "返回后，您所修改的密码将不被保存，是否继续？", "返回", "确认", null, new DialogBean.OnDialogClickListener() {
                
                @Override
                public boolean onClick(View view) {
                    finish();
                    return false;
                }
            });
	    }else{
	        finish();
	    }
	}
}
