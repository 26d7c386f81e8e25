package com.cytabex.yuanpuapp.volley;

/**
 * Indicates that the server responded with an error response.
 */
public class ServerError extends VolleyError {
	public ServerError(NetworkResponse networkResponse) {
		super(networkResponse);
	}

	/**
	 * This form carries no NetworkResponse.
	 */
	public ServerError() {
		super();
	}
}
