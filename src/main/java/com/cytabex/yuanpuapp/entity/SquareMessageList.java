/*
 * ResultMessage carrying a "list" array of SquareNearByMessage items.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * @ClassName: SquareMessageList
 * @Description: 发布新信息返回
 */
public class SquareMessageList extends ResultMessage {
	@SerializedName("list") public List<SquareNearByMessage> list;
}
