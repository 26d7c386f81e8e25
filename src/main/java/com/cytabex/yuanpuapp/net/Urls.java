/*
 * Holds the fixed server addresses and, in CmdGet, the relative command segments that requests are
 * sent to; DuifangInfoAct, for example, passes CmdGet.GGETINFO as the first argument of
 * GetDataManager.get. The three payment fields are complete addresses on a host other than
 * URL_HOST. Every CmdGet value ends in "/" and has no leading slash. Nothing here runs code: every
 * member is a string read at the moment a caller uses it.
 */
package com.cytabex.yuanpuapp.net;

/**
 * Used only through its static members, grouped by host: URL_HOST for the main API, the URL_PAY
 * fields for payment, and CmdGet for the segments.
 */
public class Urls {

	/**
	 * Ends in "/" while the CmdGet segments start without one, so joining the two by plain string
	 * concatenation gives exactly one separator, for example the host followed directly by
	 * "Login/".
	 */
	public static final String URL_HOST = "http://203.0.113.10/ypapinew/";
	/**
	 * Payment address on a separate host. Like the other top-level fields it is final and cannot
	 * be reassigned; URL_PAY_PHP, unlike the other two, names a script and has no trailing slash.
	 */
	public static final String URL_PAY = "http://203.0.113.4/yppay/GetPayment/";
	// 查询还款状态接口
	public static final String URL_PAY_SEARCHREPAYMENT = "http://203.0.113.4/yppay/SearchRepayment/";

	// PHP支付URL
	public static final String URL_PAY_PHP = "http://203.0.113.4/rd.php";

	/**
	 * The fields are public static but not final, so any code can reassign one and change the
	 * endpoint for every later caller. Several names look alike but carry different values:
	 * LCHATCREATE is "LChatCreate/" while LHATCREATE is "LChatsCreate/", CHATSEDIT differs from
	 * LCHATSEDIT, and GPLAYERINFO and GGETINFO share the same doc text but are different segments.
	 * Choose a constant by its value, not its name or comment.
	 */
	public static class CmdGet {
		/**
		 * LOGINQUICK and AccountQuick are separate segments, not aliases of this one.
		 */
		public static String LOGIN = "Login/";
		public static String LOGINQUICK = "LoginQuick/";
		public static String VERIFYCODE = "VerifyCode/";
		/**
		 * The name and the value differ: callers using REGIST send to "Xinxi/", so a search for
		 * the segment text will not match the field name.
		 */
		public static String REGIST = "Xinxi/";
		/**
		 * One of three similarly named segments, alongside PSW_MODIFY ("PwdModify/") and
		 * GCHANGEPWD ("GChangePwd/"); each is a distinct endpoint string.
		 */
		public static String PASSWORD_MODIFY = "PasswordModify/";
		/**
		 * MHEARTBEAT is a different segment ("MHeartBeat/"), not another name for this one.
		 */
		public static String HEART_BEAT = "HeartBeat/";
		/**
		 * Shares a prefix with HQSAIXUAN ("HqSaixuan/") and HQWS ("Hqws/"), but the three are
		 * distinct segments.
		 */
		public static String HQGUIREN = "Hqguiren/";
		/**
		 * 获取图片链接
		 */
		public static String IMAGE_FILE = "ImageFile/";

		/**
		 * 获取个人资料
		 */
		public static String YH_ZHILIAO = "YhZiliao/";
		/**
		 * 获取个人详细资料
		 */
		public static String PERSONAL_INFO = "YhZyLb/";
		/***
		 * 修改个人信息
		 */
		public static String PERSONAL_MODIFY = "Datum/";
		/**
		 * 修改头像
		 */
		public static String HEAD_IMAGE = "YhTouxiang/";
		/**
		 * 添加视频数据库记录
		 */
		public static String VIDEO = "Video/";

		/**
		 * 删除视频
		 */
		public static String DELETE_VIDEO = "DelVideo/";
		/**
		 * 修改密码
		 */
		public static String PSW_MODIFY = "PwdModify/";
		/**
		 * 备忘录
		 */
		public static String NOTES = "Notes/";

