package com.cytabex.yuanpuapp.main;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析语音听写结果。
 * The result is {"ws":[{"cw":[{"w":"词"}, ...]}, ...]}: one "ws" entry per word, whose "cw" lists
 * candidates, best first.
 */
public class JsonParser {

	/**
	 * Joins the first candidate of every word, e.g. {"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]}
	 * gives "你好。". Text that is not such JSON gives "".
	 */
	public static String parseIatResult(String json) {
		StringBuilder ret = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				if (items.length() > 0) {
					ret.append(items.getJSONObject(0).optString("w"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret.toString();
	}
}
