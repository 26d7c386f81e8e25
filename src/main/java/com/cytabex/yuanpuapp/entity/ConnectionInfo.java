/*
 * Extends CepingInfocase with lock and follow flags, sent as text; the two boolean methods turn
 * each flag into true or false.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class ConnectionInfo extends CepingInfocase {

	
	private static final long serialVersionUID = 5069101899924962805L;
	@SerializedName("flag")
	public String flag;
	@SerializedName("islock")
	public String islock;//是否有联系人锁定 1->已锁定
	@SerializedName("isconcern")
    public String isconcern;//是否有已关注 1->已关注
	@SerializedName("shourenbiaozhi")
    public String shourenbiaozhi;
	
	/**
	 * True only when islock parses to 1; any other number gives false.
	 */
	public boolean islock()
	{
		return CommonTools.string2int(islock)==1;
	}
	public boolean isconcern()
	{
		return CommonTools.string2int(isconcern)==1;
	}
}