		/**
		 * 历史测试列表
		 */
		public static String HISTORY_TEST = "EvaHistory/";
		/**
		 * 独立评测
		 */
		public static String YP_EVALATION = "YpEvaluation/";
		/**
		 * 评测列表
		 */
		public static String EVALIST = "EvaList/";
		/**
		 * 班级关系
		 */
		public static String CLASS = "Class/";
		/**
		 * 邀请评测
		 */
		public static String INVITE = "Invite/";
		/**
		 * 修改坐标 出生日，性别，出生城市，每日状况 坐标
		 */
		public static String COORDINATE = "Coordinate/";

		/*------------------------------关系部分----------------------------------*/

		/**
		 * 标记关系列表
		 */
		public static String COLLECTION = "Connection/";

		/**
		 * 好友关系列表
		 */
		public static String RELATION = "Relation/";

		/**
		 * 恋人关系列表
		 */
		public static String LOVE_RELATION = "LoveRelation/";
		/**
		 * 关系解锁
		 */
		public static String FRIENDLOCK = "Friendlock/";

		/**
		 * 友谊指数关注
		 */
		public static String FRIENDFOLLOW = "Friendfollow/";

		/**
		 * 魅力排行
		 */
		public static String SFFRIENDPIE = "SFFriendPie/";

		/**
		 * 缘分指数
		 */
		public static String SFFEIENDPAY = "SFFriendPay/";

		/**
		 * 关系邀请
		 */
		public static String FRIEND = "Friend/";
		/**
		 * 亲戚排行
		 */
		public static String HQSAIXUAN = "HqSaixuan/";

		/**
		 * 良人名单
		 */
		public static String LOVELIST = "Lovelist/";
		/**
		 *  微说列表
		 */
		public static String HQWS = "Hqws/";

		/**
		 *  微说
		 */
		public static String SCWS = "Scws/";

		/**
		 *  恋人等其他关系贡献度列表,不含金额
		 */
		public static String PRICE = "Price/";

		/**
		 *  引进次人
		 */
		public static String YINJINCIREN = "YinjinCiren/";

		/**
		 *  历史报告数据（点评，推荐）
		 */
		public static String REPORT = "Report/";

		/**
		 *  问题列表数据
		 */
		public static String ASKLIST = "Asklist/";

		/**
		 *  问题内容数据
		 */
		public static String ASKDICT = "Askdict/";

		/**
		 *  保存问题评分
		 */
		public static String ASKSAVE = "Asksave/";

		/**
		 * 测试链接
		 */
		public static String ASK = "Ask/";

		/*--------------------------------关系树---------------------------------*/
		/**
		 * 关系树
		 */
		public static String GENEALOGY = "Genealogy/";

		/**
		 * 新增良人
		 */
		public static String XINZENGRM_QINGLING = "XinzengRenmaiQingling/";

		/*--------------------------------聊天部分---------------------------------*/
		/**
		 * 好友聊天置顶
		 */
		public static String CHATTOP = "Chattop/";

		/**
		 * 删除与该好友的聊天记录
		 */
		public static String CHATDELETE = "Chatdelete/";

		/**
		 * 别人向我发居天记录删除
		 */
		public static String CHATSDELETE = "Chatsdelete/";

		/**
		 * 登录接口
		 */
		public static String AccountQuick = "AccountQuick/";

		/**
		 * Undocumented segment; it is a different string from LCHATCHOOSE ("LChatsChoose/"), so
		 * the two constants are not interchangeable.
		 */
		public static String Chatschoose = "Chatschoose/";

		/** 创建群聊*/
		public static String CHATSEDIT = "Chatsedit/";

		/**群聊成员列表*/
		public static String CHATSDETAIL="Chatsdetail/";

		/**
		 * 群组成员设置群名
		 */
		public static String CHATSTITLE = "Chatstitle/";

		/*--------------------------------大师部分---------------------------------*/
		/**
		 * 大师登录
		 */
		public static String DLOGIN = "DLogin/";

		/**
		 * 修改绑定手机
		 */
		public static String DRESETMOBILE = "DResetMobile/";

		/**
		 * 检查手机
		 */
		public static String DCHECKMOBILE = "DCheckMobile/";

		/*--------------------------------大师部分-------------------------------------------*/
		/**
		 * 大师信息
		 */
		public static String GPLAYERINFO = "GPlayerInfo/";
		/**
		 * 上传头像
		 */
		public static String GUPLOADIMAGE = "GUploadImage/";

		/**
		 * 修改大师信息
		 */
		public static String GUPDATEINFO = "GUpdateInfo/";

		/**
		 * 大师性格标签
		 */
		public static String GGETDICT = "GGetDict/";

