/*
 * Result message whose JSON "List" array Gson turns into Video objects.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoList extends ResultMessage{
	@SerializedName("List")
	public List<Video> videoList;

}
