package com.cytabex.yuanpuapp.volley.toolbox;

import com.cytabex.yuanpuapp.volley.NetworkResponse;
import com.cytabex.yuanpuapp.volley.ParseError;
import com.cytabex.yuanpuapp.volley.Response;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * A request for retrieving a {@link JSONArray} response body at a given URL.
 */
public class JsonArrayRequest extends JsonRequest<JSONArray> {

    /**
     * Creates a new request.
     * @param url URL to fetch the JSON at
     * @param listener Listener to receive the JSON response
     * @param errorListener Error listener, or null to ignore errors
     */
    public JsonArrayRequest(String url, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // Always a GET with a null body.
        super(Method.GET, url, null, listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes the body using the charset read from the response headers.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Cache metadata is derived from the response headers.
            return Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Decoding and JSON failures both become a ParseError returned as an error response,
            // never thrown.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
