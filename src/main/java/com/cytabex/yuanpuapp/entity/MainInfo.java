/*
 * Counter block from the heartbeat response. Four counts arrive as JSON strings, and each getter
 * parses one through CommonTools.string2int, so callers get ints instead of raw text.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * @ClassName: MainInfo
 * @Description: 心跳刷新
 */
public class MainInfo {
	/** 人脉树 */
	@SerializedName("r_num")
	public String rmCount;
	/** 收人树 */
	@SerializedName("f_num")
	public String srCount;
	/** 展览厅信息 */
	@SerializedName("fmsg_add")
	public String srMsgCount;
	@SerializedName("r_add")
	public String rmAdd;
	
	public int getRmCount() {
		return CommonTools.string2int(rmCount);
	}

	public int getSrCount() {
		return CommonTools.string2int(srCount);
	}

	public int getRmAdd() {
		return CommonTools.string2int(rmAdd);
	}

	/**
	 * Parses srMsgCount, which comes from the fmsg_add key.
	 */
	public int getSrMsgCount() {
		return CommonTools.string2int(srMsgCount);
	}

}
