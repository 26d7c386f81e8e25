/*
 * ResultMessage plus the string under the capitalized JSON key Value.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class VerifyCode extends ResultMessage {

	@SerializedName("Value")
	public String value;
}
