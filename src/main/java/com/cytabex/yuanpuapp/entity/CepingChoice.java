/*
 * Gson wrapper whose "Row" array fills data, which stays an empty list when the key is missing.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CepingChoice {
	@SerializedName("Row")
	public List<CepingChoiceInfo> data = new ArrayList<CepingChoiceInfo>();
}
