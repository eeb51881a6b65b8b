/*
 * Tells the shared pooled client how long an idle connection may be kept, taking the value from
 * the server's Keep-Alive header.
 */
package com.pelvazo.common.http;

import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HttpContext;

final class KeepAliveHeaderStrategy implements ConnectionKeepAliveStrategy {
	public final long getKeepAliveDuration(HttpResponse response, HttpContext context) {
		// Honor 'keep-alive' header
		HeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
		while (it.hasNext()) {
			HeaderElement he = it.nextElement();
			String param = he.getName();
			String value = he.getValue();
			if (value != null && param.equalsIgnoreCase("timeout")) {
				try {
					// For Keep-Alive: timeout=5, max=100 the result is 5 × 1000 = 5000 ms. A
					// non-numeric value is skipped and the search goes on, ending at 0 if nothing
					// parses.
					return Long.parseLong(value) * 1000;
				} catch (NumberFormatException ignore) {
				}
			}
		}
		return 0;
	}
}
