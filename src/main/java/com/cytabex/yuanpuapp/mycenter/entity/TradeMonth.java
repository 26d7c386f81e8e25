/*
 * One month group of trade records, holding the month string from month_date and its Trade list.
 * getMonth formats the month for display.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TradeMonth {

    @SerializedName("month_date")
    private String month;

    /**
     * Unannotated, so Gson fills it from the JSON key tradeList.
     */
    private ArrayList<Trade> tradeList;

    /**
     * Parses month as yyyy-MM and reformats it as yyyy年MM月 for the group header. On a
     * ParseException the raw string is returned unchanged. New formatter instances are made per
     * call, so no SimpleDateFormat state is shared between calls.
     */
    public String getMonth() {
        SimpleDateFormat sdfFrom = new SimpleDateFormat("yyyy-MM");
        SimpleDateFormat sdfTo = new SimpleDateFormat("yyyy年MM月");
        String date = month;
        try {
            Date d = sdfFrom.parse(month);
            date = sdfTo.format(d);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public ArrayList<Trade> getTradeList() {
        return tradeList;
    }

    public void setTradeList(ArrayList<Trade> tradeList) {
        this.tradeList = tradeList;
    }


}
