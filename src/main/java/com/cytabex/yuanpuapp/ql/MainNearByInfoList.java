/*
 * Gson wrapper whose capitalised "List" key holds the nearby users.
 */
package com.cytabex.yuanpuapp.ql;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MainNearByInfoList {
	@SerializedName("List")
	public List<MainNearByInfo> nearByList;

}
