package com.cytabex.yuanpuapp.volley.toolbox;

import com.cytabex.yuanpuapp.volley.Cache;
import com.cytabex.yuanpuapp.volley.NetworkResponse;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Utility methods for parsing HTTP headers.
 */
public class HttpHeaderParser {

	/**
	 * Extracts a {@link Cache.Entry} from a {@link NetworkResponse}: the Date, ETag and the
	 * freshness given by Cache-Control max-age or else by Expires.
	 */
	public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
		long now = System.currentTimeMillis();
		Map<String, String> headers = response.headers;
		long serverDate = parseDateAsEpoch(headers.get("Date"));
		long expires = parseDateAsEpoch(headers.get("Expires"));
		long ttl = 0;
		String cacheControl = headers.get("Cache-Control");
		if (cacheControl != null && cacheControl.contains("max-age=")) {
			String maxAge = cacheControl.substring(cacheControl.indexOf("max-age=") + 8).split("[,\\s]")[0];
			try {
				ttl = now + Long.parseLong(maxAge) * 1000;
			} catch (NumberFormatException e) {
			}
		} else if (serverDate > 0 && expires >= serverDate) {
			ttl = now + (expires - serverDate);
		}

		Cache.Entry entry = new Cache.Entry();
		entry.data = response.data;
		entry.etag = headers.get("ETag");
		entry.softTtl = ttl;
		entry.ttl = ttl;
		entry.serverDate = serverDate;
		entry.responseHeaders = headers;
		return entry;
	}

	/**
	 * Parse date in RFC1123 format, and return its value as epoch; 0 when absent or unreadable.
	 */
	private static long parseDateAsEpoch(String dateStr) {
		try {
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US).parse(dateStr).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Returns the charset specified in the Content-Type of this header, or the HTTP default
	 * (ISO-8859-1) if none can be found.
	 */
	public static String parseCharset(Map<String, String> headers) {
		String contentType = headers.get("Content-Type");
		if (contentType != null) {
			for (String param : contentType.split(";")) {
				String[] pair = param.trim().split("=");
				if (pair.length == 2 && pair[0].equals("charset")) {
					return pair[1];
				}
			}
		}
		return "ISO-8859-1";
	}
}
