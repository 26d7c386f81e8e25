package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @ClassName: LoveSortList
 * @Description: 点赞类型列表
 */
public class LoveSortList extends ResultMessage {
	/** serialVersionUID */
	private static final long serialVersionUID = 7562415265209521507L;
	/** 点赞类型列表 */
	@SerializedName("list")
	public List<LoveSortCondition> list;
}
