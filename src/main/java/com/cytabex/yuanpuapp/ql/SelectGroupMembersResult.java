/*
 * Gson-mapped response extending ResultMessage whose "list" key holds GroupMembers; the field is
 * package-private with no accessor.
 */
package com.cytabex.yuanpuapp.ql;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

public class SelectGroupMembersResult extends ResultMessage {
	private static final long serialVersionUID = 1L;
	@SerializedName("list")
	List<GroupMembers> members;
}
