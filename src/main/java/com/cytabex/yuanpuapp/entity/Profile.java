/*
 * Profile question record read from JSON. Its string fields default to empty and it has a Pick
 * list of sub-options. getSort and getAsk parse sort and the exp2-backed ask through
 * CommonTools.string2int.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

import java.util.List;

/**
* @ClassName: Profile
* @Description: 完善信息实体
*/
public class Profile {
	
	/**键*/
	@SerializedName("nindex")
	public String nindex = "";
	
	@SerializedName("key2")
	public String key = "";
	
	public @SerializedName("exp2") String ask = "";

	
	/** 标题 */
	@SerializedName("title")
	public String title = "";
	
	/** 是否显示权限，如：好友，公子*/
	@SerializedName("sort")
	public String sort = "";
	
	@SerializedName("Content")
	public String Content = "";
	
	/**二级数据*/
	@SerializedName("Type")
	public List<Pick> picks;
	
	/**
	 * Sets only the five given values, so key and ask keep their empty defaults.
	 */
	public Profile(String nindex, String title, String sort, List<Pick> picks, String content) {
		super();
		this.nindex = nindex;
		this.title = title;
		this.sort = sort;
		this.picks = picks;
		this.Content = content;
	}
	
	/**
	 * Copies all seven fields but shares the same picks list; a null argument leaves every string
	 * empty and picks null.
	 */
	public Profile(Profile data) {
		if (data != null) {
			this.nindex = data.nindex;
			this.title = data.title;
			this.sort = data.sort;
			this.picks = data.picks;
			this.Content = data.Content;
			key = data.key;
			ask = data.ask;
		}
	}

	public int getSort(){
		return CommonTools.string2int(sort);
	}
	
	public int getAsk(){
		return CommonTools.string2int(ask);
	}
}
