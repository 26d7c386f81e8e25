/*
 * ResultMessage plus a price string taken from the JSON price key.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class ResultMessagePrice extends ResultMessage{

	@SerializedName("price") public String price;
	
}
