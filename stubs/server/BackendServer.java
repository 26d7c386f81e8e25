package server;

import com.cytabex.yuanpuapp.tools.DESUtils;
import com.cytabex.yuanpuapp.tools.MD5;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/*
 * Stand-in for the app's backend service (the HTTP API under Urls.URL_HOST and the pay service
 * under /yppay/), which can't be had. A small HTTP server on loopback (JDK HttpServer + Gson), state
 * in memory, seeded from a JSON data file (sample: stubs/server/sample-data.json):
 *
 *   {"userKey": "...",                      key the app mixes into MD5(mobile|pwd + key) at login
 *    "accounts": [{"uid","mobile","pwd","pin"?, the 15 profile keys of INFO_KEYS, "icons":[{"ID","url"}],
 *                  "surname_num","name_num","sex_num","birthday_num", "positionSwitch", ...}],
 *    "commands": {"<Cmd>": {"records": [...], ...}}}  each command's records, in the JSON shape its
 *                                              entity reads; other keys override SPECS below
 *
 * SPECS says how a command without a handler answers from its records:
 *   "list": "list"    reply key of the paged records (pageNum/pageCount, PageIndex/PageSize or
 *                     page/count, 1-based; all records without them)
 *   "split": "tab"    records also go to the reply key that their field names
 *   "by": true        the reply is the first matching record ("that person"), else "reply" or a failure
 *   "match": {"param": "field"}   records whose field (when they have it) equals the request's param,
 *                     skipped when the param is empty or -1; with "by" an absent param is the caller's uid
 *   "first": {"param": "field"}   when the param is -1, only the records whose field equals the first
 *                     match's (the kind a tabbed list starts on, TabListBaseFrag)
 *   "search": {"param": ["field", ...]}   one of the fields contains the param
 *   "mine": "field"   only records whose field is the caller's uid
 *   "source": "<Cmd>" read another command's records
 *   "total": "sum"    reply key of the number of matching records
 *   "reply": {...}    fields every reply carries
 * The handlers do the accounts (verify codes it issues and prints, register, log in, change password or
 * mobile), the profile, image upload (served back under /img/), and the add/edit/delete commands on
 * those records. Payment orders get an order number and are never paid. Request fields encoded by
 * CommonTools.string2DesWithUrlCode are decoded with the app's DESUtils; a failure is answered with
 * HTTP 400 and {"code","message"}, which the app reads from VolleyError.getMessage(). The caller is
 * found by the "pin" header (YPApplication.getPin(): the token DLogin gave, "^^", ...).
 */
public class BackendServer {

	/** CommonTools.string2DesWithUrlCode 用的 DES 密钥 */
	static final String DES_KEY = "YOUR_KEY";
	/** YPApplication 设置的用户私钥（数据文件的 "userKey" 可替换） */
	static final String USER_KEY = "USER_KEY_PLACEHOLDER";
	/** 个人资料的 15 项，次序即 MyInfo.list 的次序（EditMineFrag 按下标读） */
	static final String[] INFO_KEYS = { "surname", "name", "sex", "nation", "birthplace", "birthday", "height",
			"weight", "isMarry", "present", "job", "company", "college", "education", "hobby" };
	/** GUpdateInfo 的 flag 数组依次对应的剩余修改次数（第 5 项婚姻不计次） */
	static final String[] NUM_KEYS = { "surname_num", "name_num", "sex_num", "birthday_num" };
	/** 每个手机号可发验证码的次数 */
	static final int MAX_CAPTCHA = 5;

	/**
	 * 每个命令的回答形状（app 的实体读的键）；数据文件的 "commands" 给出记录，也可改这里的项
	 */
	static final String SPECS = """
			{
			 "Connection":     {"list": "List", "total": "Total", "reply": {"Addcount": "0"}, "match": {"Leibie": "Yuanfenleibie"}},
			 "Search":         {"split": "tab", "list": "List", "total": "Total", "search": {"map": ["name", "Yonghuming"], "search": ["name", "Yonghuming"]},
			                    "reply": {"list0": [], "list1": [], "list2": [], "list3": [], "list4": [], "list5": []}},
			 "YList":          {"list": "list", "total": "sum", "match": {"sort": "fatesort", "type": "type", "cid": "cid"}, "first": {"sort": "fatesort"}},
			 "RRenmaiList":    {"list": "list", "total": "sum", "match": {"sort": "fatesort"}},
			 "RAddList":       {"list": "list", "total": "sum"},
			 "RAddNum":        {"reply": {"num": "0"}},
			 "SFriendList":    {"list": "list", "total": "sum", "match": {"sort": "fatesort", "type": "friendsort"}},
			 "SFFriendList":   {"list": "list", "total": "sum", "match": {"pid": "of", "sort": "fatesort", "type": "friendsort"}},
			 "SRegList":       {"list": "list"},
			 "SMsgList":       {"split": "box", "reply": {"list1": [], "list2": []}},
			 "SAddNum":        {"reply": {"regNum": 0, "msgNum": 0}},
			 "SFriendSort":    {"list": "list"},
			 "SFFriendPie":    {"by": true, "match": {"pid": "pid"}},
			 "SFFriendPay":    {"by": true, "match": {"pid": "pid"}, "reply": {"flag": "1", "price": "500"}},
			 "Friend":         {"list": "List", "total": "Total", "reply": {"Addcount": "0"}, "match": {"ShurenYonghuID": "of", "Fatetype": "Yuanfenleibie"}},
			 "THomePage":      {"by": true, "match": {"pid": "pid"}},
			 "GGetInfo":       {"by": true, "match": {"pid": "pid"}},
			 "GFortuneCurve":  {"by": true, "match": {"pid": "pid"}},
			 "CEvaluation":    {"by": true, "match": {"surname": "surname", "name": "name"}},
			 "YpEvaluation":   {"by": true, "match": {"Surname": "surname", "Name": "name"}},
			 "MHeartBeat":     {"reply": {"P00List": {"r_num": "0", "f_num": "0", "fmsg_add": "0", "r_add": "0"}}},
			 "MSquareMsg":     {"split": "kind", "reply": {"list": [], "msgList": []}},
			 "OMeetList":      {"list": "list", "total": "sum", "match": {"sort": "fatesort"}, "first": {"sort": "fatesort"}},
			 "OMsgList":       {"list": "list"},
			 "OMyMsg":         {"list": "list", "source": "OMsgList", "mine": "pid"},
			 "GList":          {"list": "list", "mine": "owner", "match": {"type": "type"}},
			 "GSearch":        {"list": "list", "match": {"type": "type"}, "search": {"str": ["title"]}},
			 "GGetDict":       {"list": "list", "match": {"type": "type"}},
			 "GTradeRecord":   {"list": "list", "mine": "owner"},
			 "GCorrectRecord": {"list": "list", "mine": "pid"},
			 "GVersion":       {},
			 "XLoveList":      {"list": "list", "match": {"sort": "sort"}},
			 "XPaySort":       {"list": "list"},
			 "LChatsList":     {"list": "list", "mine": "owner"},
			 "Chatlist":       {"list": "list", "mine": "owner"},
			 "LChatsChoose":   {"list": "list"},
			 "LChatsMember":   {"by": true, "match": {"hxid": "hxid"}},
			 "GService":       {"reply": {"answer": "您好，您的问题已收到，客服会尽快答复。"}},
			 "Notes":          {}
			}
			""";

