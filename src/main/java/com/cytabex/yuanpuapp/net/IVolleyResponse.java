/*
 * Callback for one request: receives either the parsed result or the failure.
 */
package com.cytabex.yuanpuapp.net;

import com.cytabex.yuanpuapp.volley.VolleyError;

public interface IVolleyResponse<T> {

	public void onResponse(T t);

	public void onErrorListener(VolleyError volleyError);
}