		/**
		 * 摇一摇组队
		 */
		public static String GCREATE = "GCreate/";

		/**
		 * 大师列表
		 */
		public static String GLIST = "GList/";

		/**
		 * 大师邀请
		 */
		public static String GSEARCH = "GSearch/";

		/**
		 * 大师设为绑定
		 */
		public static String GSETDEFAULT = "GSetDefault/";

		/**
		 * 大师添加
		 */
		public static String GADD = "GAdd/";


		/**
		 * 大师离开或解散
		 */
		public static String GQUIT = "GQuit/";

		/**
		 * 绑定大师人生曲线
		 */
		public static String GFORTUNECURVE = "GFortuneCurve/";

		/**
		 * 修改密码
		 */
		public static String GCHANGEPWD = "GChangePwd/";

		/**
		 * 修改大师设置
		 */
		public static String GSETTING = "GSetting/";

		/**
		 *  获取大师设置
		 */
		public static String GGETSETTING = "GGetSetting/";

		/**
		 * 大师信息
		 */
		public static String GGETINFO = "GGetInfo/";

		/**
		 * 推荐纠错
		 */
		public static String TCORRECTION = "TCorrection/";

		/**
		 * 我发送的纠错
		 */
		public static String GCORRECTRECORD = "GCorrectRecord/";

		/**
		 * 钱包流水
		 */
		public static String GTRADERECORD = "GTradeRecord/";

		/**
		 * 检查升级
		 */
		public static String GVERSION = "GVersion/";

		/**
		 * 同好会列表
		 */
		public static String OMEETLIST = "OMeetList/";

		/**
		 * 消息列表
		 */
		public static String OMSGLIST = "OMsgList/";

		/**
		 * 同好会消息图片
		 */
		public static String OUPLOADIMAGE = "OUploadImage/";

		/**
		 * 同好会创建消息
		 */
		public static String OMSGCREATE = "OMsgCreate/";

		/**
		 * 我的消息
		 */
		public static String OMYMSG = "OMyMsg/";

		/**
		 * 同好会删除消息
		 */
		public static String OMSGDELETE = "OMsgDelete/";

		/**
		 * 同好会检查名字
		 */
		public static String GCHECKNAME = "GCheckName/";

		/**
		 * 大师评测
		 */
		public static String CEVALUATION = "CEvaluation/";

		/**
		 * 同好广场
		 */
		public static String MSQUAREMSG = "MSquareMsg/";

		/**
		 * 同好心跳
		 */
		public static String MHEARTBEAT = "MHeartBeat/";

		/**
		 * 修改婚姻状态
		 */
		public static String XEDITMARRY = "XEditMarry/";

		/**
		 * 修改工作地点
		 */
		public static String XEDITPLACE = "XEditPlace/";

		/**
		 * 良人明细
		 */
		public static String XPAYSORT = "XPaySort/";

		/**
		 * 缘分指数评论
		 */
		public static String XLOVELIST = "XLoveList/";

		/**
		 * 解读关系锁
		 */
		public static String SFRIENDLOCK = "SFriendLock/";

		/**
		 * 添加联系人
		 */
		public static String TADDPERSON = "TAddPerson/";

		/**
		 * 群组聊天列表
		 */
		public static String LCHATLIST = "LChatsList/";

		/**
		 * 修改群组，点击确认+圆圈，头像
		 */
		public static String LCHATCHOOSE = "LChatsChoose/";

		/**
		 * 群组成员更改,点击确认-成员
		 */
		public static String LHATCREATE = "LChatsCreate/";

		/**
		 * 群组成员
		 */
		public static String LCHATMEMBER = "LChatsMember/";

		/**
		 * 群组创建
		 */
		public static String LCHATCREATE = "LChatCreate/";

		/**
		 * 群组设置群名
		 */
		public static String LCHATSTITLE = "LChatsTitle/";
		/**
		 * 群组分享
		 */
		public static String LCHATSEDIT = "LChatsEdit/";

		/**
		 * 群组删除
		 */
		public static String LCHATSDELETE = "LChatsDelete/";

		/**
		 * 获取亲友服务人员列表
		 */
		public static String GSERVICE= "GService/";

		/**
		* 确认升级
		*/
		public static String YLIST= "YList/";
		/**
		 * 搜索
		 */
		public static String SEARCH= "Search/";
	}
}