	private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	interface Handler {
		JsonObject handle(Req r) throws Fail;
	}

	/** 失败回答：HTTP 400，内容 {"code","message"} */
	static class Fail extends Exception {
		final JsonObject reply = new JsonObject();

		Fail(int code, String message) {
			reply.addProperty("code", String.valueOf(code));
			reply.addProperty("message", message);
		}
	}

	/** 一个请求：命令、参数（已解码）、调用者账号、客户端用的服务器地址 */
	static class Req {
		String cmd;
		Map<String, String> params = new HashMap<String, String>();
		JsonObject user;
		String base;

		String get(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	private final HttpServer mServer;
	private final JsonObject mData;
	private final String mUserKey;
	private final Map<String, Handler> mHandlers = new HashMap<String, Handler>();
	private final Map<String, String> mCaptchas = new HashMap<String, String>();
	private final Map<String, Integer> mCaptchaCounts = new HashMap<String, Integer>();
	private final Set<String> mVerified = new HashSet<String>();
	private final Map<String, byte[]> mImages = new HashMap<String, byte[]>();
	private final Map<String, JsonObject> mOrders = new HashMap<String, JsonObject>();
	private final Random mRandom = new Random();
	private long mNextId = 90001;

	/**
	 * @param dataFile 种子数据（null 为空）
	 * @param port 0 为任一空闲端口
	 */
	public static BackendServer start(File dataFile, int port) throws IOException {
		JsonObject data = dataFile == null ? new JsonObject()
				: JsonParser.parseString(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8))
						.getAsJsonObject();
		return new BackendServer(data, port);
	}

	/** java server.BackendServer [data.json] [port] */
	public static void main(String[] args) throws IOException {
		BackendServer server = start(args.length > 0 ? new File(args[0]) : null,
				args.length > 1 ? Integer.parseInt(args[1]) : 0);
		System.out.println("[backend stand-in] listening at " + server.getBaseUrl());
	}

	private BackendServer(JsonObject data, int port) throws IOException {
		mData = data;
		if (!mData.has("accounts")) {
			mData.add("accounts", new JsonArray());
		}
		JsonObject commands = JsonParser.parseString(SPECS).getAsJsonObject();
		if (mData.has("commands")) {
			for (Map.Entry<String, JsonElement> e : mData.getAsJsonObject("commands").entrySet()) {
				if (!commands.has(e.getKey())) {
					commands.add(e.getKey(), new JsonObject());
				}
				for (Map.Entry<String, JsonElement> field : e.getValue().getAsJsonObject().entrySet()) {
					commands.getAsJsonObject(e.getKey()).add(field.getKey(), field.getValue());
				}
			}
		}
		mData.add("commands", commands);
		mUserKey = mData.has("userKey") ? mData.get("userKey").getAsString() : USER_KEY;
		handlers();
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** 如 http://127.0.0.1:PORT/，即服务器设置（系统属性 yuanpu.server）的值 */
	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + "/";
	}

	public void stop() {
		mServer.stop(0);
	}

	/** 最近发给这个手机号、还没验证过的验证码（也打印在标准输出） */
	public synchronized String getCaptcha(String mobile) {
		return mCaptchas.get(mobile);
	}

	/** 订单（PayCharge 的 order_no）上报过的支付结果（PayResponse 的 result），没上报过为 null */
	public synchronized String getPayReport(String orderNo) {
		JsonObject order = mOrders.get(orderNo);
		return order == null || !order.has("reported") ? null : str(order, "reported");
	}

