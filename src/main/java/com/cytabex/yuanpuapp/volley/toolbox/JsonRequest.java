package com.cytabex.yuanpuapp.volley.toolbox;

import com.cytabex.yuanpuapp.volley.Request;
import com.cytabex.yuanpuapp.volley.Response;

/**
 * A request for retrieving a T type response body at a given URL that also optionally sends
 * along a JSON body in the request specified.
 *
 * @param <T> JSON type of response expected
 */
public abstract class JsonRequest<T> extends Request<T> {

	protected final Response.Listener<T> mListener;
	protected final String mRequestBody;

	public JsonRequest(int method, String url, String requestBody, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;
		mRequestBody = requestBody;
	}
}
