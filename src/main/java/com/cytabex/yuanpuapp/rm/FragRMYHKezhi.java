/*
 * Category variant of the optimising screen that reports type 3 and takes its two title lines from
 * string resources.
 */
package com.cytabex.yuanpuapp.rm;

import com.cytabex.yuanpuapp.R;

/**
 * 可支
 *
 */
public class FragRMYHKezhi extends FragRMYHBase{
	@Override
	protected int getSRQType() {
		 return 3;
	}
	@Override
	protected String getSRQTypeRenshu(String rm_info) {
		return getString(R.string.viewtitle_srq_blrm,rm_info);
	}
	@Override
	protected String getSRQTypeFenlei() {
		return getString(R.string.viewtitle_srq_kz);
	}
}