	private void handlers() {
		/*------------------------------账号----------------------------------*/
		mHandlers.put("DGetCaptcha", r -> {
			String mobile = r.get("mobile");
			int count = mCaptchaCounts.merge(mobile, 1, Integer::sum);
			if (count > MAX_CAPTCHA) {
				Fail fail = new Fail(2, "验证码发送次数已达上限");
				fail.reply.addProperty("max", String.valueOf(MAX_CAPTCHA));
				throw fail;
			}
			String captcha = String.format("%06d", mRandom.nextInt(1000000));
			mCaptchas.put(mobile, captcha);
			System.out.println("[backend stand-in] verify code for " + mobile + ": " + captcha);
			return obj("max", String.valueOf(MAX_CAPTCHA));
		});
		mHandlers.put("DCheckCaptcha", r -> {
			String mobile = r.get("mobile");
			if (!r.get("captcha").equals(mCaptchas.get(mobile))) {
				throw new Fail(2, "验证码错误");
			}
			mCaptchas.remove(mobile);
			mVerified.add(mobile);
			return new JsonObject();
		});
		mHandlers.put("DCheckMobile", r -> obj("flag", account("mobile", r.get("mobile")) != null ? "1" : "0"));
		mHandlers.put("DRegister", r -> {
			String mobile = r.get("mobile");
			if (account("mobile", mobile) != null) {
				throw new Fail(1, "手机号已注册");
			}
			verified(mobile);
			JsonObject acc = obj("uid", newId(), "mobile", mobile, "pwd", r.get("pwd"), "fatherID", r.get("fatherID"),
					"positionSwitch", "1");
			for (String key : INFO_KEYS) {
				acc.addProperty(key, "");
			}
			for (String key : NUM_KEYS) {
				acc.addProperty(key, "1");
			}
			acc.add("icons", new JsonArray());
			mData.getAsJsonArray("accounts").add(acc);
			return new JsonObject();
		});
		// mobile、pwd 为 MD5(原文 + userKey)
		mHandlers.put("DLogin", r -> {
			for (JsonElement e : mData.getAsJsonArray("accounts")) {
				JsonObject acc = e.getAsJsonObject();
				if (md5(str(acc, "mobile")).equalsIgnoreCase(r.get("mobile"))
						&& md5(str(acc, "pwd")).equalsIgnoreCase(r.get("pwd"))) {
					if (str(acc, "pin").isEmpty()) {
						acc.addProperty("pin", UUID.randomUUID().toString().replace("-", ""));
					}
					return loginInfo(acc);
				}
			}
			throw new Fail(1, "手机号或密码错误");
		});
		mHandlers.put("DResetPwd", r -> {
			JsonObject acc = account("mobile", r.get("mobile"));
			if (acc == null) {
				throw new Fail(1, "手机号未注册");
			}
			verified(r.get("mobile"));
			acc.addProperty("pwd", r.get("pwd"));
			return new JsonObject();
		});
		// pwd 新密码原文，repwd 为 MD5(旧密码 + userKey)
		mHandlers.put("GChangePwd", r -> {
			JsonObject user = user(r);
			if (!md5(str(user, "pwd")).equalsIgnoreCase(r.get("repwd"))) {
				throw new Fail(2, "旧密码错误");
			}
			user.addProperty("pwd", r.get("pwd"));
			return new JsonObject();
		});
		// password、Newpassword 为 MD5(密码 + userKey)，Newpwd 为新密码原文
		mHandlers.put("PwdModify", r -> {
			JsonObject user = user(r);
			if (!md5(str(user, "pwd")).equalsIgnoreCase(r.get("password"))) {
				throw new Fail(2, "旧密码错误");
			}
			if (!md5(r.get("Newpwd")).equalsIgnoreCase(r.get("Newpassword"))) {
				throw new Fail(3, "两次输入密码不一致");
			}
			user.addProperty("pwd", r.get("Newpwd"));
			return new JsonObject();
		});
		mHandlers.put("DResetMobile", r -> {
			JsonObject user = user(r);
			if (account("mobile", r.get("mobile")) != null) {
				throw new Fail(1, "手机号已注册");
			}
			verified(r.get("mobile"));
			user.addProperty("mobile", r.get("mobile"));
			return new JsonObject();
		});

		/*------------------------------个人资料----------------------------------*/
		// icon 为第一张头像（MineInfoShowAct 直接加载它），icons 为全部
		mHandlers.put("GPlayerInfo", r -> {
			JsonObject user = user(r);
			JsonObject reply = obj("icon", firstIcon(user));
			reply.add("icons", icons(user).deepCopy());
			for (String key : NUM_KEYS) {
				reply.addProperty(key, str(user, key));
			}
			reply.add("list", infoRows(user));
			return reply;
		});
		mHandlers.put("GGetInfo", r -> {
			JsonObject acc = account("uid", r.get("pid"));
			if (acc == null) {
				return generic(r);
			}
			JsonObject reply = obj("icon", iconUrls(acc), "flag", "0");
			reply.add("list", infoRows(acc));
			return reply;
		});
		// list 为 [{"key","value"}...]，flag 为姓、名、性别、生日、婚姻是否改过
		mHandlers.put("GUpdateInfo", r -> {
			JsonObject user = user(r);
			for (JsonElement e : JsonParser.parseString(r.get("list")).getAsJsonArray()) {
				JsonObject row = e.getAsJsonObject();
				user.addProperty(row.get("key").getAsString(), str(row, "value"));
			}
			JsonArray flags = r.get("flag").isEmpty() ? new JsonArray() : JsonParser.parseString(r.get("flag")).getAsJsonArray();
			for (int i = 0; i < NUM_KEYS.length && i < flags.size(); i++) {
				if ("1".equals(flags.get(i).getAsString())) {
					user.addProperty(NUM_KEYS[i], String.valueOf(Math.max(0, toInt(str(user, NUM_KEYS[i])) - 1)));
				}
			}
			return new JsonObject();
		});
		// 百家姓里没有的姓氏回答 code 1（EditMineFrag、MeasurementAct 在 onResponse 里读它）
		mHandlers.put("GCheckName", r -> find(records("GCheckName"), "surname", r.get("surname")) != null ? new JsonObject()
				: obj("code", "1", "message", "此姓氏未收录"));
		mHandlers.put("XEditMarry", r -> set(user(r), "isMarry", r.get("marry")));
		mHandlers.put("XEditPlace", r -> {
			set(user(r), "present", r.get("presentPlace"));
			return set(user(r), "birthplace", r.get("birthdayPlace"));
		});
		mHandlers.put("GSetting", r -> set(user(r), "positionSwitch", r.get("value")));
		mHandlers.put("GGetSetting", r -> obj("positionSwitch", str(user(r), "positionSwitch"), "version", str(user(r), "version")));
		mHandlers.put("Coordinate", r -> {
			if (r.user != null) {
				put(r.user, "lon", r.get("Lon"), "lat", r.get("Lat"), "address", r.get("address"));
			}
			return new JsonObject();
		});

		/*------------------------------图片----------------------------------*/
		// type 1 添加，2 替换 ext 那张，3 删除 ext 那张
		mHandlers.put("GUploadImage", r -> {
			JsonArray icons = icons(user(r));
			if ("1".equals(r.get("type"))) {
				JsonArray added = new JsonArray();
				added.add(obj("ID", newId(), "url", saveImage(r)));
				added.addAll(icons);
				user(r).add("icons", added);
				return added.get(0).getAsJsonObject().deepCopy();
			}
			JsonObject icon = find(icons, "ID", r.get("ext"));
			if (icon == null) {
				throw new Fail(1, "图片不存在");
			}
			if ("2".equals(r.get("type"))) {
				return put(icon, "url", saveImage(r)).deepCopy();
			}
			icons.remove(icon);
			// 删除后 url 为现在的第一张头像（EditMineFrag 把它排到保存的头像最前）
			return obj("ID", r.get("ext"), "url", firstIcon(user(r)));
		});
		mHandlers.put("OUploadImage", r -> obj("url", saveImage(r)));

		/*------------------------------公司、学校（GSearch 为全部，GList 为我的）----------------------------------*/
		mHandlers.put("GCreate", r -> {
			for (JsonElement e : records("GSearch")) {
				if (r.get("type").equals(str(e.getAsJsonObject(), "type")) && r.get("title").equals(str(e.getAsJsonObject(), "title"))) {
					throw new Fail(1, "已存在");
				}
			}
			JsonObject company = obj("ID", newId(), "type", r.get("type"), "title", r.get("title"));
			records("GSearch").add(company);
			return joinCompany(r, company);
		});
		mHandlers.put("GAdd", r -> joinCompany(r, obj("ID", r.get("ID"), "type", r.get("type"), "title", r.get("title"))));
		// ext 为另一条的 ID 时它成为默认
		mHandlers.put("GQuit", r -> {
			removeMine(r, "GList", "ID", r.get("ID"));
			if (find(myCompanies(r), "ID", r.get("ext")) != null) {
				setDefaultCompany(r, r.get("ext"));
			}
			return obj("ID", r.get("ID"));
		});
		mHandlers.put("GSetDefault", r -> {
			setDefaultCompany(r, r.get("ID"));
			return obj("ID", r.get("ID"));
		});

		/*------------------------------广场消息、纠错----------------------------------*/
		mHandlers.put("OMsgCreate", r -> {
			JsonObject msg = put(record(r), "msgID", newId(), "pid", str(user(r), "uid"), "name", fullName(user(r)),
					"icon", firstIcon(user(r)), "sex", str(user(r), "sex"), "ptime", now(), "pend", r.get("time"), "flag", "1");
			JsonArray list = new JsonArray();
			list.add(msg);
			list.addAll(records("OMsgList"));
			spec("OMsgList").add("records", list);
			return obj("ID", str(msg, "msgID"));
		});
		mHandlers.put("OMsgDelete", r -> {
			remove(records("OMsgList"), "msgID", r.get("msgID"));
			return new JsonObject();
		});
		// 纠错记录给被纠错的人（pid）看，name 为纠错人
		mHandlers.put("TCorrection", r -> {
			records("GCorrectRecord").add(obj("owner", str(user(r), "uid"), "pid", r.get("pid"),
					"name", fullName(user(r)), "str", r.get("str"), "date", now()));
			return new JsonObject();
		});
		mHandlers.put("Notes", r -> {
			String month = r.get("Pbegin").length() >= 7 ? r.get("Pbegin").substring(0, 7) : r.get("Pbegin");
			JsonArray list = new JsonArray();
			int count = 0;
			for (JsonElement e : records("Notes")) {
				if (str(e.getAsJsonObject(), "Date").startsWith(month)) {
					list.add(e);
					count += toInt(str(e.getAsJsonObject(), "Money"));
				}
			}
			JsonObject reply = obj("Count", String.valueOf(count));
			reply.add("List", list);
			return reply;
		});

		/*------------------------------聊天、群组（LChatsList 为聊天列表，LChatsMember 为群）----------------------------------*/
		// 两人的列表里各有这个单聊（收消息的一方重新取列表时看到）
		mHandlers.put("LChatCreate", r -> {
			chatRow(str(user(r), "uid"), r.get("pid"));
			chatRow(r.get("pid"), str(user(r), "uid"));
			return new JsonObject();
		});
		// member 为 "创建者,成员,..."
		mHandlers.put("LChatsCreate", r -> {
			String hxid = r.get("hxid");
			remove(records("LChatsMember"), "hxid", hxid);
			removeMine(r, "LChatsList", "hxid", hxid);
			JsonObject group = obj("hxid", hxid, "mid", str(user(r), "uid"), "flag", "0");
			group.add("list", new JsonArray());
			StringBuilder title = new StringBuilder();
			for (String pid : r.get("member").split(",")) {
				if (!pid.isEmpty()) {
					group.getAsJsonArray("list").add(member(pid));
					title.append(title.length() == 0 ? "" : "、").append(str(person(pid), "name"));
				}
			}
			group.addProperty("title", title.toString());
			records("LChatsMember").add(group);
			for (JsonElement e : group.getAsJsonArray("list")) {
				groupRow(str(e.getAsJsonObject(), "ID"), hxid, title.toString());
			}
			return new JsonObject();
		});
		// pid 为 "id,id,..."，flag 1 加入，2 移出
		mHandlers.put("LChatsEdit", r -> {
			JsonObject group = group(r);
			JsonArray members = group.getAsJsonArray("list");
			for (String pid : r.get("pid").split(",")) {
				remove(members, "ID", pid);
				if ("1".equals(r.get("flag")) && !pid.isEmpty()) {
					members.add(member(pid));
					groupRow(pid, r.get("hxid"), str(group, "title"));
				} else {
					JsonArray rows = records("LChatsList");
					for (int i = rows.size() - 1; i >= 0; i--) {
						if (pid.equals(str(rows.get(i).getAsJsonObject(), "owner"))
								&& r.get("hxid").equals(str(rows.get(i).getAsJsonObject(), "hxid"))) {
							rows.remove(i);
						}
					}
				}
			}
			return new JsonObject();
		});
		mHandlers.put("LChatsTitle", r -> {
			group(r).addProperty("title", r.get("title"));
			for (JsonElement e : records("LChatsList")) {
				if (r.get("hxid").equals(str(e.getAsJsonObject(), "hxid"))) {
					e.getAsJsonObject().addProperty("title", r.get("title"));
				}
			}
			return new JsonObject();
		});
		// type 2 退出群（hxid 为群），1 删除单聊（hxid 为 chatID）
		mHandlers.put("LChatsDelete", r -> {
			if ("2".equals(r.get("type"))) {
				removeMine(r, "LChatsList", "hxid", r.get("hxid"));
				JsonObject group = find(records("LChatsMember"), "hxid", r.get("hxid"));
				if (group != null) {
					remove(group.getAsJsonArray("list"), "ID", str(user(r), "uid"));
				}
			} else {
				removeMine(r, "LChatsList", "chatID", r.get("hxid"));
			}
			return new JsonObject();
		});
		// 群消息免打扰：value 1 开，0 关
		mHandlers.put("LSetting", r -> set(group(r), "flag", r.get("value")));

		/*------------------------------熟人圈、人脉----------------------------------*/
		// 处理熟人请求：flag 1 同意，0 拒绝（记为 "2"）
		mHandlers.put("SMsgDeal", r -> {
			JsonObject msg = find(records("SMsgList"), "ID", r.get("ID"));
			if (msg == null) {
				throw new Fail(1, "消息不存在");
			}
			boolean agree = "1".equals(r.get("flag"));
			msg.addProperty("flag", agree ? "1" : "2");
			return obj("message", agree ? "已同意" : "已拒绝");
		});
		// type 1 请求添加（等待对方验证），2 同意对方的请求（成为熟人）
		mHandlers.put("SAddFriend", r -> {
			JsonObject reg = find(records("SRegList"), "pid", r.get("ID"));
			if ("1".equals(r.get("type"))) {
				if (reg != null) {
					reg.addProperty("flag", "3");
				}
			} else {
				JsonObject friend = person(r.get("ID")).deepCopy();
				remove(records("SRegList"), "pid", r.get("ID"));
				records("SFriendList").add(put(friend, "friendsort", r.get("sort"), "shuxi", r.get("shuxi")));
			}
			return new JsonObject();
		});
		// 上传通讯录：list 为 [{"name","mobile"}...]；其中注册过的人（不是自己、还不是熟人）成为可能认识的人（SRegList，flag 1 可添加）
		mHandlers.put("SContactUpload", r -> {
			String uid = str(user(r), "uid");
			for (JsonElement e : JsonParser.parseString(r.get("list")).getAsJsonArray()) {
				JsonObject acc = account("mobile", str(e.getAsJsonObject(), "mobile"));
				String pid = acc == null ? uid : str(acc, "uid");
				if (!pid.equals(uid) && find(records("SRegList"), "pid", pid) == null && find(records("SFriendList"), "pid", pid) == null) {
					records("SRegList").add(put(person(pid), "contactName", str(e.getAsJsonObject(), "name"), "flag", "1"));
				}
			}
			return new JsonObject();
		});
		mHandlers.put("SFriendChange", r -> {
			JsonObject friend = find(records("SFriendList"), "pid", r.get("pid"));
			if (friend == null) {
				throw new Fail(1, "不是熟人");
			}
			put(friend, "friendsort", r.get("sort"), "shuxi", r.get("shuxi"));
			return new JsonObject();
		});
		// flag 1 锁定，0 解锁
		mHandlers.put("SFriendLock", r -> {
			JsonObject home = find(records("THomePage"), "pid", r.get("pid"));
			if (home == null) {
				throw new Fail(1, "无数据");
			}
			return set(home, "isLock", r.get("flag"));
		});
		mHandlers.put("TAddPerson", r -> {
			if (find(records("RRenmaiList"), "pid", r.get("pid")) == null) {
				records("RRenmaiList").add(person(r.get("pid")).deepCopy());
			}
			// 引进后成为人脉：对方主页的 flag 由 -1（陌生人）变为 2
			JsonObject home = find(records("THomePage"), "pid", r.get("pid"));
			if (home != null && "-1".equals(str(home, "flag"))) {
				home.addProperty("flag", "2");
			}
			return new JsonObject();
		});
		mHandlers.put("SAddClear", r -> set(reply("SAddNum"), "msgNum", "0"));
		mHandlers.put("RAddClear", r -> set(reply("RAddNum"), "num", "0"));
		// 客服：回答第一条问题（question）出现在所问内容里的记录，否则用 reply 的默认回答
		mHandlers.put("GService", r -> {
			for (JsonElement e : records("GService")) {
				if (r.get("map").contains(str(e.getAsJsonObject(), "question"))) {
					return e.getAsJsonObject().deepCopy();
				}
			}
			return reply("GService").deepCopy();
		});

		/*------------------------------支付（只下单，从不付款）----------------------------------*/
		mHandlers.put("PayCharge", r -> {
			String orderNo = "YP" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
			mOrders.put(orderNo, new JsonObject());
			JsonObject charge = obj("id", "ch_" + newId(), "order_no", orderNo, "amount", r.get("amount"), "channel", r.get("channel"));
			charge.addProperty("paid", false);
			return obj("order_no", orderNo, "charge", charge.toString());
		});
		mHandlers.put("PayResponse", r -> {
			JsonObject order = mOrders.get(r.get("order_no"));
			if (order == null) {
				throw new Fail(1, "订单不存在");
			}
			return set(order, "reported", r.get("result"));
		});
		mHandlers.put("GetPayment", r -> {
			String bizTrackNo = "B" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + newId();
			String cupSeqNo = String.valueOf(100000000000L + mNextId++);
			return obj("Code", "1", "Message", "", "cupSeqNo", cupSeqNo, "bizTrackNo", bizTrackNo);
		});
		// code 0 未支付（失败），1 成功，3 支付中；这里的订单都没付
		mHandlers.put("SearchRepayment", r -> obj("code", "0", "message", "未支付"));
	}

