/*
 * Plain holder that Gson fills from the title, amount and date keys. It has only getters, so its
 * values come from the parsed JSON.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;

/**
 * 钱包流水中的一笔交易，属于某个 TradeMonth。amount stays the text the server sends.
 */
public class Trade {

	@SerializedName("title")
	private String title;
	@SerializedName("amount")
	private String amount;
	@SerializedName("date")
	private String date;

	public String getTitle() {
		return title;
	}

	public String getAmount() {
		return amount;
	}

	public String getDate() {
		return date;
	}
}
