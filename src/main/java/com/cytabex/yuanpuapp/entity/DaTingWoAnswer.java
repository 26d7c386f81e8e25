/*
 * Gson-bound record for one question, with its key, title, sort, content and Pick choices.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DaTingWoAnswer
 * @Description: 我的问题返回数据
 */
public class DaTingWoAnswer {
	@SerializedName("key2") public String key2;
	@SerializedName("title") public String title;
	@SerializedName("sort") public String sort;
	@SerializedName("content") public String Content;
	/**
	 * Reads the JSON "Type" array of Pick options into a list named tape, which starts empty.
	 */
	@SerializedName("Type") public List<Pick> tape = new ArrayList<Pick>();
}
