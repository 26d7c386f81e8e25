/*
 * Wraps the JSON "List" array of LoveItemInfo entries, starting as an empty list.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GenealogyList {
	@SerializedName("List") public List<LoveItemInfo> list = new ArrayList<LoveItemInfo>();
}
