/*
 * Server reply whose list key holds the CompanyInfo records.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

public class CompnayList extends ResultMessage {

    @SerializedName("list")
	public List<CompanyInfo> list;

}
