/*
 * Wraps the JSON "List" array of DaTingIofo entries; the list starts empty.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: DaTingList
 * @Description: 答听三条留言
 */
public class DaTingList {
	@SerializedName("List") public List<DaTingIofo> data = new ArrayList<DaTingIofo>();
}
