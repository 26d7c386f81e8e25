/*
 * One entry of the CepingChoice "Row" array, read by Gson as key2, title and value text.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class CepingChoiceInfo extends ResultMessage {

	@SerializedName("key2")
	public String key2;
	@SerializedName("title")
	public String title;
	@SerializedName("value")
	public String value;
	
}
