/*
 * Result whose "List" key holds one ChatRelationList object.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

public class ChatRelation extends ResultMessage{
	@SerializedName("List")
	public ChatRelationList list;
	
}
