/*
 * Gson model for one evaluation result. It adds to FortuneDetail string-valued scores and
 * categories, read from their JSON keys, and the three month lists that DetermineHistogramView
 * charts. DetermineResultFrag overwrites shuxi, name and sex with its own inputs after the
 * response arrives.
 */
package com.cytabex.yuanpuapp.y;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.mycenter.entity.FortuneDetail;

import java.util.List;

public class DetermineInfo extends FortuneDetail {
	private static final long serialVersionUID = 1L;

	@SerializedName("shuncong")
	public String shuncong;
	@SerializedName("heyuan")
	public String heyuan;
	@SerializedName("moqi")
	public String moqi;
	@SerializedName("shuxi")
	public String shuxi;
	@SerializedName("guanai")
	public String guanai;
	@SerializedName("yanyuan")
	public String yanyuan;
	@SerializedName("friendsort")
	public String friendsort;
	/**
	 * Numeric values are kept as strings and parsed with CommonTools.string2int where they are
	 * used.
	 */
	@SerializedName("fatevalue")
	public String renmaijiazhi;
	@SerializedName("fatedir")
	public String renmaijuli;
	@SerializedName("fatesort")
	public String yuanfenleibie;
	@SerializedName("fatesort2")
	public String yuanfenleibie2;
	public String name;
	public String sex;
	
	@SerializedName("preMonthList")
	public List<Fortune> preMonthList;
	@SerializedName("curMonthList")
	public List<Fortune> curMonthList;
	@SerializedName("nexMonthList")
	public List<Fortune> nexMonthList;

}