	/*------------------------------HTTP----------------------------------*/

	private synchronized void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String type = "application/json; charset=utf-8";
		byte[] out;
		String path = ex.getRequestURI().getRawPath();
		if (path.startsWith("/img/")) {
			out = mImages.get(path.substring(5));
			status = out == null ? 404 : 200;
			out = out == null ? new byte[0] : out;
			type = "image/jpeg";
		} else {
			JsonObject reply;
			try {
				Req r = request(ex);
				Handler handler = mHandlers.get(r.cmd);
				reply = handler != null ? handler.handle(r) : generic(r);
				if (!reply.has("code")) {
					reply.addProperty("code", "0");
				}
			} catch (Fail fail) {
				status = 400;
				reply = fail.reply;
			} catch (RuntimeException e) {
				status = 500;
				reply = new Fail(500, String.valueOf(e)).reply;
			}
			out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** 命令为路径的最后一段；地址里的参数逐个解码，请求体（json）的字段原样并入 */
	private Req request(HttpExchange ex) throws IOException {
		Req r = new Req();
		String[] segments = ex.getRequestURI().getRawPath().split("/");
		r.cmd = segments.length == 0 ? "" : segments[segments.length - 1];
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					r.params.put(pair.substring(0, i), decode(URLDecoder.decode(pair.substring(i + 1), "UTF-8")));
				}
			}
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		if (!body.trim().isEmpty()) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				r.params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
			}
		}
		String pin = ex.getRequestHeaders().getFirst("pin");
		String token = pin == null ? "" : pin.split("\\^\\^")[0];
		r.user = token.isEmpty() ? null : account("pin", token);
		r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
		return r;
	}

	/** CommonTools.string2DesWithUrlCode 的逆：DES 解密得 Base64 文本，再解出原文；不是这种编码的值原样返回 */
	static String decode(String value) {
		try {
			return new String(Base64.getDecoder().decode(DESUtils.decode(DES_KEY, value)), StandardCharsets.UTF_8);
		} catch (Exception e) {
			return value;
		}
	}

	/*------------------------------数据文件驱动的命令----------------------------------*/

	private JsonObject generic(Req r) throws Fail {
		if (!mData.getAsJsonObject("commands").has(r.cmd)) {
			System.out.println("[backend stand-in] no data for command " + r.cmd);
			return new JsonObject();
		}
		JsonObject spec = spec(r.cmd);
		JsonObject reply = spec.has("reply") ? spec.getAsJsonObject("reply").deepCopy() : new JsonObject();
		List<JsonObject> hits = hits(r, spec);
		if (spec.has("by")) {
			if (hits.isEmpty() && !spec.has("reply")) {
				throw new Fail(1, "无数据");
			}
			if (!hits.isEmpty()) {
				for (Map.Entry<String, JsonElement> e : hits.get(0).entrySet()) {
					reply.add(e.getKey(), e.getValue().deepCopy());
				}
			}
		}
		if (spec.has("split")) {
			for (JsonObject record : hits) {
				String key = str(record, spec.get("split").getAsString());
				if (!reply.has(key)) {
					reply.add(key, new JsonArray());
				}
				reply.getAsJsonArray(key).add(record);
			}
		}
		if (spec.has("list")) {
			reply.add(spec.get("list").getAsString(), page(r, hits));
		}
		if (spec.has("total")) {
			reply.addProperty(spec.get("total").getAsString(), String.valueOf(hits.size()));
		}
		return reply;
	}

	private List<JsonObject> hits(Req r, JsonObject spec) {
		String uid = r.user == null ? "" : str(r.user, "uid");
		List<JsonObject> hits = new ArrayList<JsonObject>();
		JsonArray records = spec.has("source") ? records(spec.get("source").getAsString()) : records(r.cmd);
		next: for (JsonElement e : records) {
			JsonObject record = e.getAsJsonObject();
			if (spec.has("mine") && !uid.equals(str(record, spec.get("mine").getAsString()))) {
				continue;
			}
			if (spec.has("match")) {
				for (Map.Entry<String, JsonElement> m : spec.getAsJsonObject("match").entrySet()) {
					String value = r.get(m.getKey());
					if (value.isEmpty() || "-1".equals(value)) {
						if (!spec.has("by")) {
							continue;
						}
						value = uid;
					}
					if (record.has(m.getValue().getAsString()) && !value.equals(str(record, m.getValue().getAsString()))) {
						continue next;
					}
				}
			}
			if (spec.has("search")) {
				for (Map.Entry<String, JsonElement> s : spec.getAsJsonObject("search").entrySet()) {
					String value = r.get(s.getKey());
					boolean found = value.isEmpty();
					for (JsonElement field : s.getValue().getAsJsonArray()) {
						found |= str(record, field.getAsString()).contains(value);
					}
					if (!found) {
						continue next;
					}
				}
			}
			hits.add(record);
		}
		if (spec.has("first") && !hits.isEmpty()) {
			for (Map.Entry<String, JsonElement> f : spec.getAsJsonObject("first").entrySet()) {
				String field = f.getValue().getAsString();
				String kind = str(hits.get(0), field);
				if ("-1".equals(r.get(f.getKey()))) {
					hits.removeIf(h -> !kind.equals(str(h, field)));
				}
			}
		}
		return hits;
	}

	/** 按 pageNum/pageCount、PageIndex/PageSize 或 page/count（页码从 1 起）取一页；没有分页字段取全部 */
	private JsonArray page(Req r, List<JsonObject> hits) {
		int page = toInt(first(r, "pageNum", "PageIndex", "page"));
		int size = toInt(first(r, "pageCount", "PageSize", "count"));
		int from = page > 0 && size > 0 ? (page - 1) * size : 0;
		int to = page > 0 && size > 0 ? Math.min(hits.size(), from + size) : hits.size();
		JsonArray list = new JsonArray();
		for (int i = from; i < to; i++) {
			list.add(hits.get(i));
		}
		return list;
	}

	private static String first(Req r, String... names) {
		for (String name : names) {
			if (!r.get(name).isEmpty()) {
				return r.get(name);
			}
		}
		return "";
	}

	private JsonObject spec(String cmd) {
		JsonObject commands = mData.getAsJsonObject("commands");
		if (!commands.has(cmd)) {
			commands.add(cmd, new JsonObject());
		}
		return commands.getAsJsonObject(cmd);
	}

	private JsonArray records(String cmd) {
		JsonObject spec = spec(cmd);
		if (!spec.has("records")) {
			spec.add("records", new JsonArray());
		}
		return spec.getAsJsonArray("records");
	}

	private JsonObject reply(String cmd) {
		JsonObject spec = spec(cmd);
		if (!spec.has("reply")) {
			spec.add("reply", new JsonObject());
		}
		return spec.getAsJsonObject("reply");
	}

	/** 命令的记录中属于调用者的（owner 为其 uid），同一批对象 */
	private JsonArray mine(Req r, String cmd) throws Fail {
		JsonArray mine = new JsonArray();
		String uid = str(user(r), "uid");
		for (JsonElement e : records(cmd)) {
			if (uid.equals(str(e.getAsJsonObject(), "owner"))) {
				mine.add(e);
			}
		}
		return mine;
	}

	/** owner 的聊天列表里与 pid 的单聊，已有则不加；time 为毫秒（ChatHistoryAdapter 按毫秒读） */
	private void chatRow(String owner, String pid) {
		for (JsonElement e : records("LChatsList")) {
			JsonObject row = e.getAsJsonObject();
			if (owner.equals(str(row, "owner")) && "1".equals(str(row, "type")) && pid.equals(str(row, "pid"))) {
				return;
			}
		}
		JsonObject person = person(pid);
		records("LChatsList").add(obj("owner", owner, "chatID", newId(), "pid", pid, "name", str(person, "name"),
				"icon", str(person, "icon"), "sex", str(person, "sex"), "time", String.valueOf(System.currentTimeMillis()), "type", "1"));
	}

	/** owner 的聊天列表里的群 hxid，已有则不加 */
	private void groupRow(String owner, String hxid, String title) {
		for (JsonElement e : records("LChatsList")) {
			if (owner.equals(str(e.getAsJsonObject(), "owner")) && hxid.equals(str(e.getAsJsonObject(), "hxid"))) {
				return;
			}
		}
		records("LChatsList").add(obj("owner", owner, "chatID", newId(), "hxid", hxid, "title", title,
				"time", String.valueOf(System.currentTimeMillis()), "type", "2"));
	}

	private void removeMine(Req r, String cmd, String field, String value) throws Fail {
		for (JsonElement e : mine(r, cmd)) {
			if (value.equals(str(e.getAsJsonObject(), field))) {
				records(cmd).remove(e);
			}
		}
	}

	/*------------------------------帮助----------------------------------*/

	private JsonObject account(String field, String value) {
		return find(mData.getAsJsonArray("accounts"), field, value);
	}

	private JsonObject user(Req r) throws Fail {
		if (r.user == null) {
			throw new Fail(-1, "请先登录");
		}
		return r.user;
	}

	/** DRegister、DResetPwd、DResetMobile 前须经 DCheckCaptcha 验证过这个手机号（用一次） */
	private void verified(String mobile) throws Fail {
		if (!mVerified.remove(mobile)) {
			throw new Fail(3, "请先验证手机号");
		}
	}

	private String md5(String plain) {
		return MD5.getMD5(plain + mUserKey);
	}

	private JsonObject loginInfo(JsonObject acc) {
		JsonObject info = new JsonObject();
		for (String key : new String[] { "uid", "pin", "sex", "birthday", "isMarry", "mobile", "birthplace", "present",
				"college", "company", "version", "hxids", "positionSwitch" }) {
			info.addProperty(key, str(acc, key));
		}
		return put(info, "name", fullName(acc), "firstName", str(acc, "surname"), "givenName", str(acc, "name"),
				"icon", iconUrls(acc));
	}

	private JsonArray infoRows(JsonObject acc) {
		JsonArray rows = new JsonArray();
		for (String key : INFO_KEYS) {
			rows.add(obj("key", key, "value", str(acc, key)));
		}
		return rows;
	}

	private String fullName(JsonObject acc) {
		return str(acc, "surname") + str(acc, "name");
	}

	private JsonArray icons(JsonObject acc) {
		if (!acc.has("icons")) {
			acc.add("icons", new JsonArray());
		}
		return acc.getAsJsonArray("icons");
	}

	/** 头像地址，逗号分隔（CommonTools.getHeaderImages 的格式） */
	private String iconUrls(JsonObject acc) {
		StringBuilder urls = new StringBuilder();
		for (JsonElement e : icons(acc)) {
			urls.append(urls.length() == 0 ? "" : ",").append(str(e.getAsJsonObject(), "url"));
		}
		return urls.toString();
	}

	private String firstIcon(JsonObject acc) {
		return icons(acc).size() == 0 ? "" : str(icons(acc).get(0).getAsJsonObject(), "url");
	}

	/** 某人的名片：注册用户取账号，否则取数据里第一条 pid 为他、有名字的记录 */
	private JsonObject person(String pid) {
		JsonObject acc = account("uid", pid);
		if (acc != null) {
			return obj("pid", pid, "name", fullName(acc), "icon", firstIcon(acc), "sex", str(acc, "sex"));
		}
		for (String cmd : new ArrayList<String>(mData.getAsJsonObject("commands").keySet())) {
			for (JsonElement e : records(cmd)) {
				if (pid.equals(str(e.getAsJsonObject(), "pid")) && e.getAsJsonObject().has("name")) {
					return e.getAsJsonObject();
				}
			}
		}
		return obj("pid", pid);
	}

	/** 群成员（GroupMembers 的键） */
	private JsonObject member(String pid) {
		JsonObject person = person(pid);
		return obj("ID", pid, "name", str(person, "name"), "icon", str(person, "icon"), "fatevalue", str(person, "fatevalue"));
	}

	private JsonObject group(Req r) throws Fail {
		JsonObject group = find(records("LChatsMember"), "hxid", r.get("hxid"));
		if (group == null) {
			throw new Fail(1, "群不存在");
		}
		if (!group.has("list")) {
			group.add("list", new JsonArray());
		}
		return group;
	}

	private JsonArray myCompanies(Req r) throws Fail {
		return mine(r, "GList");
	}

	/** 加入公司/学校：成为我的一条，我这一类的第一条为默认 */
	private JsonObject joinCompany(Req r, JsonObject company) throws Fail {
		boolean first = true;
		for (JsonElement e : myCompanies(r)) {
			if (str(company, "ID").equals(str(e.getAsJsonObject(), "ID"))) {
				return obj("ID", str(company, "ID"));
			}
			first &= !str(company, "type").equals(str(e.getAsJsonObject(), "type"));
		}
		records("GList").add(put(company.deepCopy(), "owner", str(user(r), "uid"), "isDefault", "0"));
		if (first) {
			setDefaultCompany(r, str(company, "ID"));
		}
		return obj("ID", str(company, "ID"));
	}

	/** 我这一类中只有 id 那条为默认并排到最前，资料里的公司（type 1）或学校随之改变 */
	private void setDefaultCompany(Req r, String id) throws Fail {
		JsonObject chosen = find(myCompanies(r), "ID", id);
		if (chosen == null) {
			return;
		}
		for (JsonElement e : myCompanies(r)) {
			if (str(chosen, "type").equals(str(e.getAsJsonObject(), "type"))) {
				e.getAsJsonObject().addProperty("isDefault", e == chosen ? "1" : "0");
			}
		}
		// 默认的排在最前（CompanyShowAdapter 退出默认那条时把第 2 条定为新的默认）
		JsonArray sorted = new JsonArray();
		sorted.add(chosen);
		for (JsonElement e : records("GList")) {
			if (e != chosen) {
				sorted.add(e);
			}
		}
		spec("GList").add("records", sorted);
		user(r).addProperty("1".equals(str(chosen, "type")) ? "company" : "college", str(chosen, "title"));
	}

	/** 请求参数做成一条记录 */
	private JsonObject record(Req r) {
		JsonObject record = new JsonObject();
		for (Map.Entry<String, String> e : r.params.entrySet()) {
			record.addProperty(e.getKey(), e.getValue());
		}
		return record;
	}

	/** 存下请求里的图片（stream，Base64），返回客户端取图的地址 */
	private String saveImage(Req r) throws Fail {
		byte[] image;
		try {
			image = Base64.getMimeDecoder().decode(r.get("stream"));
		} catch (IllegalArgumentException e) {
			throw new Fail(1, "图片数据错误");
		}
		String name = newId() + ".jpg";
		mImages.put(name, image);
		return r.base + "img/" + name;
	}

	/** 设一项，回答空的成功 */
	private static JsonObject set(JsonObject object, String key, String value) {
		object.addProperty(key, value);
		return new JsonObject();
	}

	/** 键、值、键、值…… */
	private static JsonObject obj(String... keyValues) {
		return put(new JsonObject(), keyValues);
	}

	private static JsonObject put(JsonObject object, String... keyValues) {
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			object.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return object;
	}

	private static JsonObject find(JsonArray array, String field, String value) {
		for (JsonElement e : array) {
			if (value.equals(str(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static void remove(JsonArray array, String field, String value) {
		JsonObject found;
		while ((found = find(array, field, value)) != null) {
			array.remove(found);
		}
	}

	private static String str(JsonObject object, String key) {
		JsonElement e = object.get(key);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private String newId() {
		return String.valueOf(mNextId++);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
