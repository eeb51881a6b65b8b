/*
 * Collects a text log of timings and the response body for each request, then hands it to a
 * ProfileLogWriter when the request ends. beginRequest opens the log and enables the mark methods,
 * each of which records the wall-clock time. logResponse turns the marks into durations, and
 * endRequest closes the entry and writes it.
 */
package com.pelvazo.common.twapi;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.http.NameValuePair;

public final class ApiRequestProfiler {
	
	/**
	 * Set by beginRequest; until then every mark, logResponse and endRequest does nothing.
	 */
	private boolean enabled;
	private ProfileLogWriter logWriter;

	private StringBuffer log;
	private String requestUrl;
	/**
	 * Millisecond timestamps. beginRequest does not reset them, so a value left from an earlier
	 * request stays until it is marked again.
	 */
	private long requestStart, responseStart, downloadStart, downloadEnd, parseStart, parseEnd;

	public ApiRequestProfiler(ProfileLogWriter logWriter) {
		this.logWriter = logWriter;
	}

	public final void beginRequest(String url) {
		beginRequest(url, null);
	}
	
	public final void beginRequest(String url, List<NameValuePair> postParams) {
		requestUrl = url;
		log = new StringBuffer();
		log.append("================================================================\n");
		log.append("BEGIN API REQUEST:       ").append(url).append("\n");
		
		log.append("TIME:                    ");
		// The begin time is printed in GMT using the full date and time styles.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT")); 
		DateFormat df = DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL); 
		df.setCalendar(cal);
		log.append(df.format(cal.getTime()).toString()).append("\n");
		
		// Each POST param is printed as name=value followed by "&".
		if (postParams != null) {
			log.append("POST VARS:               ");
			for (NameValuePair k : postParams) {
				log.append(k.getName()).append("=").append(k.getValue()).append("&");
			}
			log.append('\n');
		}
		enabled = true;
	}
	
	public final void endRequest() {
		if (enabled) {		
			log.append("END API REQUEST:         ").append(requestUrl).append("\n");
			log.append("================================================================\n\n\n");		
			logWriter.writeLog(log.toString());
		}
	}
	
	public final void markRequestStart() {
		if (enabled) {
			requestStart = System.currentTimeMillis();
		}
	}
	
	public final void markResponseStart() {
		if (enabled) {
			responseStart = System.currentTimeMillis();
		}
	}
	
	public final void markDownloadStart() {
		if (enabled) {
			downloadStart = System.currentTimeMillis();
		}
	}
	
	public final void logResponse(byte[] responseBytes) {
		if (enabled) {
			downloadEnd = System.currentTimeMillis();
			// Example: requestStart 1000, responseStart 1150, downloadStart 1160 and downloadEnd
			// 1400 give a response time of 150 ms and a download time of 240 ms. With either parse
			// mark still zero, the parse time is -1, printed as N/A, and the total is 390 ms.
			long responseTime = responseStart == 0 ? 0 : (responseStart - requestStart);
			long downloadTime = downloadEnd - downloadStart;
			long parseTime = (parseEnd == 0 || parseStart == 0) ? -1 : (parseEnd - parseStart);
			long totalTime = responseTime + downloadTime + (parseTime == -1 ? 0 : parseTime);
			
			// The body is decoded with the platform default charset.
			String response = responseBytes != null ? new String(responseBytes) : null;
			
			log.append("PERFORMANCE:\n");
			log.append("  - RESPONSE TIME:       ");
			if (responseTime == 0) {
				log.append("N/A\n");
			} else {
				log.append(responseTime).append("ms\n");
			}
			log.append("  - DOWNLOAD TIME:       ").append(downloadTime).append("ms\n");
			if (parseTime == -1) {
				log.append("  - PARSE TIME:          N/A\n");
			} else {
				log.append("  - PARSE TIME:          ").append(parseTime).append("ms\n");
			}
			log.append("  - TOTAL WORK TIME:     ").append(totalTime).append("ms\n");
			if (response == null) {
				log.append("RESPONSE:                UNAVAILABLE\n");
			} else {
				log.append("RESPONSE:                \n").append(response).append("\n");
			}
		}
	}
	
	public final void markParseStart() {
		if (enabled) {
			parseStart = System.currentTimeMillis();
		}
	}
	
	public final void markParseEnd() {
		if (enabled) {
			parseEnd = System.currentTimeMillis();
		}
	}
}
