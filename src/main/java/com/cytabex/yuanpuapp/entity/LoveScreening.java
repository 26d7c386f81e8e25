/*
 * One profile-completion question from JSON, with its key, title, sort and a list of Pick answers;
 * Content has no annotation, so it matches by its own name.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LoveScreening
 * @Description: 点赞完善信息信息
 */
public class LoveScreening {
	/** 键 */
	@SerializedName("nindex")
	public String nindex;
	/** key */
	@SerializedName("key2")
	public String key2;
	@SerializedName("title")
	public String title;
	@SerializedName("sort")
	public String sort;
	@SerializedName("Type")
	public List<Pick> valueList = new ArrayList<Pick>();
	public String Content = "";

	/**
	 * Copies another item field by field, passing each string through CommonTools.getString; a
	 * null argument leaves null strings, an empty valueList and an empty Content.
	 */
	public LoveScreening(LoveScreening data) {
		if (data != null) {
			this.nindex = CommonTools.getString(data.nindex);
			this.key2 = CommonTools.getString(data.key2);
			this.title = CommonTools.getString(data.title);
			this.sort = CommonTools.getString(data.sort);
			// The Pick list is shared, not copied, so editing the copy's list also changes the
			// source's list.
			this.valueList = data.valueList;
			this.Content = CommonTools.getString(data.Content);
		}
	}

	public int getSort() {
		return CommonTools.string2int(sort);
	}
}
