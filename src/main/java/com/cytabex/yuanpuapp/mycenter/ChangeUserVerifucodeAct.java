/*
 * Screen that hosts a ModifyMobileFrag in the container of the act_mainui layout, adding it only
 * on a fresh start.
 */
package com.cytabex.yuanpuapp.mycenter;

import android.os.Bundle;

import com.cytabex.yuanpuapp.R;
import com.cytabex.yuanpuapp.base.LoadingAct;

/** 
* @ClassName: ChangeUserVerifucodeAct 
* @Description:  切换用户    获取验证码
 */
public class ChangeUserVerifucodeAct extends LoadingAct {

	private ModifyMobileFrag infoFrag;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mainui);
		
		initFrags(savedInstanceState);
	}


	private void initFrags(Bundle savedInstanceState) {
		// On recreation savedInstanceState is non-null and the FragmentManager restores the
		// earlier fragment, so adding it again would stack a duplicate. Nothing is added if the
		// layout has no container view.
		if(findViewById(R.id.container) != null && savedInstanceState == null){
			if(infoFrag == null){
			    infoFrag = new ModifyMobileFrag();
			}
			getSupportFragmentManager().beginTransaction().add(R.id.container, infoFrag).commit();
		}
		
	}
	

}
