/*
 * Result whose "List" key holds one ConnectionInfo object.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class ConnectionInfoResult extends ResultMessage {
	@SerializedName("List")
	public ConnectionInfo info;
}
