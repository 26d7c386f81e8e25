/*
 * Image upload result whose full address is built from two JSON strings.
 */
package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

/**
 * @ClassName: UpLoadImageResult
 * @Description: 上传图片返回
 */
public class UpLoadImageResult extends ResultMessage {

	/** value 图片Url	*/
	@SerializedName("Value")
	public String value;
	@SerializedName("Fpath")
	public String fpath;
	
	/**
	 * Joins fpath then value, each passed through CommonTools.getString: "/img/" and "a.jpg" give
	 * "/img/a.jpg".
	 */
	public String getUrl(){
		return  CommonTools.getString(fpath) + CommonTools.getString(value);
	}
}
