/*
 * A company record with ID, title and an isDefault flag kept as a string.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.io.Serializable;

public class CompanyInfo  implements Serializable{
	private static final long serialVersionUID = 1525779794433566283L;

	@SerializedName("ID")
	public String id;
	
	@SerializedName("title")
	public String title;
	
	@SerializedName("isDefault")
	public String isDefault;

	/**
	 * True only when string2int yields 1, for example for "1"; any other result counts as not
	 * default.
	 */
	public boolean isDefault() {
		return CommonTools.string2int(isDefault) == 1;
	}
	
	
	
}
