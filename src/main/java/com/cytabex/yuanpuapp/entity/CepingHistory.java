/*
 * Gson wrapper whose "list" array fills list, which stays an empty list when the key is missing.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CepingHistory{
    @SerializedName("list")
    public List<CepingHistoryRecord> list = new ArrayList<CepingHistoryRecord>();
}
