/*
 * Gson page of cost entries: "Count" stays text, and "List" fills costList, which stays empty when
 * the key is missing.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CostDetailList{
	@SerializedName("Count")
	public String count;
	@SerializedName("List")
	public List<CostDetail> costList = new ArrayList<CostDetail>();
}
