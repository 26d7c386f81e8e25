/*
 * Supplies category code 1, its label string and a count title built from viewtitle_srq_blsr, the
 * same format the other category fragments here use.
 */
package com.cytabex.yuanpuapp.shurenquan;

import com.cytabex.yuanpuapp.R;

/**
 * 数人圈-亲友分类列表
 * 
 */
public class FragSRQQinyou extends FragSRQBase {

	/**
	 * Equals this page's index in the FragSRQRenmai tab list, which opens the tab at the fatesort
	 * index.
	 */
	public static final int SRGX_QINYOU = 1;// 数人关系 亲友

	@Override
	protected String getSRQTypeRenshu(String renshu) {
		return getString(R.string.viewtitle_srq_blsr, renshu);
	}

	@Override
	protected String getSRQTypeFenlei() {
		return getString(R.string.viewtitle_srq_qiny);
	}

	@Override
	protected int getSRQType() {
		return SRGX_QINYOU;
	}
}
