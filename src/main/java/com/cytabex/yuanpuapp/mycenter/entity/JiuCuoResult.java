/*
 * Result holding a list of JiuCuoInfo entries.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

public class JiuCuoResult extends ResultMessage {

    private static final long serialVersionUID = -3872719411906532551L;

    /**
     * Has no SerializedName, so Gson matches it to the JSON key list by field name.
     */
    private List<JiuCuoInfo> list;

    public List<JiuCuoInfo> getList() {
        return list;
    }

    public void setList(List<JiuCuoInfo> list) {
        this.list = list;
    }


}
