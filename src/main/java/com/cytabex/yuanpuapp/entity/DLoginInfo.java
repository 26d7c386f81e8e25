/*
 * Holds a login response that Gson fills from JSON, adding user fields to what ResultMessage
 * carries. Each public field is bound to its JSON key by @SerializedName, so a Java field can be
 * renamed freely, but changing an annotation string breaks parsing.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class DLoginInfo extends ResultMessage{
	@SerializedName("uid") public String uid;
	@SerializedName("pin")public String pin;
	@SerializedName("sex")public String sex;
	@SerializedName("name")public String name;
	@SerializedName("firstName")public String firstName;
	@SerializedName("givenName")public String givenName;
	@SerializedName("icon")public String icon;
	@SerializedName("birthday")public String birthday;
	@SerializedName("isMarry")public String marriage;
	@SerializedName("mobile")public String mobile;
	@SerializedName("birthplace")public String birthplace;
	@SerializedName("present")public String xianju;
	@SerializedName("college")public String college;
	@SerializedName("company")public String company;
	@SerializedName("version")public String version;
	/**
	 * The hxids key lands in a field with a different name, so code reading it must use silence.
	 */
	@SerializedName("hxids")public String silence;
	@SerializedName("positionSwitch")public String positionSwitch;
	
	
	
	
}
