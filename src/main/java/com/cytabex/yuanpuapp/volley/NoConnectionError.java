package com.cytabex.yuanpuapp.volley;

/**
 * Indicates that there was a network error when trying to connect to the server
 * (usually meaning Internet was not connected).
 */
public class NoConnectionError extends NetworkError {
	public NoConnectionError() {
		super();
	}

	/**
	 * reason is kept as the underlying cause.
	 */
	public NoConnectionError(Throwable reason) {
		super(reason);
	}
}
