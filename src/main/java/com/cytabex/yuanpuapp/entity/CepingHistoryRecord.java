/*
 * One test history entry; Gson matches keys case by case, so the capitalised names in
 * SerializedName must match the server's keys exactly.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class CepingHistoryRecord extends ResultMessage {
	
	@SerializedName("Birthday")
	public String Birthday;
	@SerializedName("Fatesort")
	public String Fatesort;
	@SerializedName("Fatevalue")
	public String Fatevalue;
	@SerializedName("ID")
	public String ID;
	@SerializedName("Nickname")
	public String Nickname;
	@SerializedName("Sex")
	public String Sex;

}
