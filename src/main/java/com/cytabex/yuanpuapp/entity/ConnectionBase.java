/*
 * One related person's row from the "List" array of ConnectionList. Gson reads each field from the
 * key named in its annotation, keeping the server's mixed capitalisation.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class ConnectionBase{
	@SerializedName("RenmaiJiazhi")
    public String RenmaiJiazhi;//人脉价值
	@SerializedName("Renmaishu")
    public String Renmaishu;//关联人输入
	@SerializedName("RenyuanID")
    public String RenyuanID;
	@SerializedName("RenyuanTouxiang")
    public String RenyuanTouxiang;
	@SerializedName("YonghuXingbie")
    public String YonghuXingbie;
	@SerializedName("Yonghuming")
    public String Yonghuming;//姓名
	@SerializedName("Yuanfenleibie")
    public String Yuanfenleibie;
	@SerializedName("address")
    public String address;//关联人住址
	@SerializedName("guirenbiaozhi")
    public String guirenbiaozhi;
	/**
	 * The "shoujihao" key fills a field named mobile, so code must use mobile, not the key name.
	 */
	@SerializedName("shoujihao")
    public String mobile;//手机号
	@SerializedName("rid")
    public String rid;//关联人ID
    @SerializedName("Guanzhudu")
    public String Guanzhudu;

	@SerializedName("ShurenShu")
    public String ShurenShu;
	/**
	 * Gives the RenmaiJiazhi text as a number through CommonTools.string2int; the raw string field
	 * stays as received.
	 */
	public int getRenmaiJiazhi()
	{
		return CommonTools.string2int(RenmaiJiazhi);
	}
}
