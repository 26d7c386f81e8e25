package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.shurenquan.WodeShurenquanZhanlantingSM;

import java.util.List;

/**
 * @ClassName: HeFriend
 */
public class HeFriend {
	/** 收人总数 */
	@SerializedName("count")
	public String count;
	/** 加锁数 */
	@SerializedName("jiasuoshu")
	public String jiasuoshu;
	/** 共同收人数 */
	@SerializedName("Gongtongshourenshu")
	public String Gongtongshourenshu;
	/** 日期 */
	@SerializedName("Riqi")
	public String Riqi;
	/** 邀请数 */
	@SerializedName("descount")
	public String descount;
	/** 收人增加率 */
	@SerializedName("addcount")
	public String addcount;
	/** 规人组 */
	@SerializedName("guiren")
	public String guiren;
	/**注册时间*/
	@SerializedName("zhuceriqi")
	public String zhuceriqi;
	/** 展览厅信息 */
	@SerializedName("zhanlanting")
	public List<WodeShurenquanZhanlantingSM> zhanlanting;
	
}
