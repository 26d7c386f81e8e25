package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail of one test result. It is also the base of ChatRelationList and ConnectionInfo, which
 * read their extra fields from the same JSON object.
 */
public class CepingInfocase implements Serializable {

	private static final long serialVersionUID = 6197548846367400672L;
	@SerializedName("description1")
	public String description1;// "第一段测评描述",
	@SerializedName("description2")
	public String description2;// ”第二段测评描述“,
	@SerializedName("fatevalue")
	public String fatevalue;// 缘份值,此缘份值非测评缘分值
	/**
	 * Mapped from "pmobile", not "shoujihao"; ChatRelationList declares its own mobile for that
	 * key.
	 */
	@SerializedName("pmobile")
	public String mobile;// "手机号",
	@SerializedName("percent1")
	public String percent1;// ”百分比啊1“
	@SerializedName("percent2")
	public String percent2;// "百分比啊2",
	@SerializedName("percent3")
	public String percent3;// "百分比啊3",
	@SerializedName("renmaijuli")
	public String renmaijuli;// "2.7米",
	@SerializedName("star1")
	public String star1;// ”亲密星级“,
	@SerializedName("star2")
	public String star2;// ”合拍星级“,
	@SerializedName("yuanfenleibie")
	public String yuanfenleibie;// ”接近“,
	@SerializedName("yuanfenleibie2")
	public String yuanfenleibie2;// ”宜夫妇“
	/**
	 * The three lists start empty, so a missing key gives an empty list instead of null.
	 */
	@SerializedName("yesData")
	public List<CepingInfo> yesData = new ArrayList<CepingInfo>();
	@SerializedName("todayData")
	public List<CepingInfo> todayData = new ArrayList<CepingInfo>();
	@SerializedName("monthData")
	public List<CepingMonthInfo> monthData = new ArrayList<CepingMonthInfo>();
	// "yesData":[
	// {
	// "care": "关心:因爲生肖相合",
	// "familiar": "亲密:你们属同一个生肖",
	// "margin": "舍得:你们隔个0岁",
	// "obedient": "服从:你们命卦都是通属性",
	// "privity": "契合:你们命卦都是第一个大分类"
	// }
	// ],
	// "todayData":[
	// {
	// "care": "关心:因爲生肖相合",
	// "familiar": "亲密:你们属同一个生肖",
	// "margin": "舍得:你们隔个0岁",
	// "obedient": "服从:你们命卦都是通属性",
	// "privity": "契合:你们命卦都是第一个大分类"
	// }
	// ],
	// "monthData":[
	// {
	// "month": "明日",
	// "morning": "0",
	// "afternoon": "61",
	// "night": "31"
	// }
	// ]
}
