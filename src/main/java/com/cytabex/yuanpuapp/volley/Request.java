package com.cytabex.yuanpuapp.volley;

/**
 * Base class for all network requests.
 *
 * @param <T> The type of parsed response this request expects.
 */
public abstract class Request<T> {

	/**
	 * Supported request methods.
	 */
	public interface Method {
		int GET = 0;
	}

	protected final int mMethod;
	protected final String mUrl;
	protected final Response.ErrorListener mErrorListener;

	public Request(int method, String url, Response.ErrorListener listener) {
		mMethod = method;
		mUrl = url;
		mErrorListener = listener;
	}

	/**
	 * Subclasses must implement this to parse the raw network response and return an appropriate
	 * response type.
	 */
	protected abstract Response<T> parseNetworkResponse(NetworkResponse response);
}
