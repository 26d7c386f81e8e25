/*
 * One profile detail row, read from key, value, type and isRequired, all kept as strings.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyInfoDetail implements Serializable {

	private static final long serialVersionUID = 6831420323018776304L;
	@SerializedName("key")
	public String key;

	@SerializedName("value")
	public String value;

	@SerializedName("type")
	public String type;

	/**
	 * Kept as a raw string; nothing here converts it to a boolean.
	 */
	@SerializedName("isRequired")
	public String isRequired;

}
