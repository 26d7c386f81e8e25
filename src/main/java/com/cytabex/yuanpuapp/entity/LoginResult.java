/*
 * Login row parsed from JSON on top of ResultMessage; the keys issingle and icon land in the
 * fields isSingle and headImage.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class LoginResult extends ResultMessage{
	
	@SerializedName("sex") public String sex;
	@SerializedName("pin") public String pin;
	@SerializedName("nickname") public String nickname;
	@SerializedName("issingle") public String isSingle;
	@SerializedName("icon") public String headImage;
	@SerializedName("pid")public String pid;

}
