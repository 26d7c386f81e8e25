/*
 * Result wrapping the month groups read by TradeListAct.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.cytabex.yuanpuapp.entity.ResultMessage;

import java.util.List;

public class TradeResult extends ResultMessage {

    private static final long serialVersionUID = 5099451195660622120L;

    /**
     * Unannotated, so Gson fills it from the JSON key list by field name.
     */
    private List<TradeMonth> list;

    public List<TradeMonth> getList() {
        return list;
    }

    public void setList(List<TradeMonth> list) {
        this.list = list;
    }


}
