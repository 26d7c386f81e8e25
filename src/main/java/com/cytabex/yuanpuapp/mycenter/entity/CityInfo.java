/*
 * Server reply whose list key holds provinces, each with its nested cities.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

public class CityInfo extends ResultMessage {

	@SerializedName("list")
	public List<Province> list;

}
