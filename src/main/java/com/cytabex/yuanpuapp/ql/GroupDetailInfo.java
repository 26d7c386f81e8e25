/*
 * Gson-mapped group detail response extending ResultMessage, holding the group's flag, title, mid
 * and member list; isSilence derives a boolean from the flag string.
 */
package com.cytabex.yuanpuapp.ql;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.io.Serializable;
import java.util.List;

public class GroupDetailInfo extends ResultMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("flag")
	public String flag;

	@SerializedName("title")
	public String title;

	@SerializedName("mid")
	public String qunzuId;

	@SerializedName("list")
	public List<GroupMembers> detailList;

	public boolean isSilence() {
		// Only the exact string "1" counts as silenced; null, empty or any other value gives
		// false.
		return "1".equals(flag);
	}
}
