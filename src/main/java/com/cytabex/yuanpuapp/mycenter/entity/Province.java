/*
 * Province from the server, read from province_id and province_title, with its cities under
 * extList.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Province {

	@SerializedName("province_id")
	public String id;

	@SerializedName("province_title")
	public String title;

	@SerializedName("extList")
	public List<City> extList;

}
