/*
 * A variant of ItemSRQList whose rows have no click action; binding and display are inherited
 * unchanged.
 */
package com.cytabex.yuanpuapp.shurenquan;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;

/**
 * Item without a click action.
 */
public class ItemSRQXZXX extends ItemSRQList {
	public ItemSRQXZXX(Context context){
		this(context, null);
	}
	
	public ItemSRQXZXX(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	@TargetApi(11)
	public ItemSRQXZXX(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	/**
	 * The base constructor calls this method, so the null is passed to setOnClickListener and no
	 * profile screen opens.
	 */
	@Override
	protected OnClickListener getOnClickListener(){
		return null;
	}
	
}
