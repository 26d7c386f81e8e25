/*
 * Holds three Gson-mapped lists of Fortune entries, each read from its own JSON key.
 */
package com.cytabex.yuanpuapp.y;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Curves {
	@SerializedName("yunShi")
	public List<Fortune> yunList;

	@SerializedName("xinLi")
	public List<Fortune> xinList;

	@SerializedName("zhiXingLi")
	public List<Fortune> zhiList;

}
