/*
 * Server reply to adding a company, carrying the new record's ID alongside the base result fields.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

public class AddCompanyResult extends ResultMessage {

	@SerializedName("ID")
	public String id;
}
