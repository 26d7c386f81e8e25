package com.cytabex.yuanpuapp.shurenquan;

import com.cytabex.yuanpuapp.R;

/**
 * 数人圈-通我分类列表
 * 
 */
public class FragSRQTongwo extends FragSRQBase {

	/**
	 * Equals this class's position in FragSRQRenmai's tab list, which fatesort indexes.
	 */
	public static final int SRGX_TONGWO = 0;// 数人关系 通我

	@Override
	protected String getSRQTypeRenshu(String renshu) {
		return getString(R.string.viewtitle_srq_blsr, renshu);
	}

	@Override
	protected String getSRQTypeFenlei() {
		return getString(R.string.viewtitle_srq_tw);
	}

	@Override
	protected int getSRQType() {
		return SRGX_TONGWO;
	}
}
