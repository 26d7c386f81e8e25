/*
 * One static request queue and one Gson are shared by all calls, and init must run once before any
 * request because send adds to mQueue. get, post, put and getPay only build a method, a full URL
 * and an optional body and pass them to send. send applies the server override, builds a
 * StringRequest with the pin header, tags it and queues it. Its listeners either turn the body
 * into clazz or turn a Volley error into this app's error types before calling the
 * IVolleyResponse.
 */
package com.cytabex.yuanpuapp.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.cytabex.yuanpuapp.common.Toaster;
import com.cytabex.yuanpuapp.tools.YPApplication;
import com.cytabex.yuanpuapp.volley.NetworkResponse;
import com.cytabex.yuanpuapp.volley.NoConnectionError;
import com.cytabex.yuanpuapp.volley.ParseError;
import com.cytabex.yuanpuapp.volley.ServerError;
import com.cytabex.yuanpuapp.volley.TimeoutError;
import com.cytabex.yuanpuapp.volley.VolleyError;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 网络请求（Volley）：get/getPay 把参数（调用方已 DES + UrlCode 编码）原样拼在地址后，post/put 把 json 字符串作为请求体；
 * 每个请求头带 pin（YPApplication.getPin()）。回答按 UTF-8 用 Gson 解析成 clazz，在主线程交给 onResponse；
 * 超时、连不上（同时提示 netWorkTimeOut / netWorkError）、服务器的错误状态（VolleyError.getMessage() 为服务器返回的内容，
 * 如 {"code":"2","message":...}）和解析失败交给 onErrorListener。
 */
public class GetDataManager {

	/** 服务器设置：设了这个系统属性（如 http://127.0.0.1:8080/），每个请求地址的协议、主机和端口都换成它 */
	public static final String SERVER_PROPERTY = "yuanpu.server";

	private static RequestQueue mQueue;
	private static Gson mGson = new Gson();

	/**
	 * NoCache means every request goes to the network.
	 */
	public static void init(Context context) {
		// Volley.newRequestQueue 会加载 httpclient 的类（不在类路径上），这里直接用 HurlStack
		mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		mQueue.start();
	}

	public static RequestQueue getQueue() {
		return mQueue;
	}

	public static <T> void get(String cmd, JsonObject params, IVolleyResponse<T> response, Class<T> clazz, Object tag) {
		send(Request.Method.GET, Urls.URL_HOST + cmd + getParams(params), null, response, clazz, tag);
	}

	public static <T> void post(String cmd, String json, IVolleyResponse<T> response, Class<T> clazz, Object tag) {
		send(Request.Method.POST, Urls.URL_HOST + cmd, json, response, clazz, tag);
	}

	public static <T> void put(String cmd, String json, IVolleyResponse<T> response, Class<T> clazz, Object tag) {
		send(Request.Method.PUT, Urls.URL_HOST + cmd, json, response, clazz, tag);
	}

	/**
	 * 支付接口：url 是完整地址
	 */
	public static <T> void getPay(String url, JsonObject params, IVolleyResponse<T> response, Class<T> clazz, Object tag) {
		send(Request.Method.GET, url + getParams(params), null, response, clazz, tag);
	}

	/**
	 * ?key=value&...，value 原样拼接（调用方已编码）
	 */
	private static String getParams(JsonObject params) {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			// The first pair starts with ? and each later one with &. Primitives give their bare
			// text, so {"a":"b","n":2} gives ?a=b&n=2. Arrays, objects and JSON null give their
			// JSON text, and null params give an empty string.
			for (Entry<String, JsonElement> entry : params.entrySet()) {
				JsonElement value = entry.getValue();
				sb.append(sb.length() == 0 ? "?" : "&").append(entry.getKey()).append("=")
						.append(value.isJsonPrimitive() ? value.getAsString() : value.toString());
			}
		}
		return sb.toString();
	}

	private static <T> void send(int method, String url, final String body, final IVolleyResponse<T> response,
			final Class<T> clazz, Object tag) {
		String server = System.getProperty(SERVER_PROPERTY);
		if (server != null) {
			// The pattern covers the scheme, host, optional port and the first slash after them,
			// so server must end in / to keep the path separate. A URL ending in /x?a=1 becomes
			// the server followed by x?a=1. A URL with no slash after the host is left unchanged.
			url = url.replaceFirst("^\\w+://[^/]+/", server);
		}
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String json) {
				T t;
				// A body that Gson cannot parse goes to onErrorListener as a ParseError instead of
				// to onResponse. The return keeps the two callbacks exclusive.
				try {
					t = mGson.fromJson(json, clazz);
				} catch (JsonSyntaxException e) {
					response.onErrorListener(new ParseError(e));
					return;
				}
				response.onResponse(t);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(com.android.volley.VolleyError error) {
				response.onErrorListener(getError(error));
			}
		}) {

			/**
			 * 按 UTF-8 解码；接口的回答不做 HTTP 缓存
			 */
			@Override
			protected Response<String> parseNetworkResponse(com.android.volley.NetworkResponse networkResponse) {
				// A null cache entry keeps Volley from storing the answer.
				return Response.success(new String(networkResponse.data, StandardCharsets.UTF_8), null);
			}

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers.put("pin", YPApplication.getPin());
				return headers;
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() {
				// get and getPay pass a null body, so those requests send none.
				return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
			}
		};
		// The tag lets callers cancel their requests through getQueue().cancelAll(tag).
		request.setTag(tag);
		mQueue.add(request);
	}

	private static VolleyError getError(com.android.volley.VolleyError error) {
		// Timeouts and lost connections are checked first and also show a toast. Any other error
		// that carries an HTTP answer becomes a ServerError with that status, data and headers.
		// Everything else is wrapped as it is.
		if (error instanceof com.android.volley.TimeoutError) {
			Toaster.show(YPApplication.netWorkTimeOut);
			return new TimeoutError();
		} else if (error instanceof com.android.volley.NoConnectionError) {
			Toaster.show(YPApplication.netWorkError);
			return new NoConnectionError(error);
		} else if (error.networkResponse != null) {
			return new ServerError(new NetworkResponse(error.networkResponse.statusCode, error.networkResponse.data,
					error.networkResponse.headers));
		}
		return new VolleyError(error);
	}
}
