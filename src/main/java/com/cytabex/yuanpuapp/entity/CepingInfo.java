/*
 * Five descriptive text lines, the shape of each item in the yesData and todayData lists of
 * CepingInfocase, each read by Gson by its key.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class CepingInfo extends ResultMessage {
	@SerializedName("care")
	public String care;
	@SerializedName("familiar")
	public String familiar;
	@SerializedName("margin")
	public String margin;
	@SerializedName("obedient")
	public String obedient;
	@SerializedName("privity")
	public String privity;
}
