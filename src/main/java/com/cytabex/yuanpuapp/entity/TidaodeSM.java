package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * @ClassName: TidaodeSM
 * @Description: 成员
 */
public class TidaodeSM implements Serializable{
	/**serialVersionUID*/
	private static final long serialVersionUID = 4612627068217856424L;
	/**
	 * ID : 推到的ID<br>
	 * UserName : 用户姓名<br>
	 * HeadPhoto : 用户头像<br>
	 * Zimu : 用户姓名大写字母<br>
	 * MemberType : 0:普通好友；1:公子
	 */
	@SerializedName("ID")
	public String id;
	@SerializedName("UserName")
	public String userName;
	@SerializedName("HeadPhoto")
	public String headPhoto;
	@SerializedName("Zimu")
	public String zimu;
	/**
	 * A primitive int, so a missing "MemberType" leaves 0, which the doc above lists as an
	 * ordinary friend.
	 */
	@SerializedName("MemberType")
	public int memberType;
}
