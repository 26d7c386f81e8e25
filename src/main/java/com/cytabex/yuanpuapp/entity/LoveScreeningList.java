package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: LoveScreeningList
 * @Description: 完善信息，获取信息返回
 */
public class LoveScreeningList extends ResultMessage {
	/** 列 */
	@SerializedName("row")
	public List<LoveScreening> data = new ArrayList<LoveScreening>();
}
