/*
 * Result whose "List" key holds one CepingInfocase object, not an array.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class CepingHistoryResult extends ResultMessage {
	@SerializedName("List")
	public CepingInfocase info;
}
