/*
 * Adds an order number and a charge string to the inherited code and message, so success is read
 * through getCode() like other responses.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * PayCharge 的返回：订单号和交给支付页面的 charge。
 */
public class Zhifu extends ResultMessage {

	/**
	 * A fixed value keeps serialized copies readable as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -1391533427542410873L;

	@SerializedName("order_no")
	private String order_no;
	/** 原样放进 "com.pingplusplus.android.PaymentActivity.CHARGE" extra */
	@SerializedName("charge")
	private String charge;

	public String getOrder_no() {
		return order_no;
	}

	public String getCharge() {
		return charge;
	}
}
