/*
 * Plain payment serial-number fields; with no annotations, they match JSON keys by exact name.
 */
package com.cytabex.yuanpuapp.entity;

/**
 * @ClassName: GetPayment
 * @Description: 获取银联交易流水号
 */
public class GetPayment {
	public String Code;
	public String Message;
	public String cupSeqNo;
	public String bizTrackNo;
}
