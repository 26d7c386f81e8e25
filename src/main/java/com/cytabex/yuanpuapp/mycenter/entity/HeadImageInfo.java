/*
 * A head image entry with its server ID and url; also used as the element type of MyInfo's icons
 * list.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;

public class HeadImageInfo extends ResultMessage {

	private static final long serialVersionUID = -2978394112766613933L;

	@SerializedName("ID")
	public String imageId;

	@SerializedName("url")
	public String url;

}
