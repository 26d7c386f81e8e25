/*
 * Gson model for a ticket response; flag and price arrive as strings and the getters convert them
 * with CommonTools.string2int.
 */
package com.cytabex.yuanpuapp.shurenquan;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class ShuRenQuanTicketSM {

    @SerializedName("flag")
    public String flag;
    @SerializedName("price")
    public String price;
    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;


    public int getFlag() {
        return CommonTools.string2int(flag);
    }


    public int getPrice() {
        return CommonTools.string2int(price);
    }

}
