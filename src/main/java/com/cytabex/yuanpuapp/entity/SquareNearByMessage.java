package com.cytabex.yuanpuapp.entity;

import com.google.gson.annotations.SerializedName;
import com.cytabex.yuanpuapp.utils.CommonTools;

public class SquareNearByMessage {
	/**
	 * Only the value 1 marks the message as not finished; see isFinish.
	 */
	@SerializedName("flag") public String flag;
	/**msgid	信息ID	*/
	@SerializedName("msgID") public String msgid;
	/**pid	用户id	*/
	@SerializedName("pid") public String id;
	/**name	公益，警告	*/
	@SerializedName("name") public String name;
	/**content	提醒或规划内容	*/
	@SerializedName("content") public String content;
	/**ptime	发送时间，只做显示用	*/
	@SerializedName("ptime") public String ptime;
	/**address	所在地点	*/
	@SerializedName("address") public String address;
	@SerializedName("icon") public String icon;
	/**pend	此信息到期	*/
	@SerializedName("pend") public String pend;
	/**score	此信息相性值	*/
	@SerializedName("fatevalue") public String score;
	/**pictures	信息发送的照片	*/
	@SerializedName("pictures") public String pictures;
	
	/**
	 * Finished unless flag parses to exactly 1, so any other parsed value, such as 0 or 2, counts
	 * as finished.
	 */
	public boolean isFinish(){
		return !(1 == CommonTools.string2int(flag));
	}
}
