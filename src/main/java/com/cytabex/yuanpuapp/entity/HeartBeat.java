/*
 * Heartbeat response: ResultMessage status plus one MainInfo counter block.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

/**
 * @ClassName: HeartBeat
 * @Description: 心跳响应
 */
public class HeartBeat extends ResultMessage {
	/**serialVersionUID*/
	private static final long serialVersionUID = 1L;
	
	/**
	 * The P00List key holds a single MainInfo object, not an array.
	 */
	@SerializedName("P00List") public MainInfo mainMesage; 
}
