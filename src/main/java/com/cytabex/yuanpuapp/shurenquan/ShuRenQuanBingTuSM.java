/*
 * Gson model for the friend-circle chart response. The list, counts and date arrive as raw
 * strings; the getters convert counts to int and parse the date.
 */
package com.cytabex.yuanpuapp.shurenquan;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 熟人圈 饼图数据
 */
public class ShuRenQuanBingTuSM {

    @SerializedName("list")
    public List<WodeShurenquanZhanlantingSM> list;
    @SerializedName("common_num")
    public String common_num;
    @SerializedName("code")
    public String code;
    @SerializedName("lock_num")
    public String lock_num;
    @SerializedName("date")
    public String date;
    @SerializedName("friend_num")
    public String friend_num;
    @SerializedName("message")
    public String message;

    /**
     * Counts are converted with CommonTools.string2int.
     */
    public int getCommon_num() {
        return CommonTools.string2int(common_num);
    }

    public int getLock_num() {
        return CommonTools.string2int(lock_num);
    }

    /**
     * kk is the 1 to 24 hour field; one formatter per instance, used only by getDate.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss", Locale.CHINA);

    /**
     * Any parse failure, including a null date string, is caught and the current time is returned
     * instead.
     */
    public Date getDate() {
        Date date;
        try {
            date = sdf.parse(this.date);
        } catch (Exception e) {
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

}
