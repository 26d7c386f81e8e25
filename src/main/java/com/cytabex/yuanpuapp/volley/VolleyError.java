package com.cytabex.yuanpuapp.volley;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class VolleyError extends Exception {
	public final NetworkResponse networkResponse;

	public VolleyError() {
		networkResponse = null;
	}

	/**
	 * The message is the body the server sent with its error status (callers read it as JSON,
	 * e.g. {"code":"2",...}).
	 */
	public VolleyError(NetworkResponse response) {
		super(response == null || response.data == null ? null : new String(response.data));
		networkResponse = response;
	}

	public VolleyError(Throwable cause) {
		super(cause);
		networkResponse = null;
	}
}
