/*
 * Profile result with the current icon, the available head images under icons, and four *_num
 * strings kept as received. The detail rows under list are key, value, type and isRequired
 * entries.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

public class MyInfo extends ResultMessage {

	private static final long serialVersionUID = -3427838409944274539L;

	@SerializedName("icon")
	public String icon;

	@SerializedName("icons")
	public List<HeadImageInfo> iconList;

	@SerializedName("name_num")
	public String name_num;

	@SerializedName("sex_num")
	public String sex_num;

	@SerializedName("surname_num")
	public String surname_num;

	@SerializedName("birthday_num")
	public String birthday_num;

	@SerializedName("list")
	public List<MyInfoDetail> infoList;

}
