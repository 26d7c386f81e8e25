/*
 * Gson-mapped reply carrying one question and its answer, on top of the ResultMessage fields.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class CallCenterResult extends ResultMessage {

	private static final long serialVersionUID = 1L;
	@SerializedName("answer")
	public String answer;
	@SerializedName("question")
	public String question;

}
