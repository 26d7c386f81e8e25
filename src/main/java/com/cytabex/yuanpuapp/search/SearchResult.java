/*
 * Gson model of one search response. It holds six lists keyed list0 to list5, one per result tab,
 * plus one flag per list recording whether that list has been handed to its tab.
 */
package com.cytabex.yuanpuapp.search;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.RMBase;
import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

public class SearchResult extends ResultMessage {

    private static final long serialVersionUID = 1L;
    @SerializedName("list0")
    public List<RMBase> list0;
    @SerializedName("list1")
    public List<RMBase> list1;
    @SerializedName("list2")
    public List<RMBase> list2;
    @SerializedName("list3")
    public List<RMBase> list3;
    @SerializedName("list4")
    public List<RMBase> list4;
    @SerializedName("list5")
    public List<RMBase> list5;
    
    /**
     * SearchTabListBaseFrag.onTabChanges sets flag N after pushing listN into tab N, so revisiting
     * a tab does not push the list again.
     */
    public boolean hasInit0 = false;
    public boolean hasInit1 = false;
    public boolean hasInit2 = false;
    public boolean hasInit3 = false;
    public boolean hasInit4 = false;
    public boolean hasInit5 = false;
}
