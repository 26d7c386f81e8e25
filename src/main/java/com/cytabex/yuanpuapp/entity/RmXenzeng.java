/*
 * Wraps the JSON "Row" array of ConnectionBase entries, starting as an empty list.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RmXenzeng {

	 @SerializedName("Row") public List<ConnectionBase> list = new ArrayList<ConnectionBase>();
}
