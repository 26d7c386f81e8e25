package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of CepingInfocase's "monthData": six scores a1 to a6, kept as strings and parsed by
 * RelationView with CommonTools.string2int.
 */
public class CepingMonthInfo implements Serializable {

	private static final long serialVersionUID = -2196270745236474410L;

	@SerializedName("a1")
	public String a1;
	@SerializedName("a2")
	public String a2;
	@SerializedName("a3")
	public String a3;
	@SerializedName("a4")
	public String a4;
	@SerializedName("a5")
	public String a5;
	@SerializedName("a6")
	public String a6;
}
