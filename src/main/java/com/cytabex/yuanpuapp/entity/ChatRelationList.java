/*
 * Extends CepingInfocase, so one "List" object carries the inherited test texts plus these
 * relation figures and flags.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class ChatRelationList extends CepingInfocase {   
	private static final long serialVersionUID = -7712261415956315768L;
	
	@SerializedName("Guanzhudu")
    public String Guanzhudu;//关注度
    @SerializedName("RenmaiJiazhi")
    public String renmaijiazhi;//人脉价值
    @SerializedName("Renmaishu")
	public String Renmaishu;
	@SerializedName("RenyuanTouxiang")
    public String RenyuanTouxiang;
	@SerializedName("ShurenShu")
    public String ShurenShu;//输人数
	/**
	 * This mobile hides the inherited field read from "pmobile"; through a ChatRelationList
	 * reference, mobile gives the "shoujihao" value.
	 */
	@SerializedName("shoujihao")
    public String mobile;//手机号码
	@SerializedName("shourenbiaozhi")
    public String shourenbiaozhi;//输人标志
	@SerializedName("flag")
	public String flag;
	
}
