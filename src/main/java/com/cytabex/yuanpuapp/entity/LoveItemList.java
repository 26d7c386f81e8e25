/*
 * ResultMessage carrying a lowercase "list" array of LoveItemInfo, unlike the capitalized "List"
 * key that GenealogyList uses for the same element type.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LoveItemList
 * @Description: 点赞列表
 */
public class LoveItemList extends ResultMessage {
	/** serialVersionUID */
	private static final long serialVersionUID = 1L;
	@SerializedName("list") public List<LoveItemInfo> list = new ArrayList<LoveItemInfo>();
}
