/*
 * One city from the server, read from city_id and city_title; isSelected starts false.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class City  implements Serializable {
	private static final long serialVersionUID = -3565669217700284532L;

	@SerializedName("city_id")
	public String id;

	@SerializedName("city_title")
	public String title;

	public boolean isSelected = false;

}
