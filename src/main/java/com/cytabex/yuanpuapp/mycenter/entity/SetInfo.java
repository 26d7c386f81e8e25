/*
 * Settings result with positionSwitch and version strings.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.cytabex.yuanpuapp.entity.ResultMessage;

public class SetInfo extends ResultMessage {
	private static final long serialVersionUID = 1L;
	/**
	 * No SerializedName, so both fields match JSON keys spelled exactly like the Java names.
	 */
	private String positionSwitch;
	private String version;

	public String getPositionSwitch() {
		return positionSwitch;
	}
	public void setPositionSwitch(String positionSwitch) {
		this.positionSwitch = positionSwitch;
	}
	public String getVersion() {
		return version;
	}
	public void setVersion(String version) {
		this.version = version;
	}
}
