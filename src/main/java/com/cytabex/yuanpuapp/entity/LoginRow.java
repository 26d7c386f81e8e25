package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: LoginRow
 * @Description: 登陆
 */
public class LoginRow extends ResultMessage {
	/** 返回值内容列 */
	@SerializedName("Row")
	public LoginResult loginResult;

}
