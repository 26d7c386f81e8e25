/*
 * Holds the code and message strings that Gson fills from a response. getCode turns the code
 * string into an int through CommonTools.string2int, so callers compare numbers rather than
 * strings.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.io.Serializable;

/**
 * @ClassName: ResultMessage
 * @Description: 接口返回的公共部分：返回码（"0" 为成功）与返回消息
 */
public class ResultMessage implements Serializable {
	/**serialVersionUID*/
	private static final long serialVersionUID = 1L;

	/** 返回码 */
	@SerializedName("code")
	public String code;
	/** 返回消息 */
	@SerializedName("message")
	public String message;

	/**
	 * Parses on every call, since the int form is never stored.
	 */
	public int getCode() {
		return CommonTools.string2int(code);
	}

	public String getMessage() {
		return message;
	}
}
