/*
 * Wraps the JSON "List" array of LoveScreening items, starting as an empty list.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class LoveImproveInfo {
	@SerializedName("List") public List<LoveScreening> data = new ArrayList<LoveScreening>();
}
