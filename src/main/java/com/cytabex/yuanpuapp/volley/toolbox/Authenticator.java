package com.cytabex.yuanpuapp.volley.toolbox;

import com.cytabex.yuanpuapp.volley.AuthFailureError;

/**
 * An interface for interacting with auth tokens.
 */
public interface Authenticator {
	/** Synchronously retrieves an auth token. */
	public String getAuthToken() throws AuthFailureError;

	/**
	 * Invalidates the provided auth token.
	 * 
	 * @param authToken
	 *            The auth token to invalidate.
	 */
	public void invalidateAuthToken(String authToken);
}
