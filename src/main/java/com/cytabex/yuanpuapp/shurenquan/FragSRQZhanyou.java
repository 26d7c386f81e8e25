package com.cytabex.yuanpuapp.shurenquan;

import com.cytabex.yuanpuapp.R;

/**
 * 数人圈-仇人分类列表
 * 
 */
public class FragSRQZhanyou extends FragSRQBase {

	/**
	 * Equals this class's position in FragSRQRenmai's tab list, which fatesort indexes.
	 */
	public static final int SRGX_ZHANYOU = 5;// 数人关系 仇人

	@Override
	protected String getSRQTypeRenshu(String renshu) {
		return getString(R.string.viewtitle_srq_blsr, renshu);
	}

	@Override
	protected String getSRQTypeFenlei() {
		return getString(R.string.viewtitle_srq_zy);
	}

	@Override
	protected int getSRQType() {
		return SRGX_ZHANYOU;
	}
}
