/*
 * Another person's profile: icon, a flag string, and the same detail rows as MyInfo.
 */
package com.cytabex.yuanpuapp.mycenter.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.entity.ResultMessage;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

/**
 * @describe   获取其他人个人信息结果
 */
public class OtherInfoList extends ResultMessage {

    private static final long serialVersionUID = -382202822781745393L;

    @SerializedName("icon")
    public String icon;

    @SerializedName("flag")
    public String flag;

    @SerializedName("list")
    public List<MyInfoDetail> infoList;

    /**
     * Friend only when flag converts to 1 via string2int; anything else reads as not a friend.
     */
    public boolean isFriend(){
        return CommonTools.string2int(flag) == 1;
    }
}
