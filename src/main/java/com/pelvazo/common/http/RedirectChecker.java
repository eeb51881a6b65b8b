/*
 * Follows a redirect chain one hop at a time on a background task until a URL matches the set
 * pattern. Each hop is a GET on a fresh client with automatic redirects turned off. Location
 * values from 3xx replies are recorded in visitedUrls to detect loops. Every probed step is
 * published as progress, and the last step is the task's result.
 */
package com.pelvazo.common.http;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;

import com.pelvazo.common.task.AsyncTaskBase;

public class RedirectChecker extends AsyncTaskBase {
	
	private int maxRedirects = 20;
	private Pattern pattern;
	private String startUrl;
	private Set<String> visitedUrls = new HashSet<String>();

	public RedirectChecker(String url) {
		startUrl = url;
	}
	
	public final void setPattern(String p) {
		pattern = Pattern.compile(p);
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		
		// Only the first argument is used, and args must be a String array.
		String url = ((String[])args)[0];
		RedirectStep finalStep = new RedirectStep();
		finalStep.nextUrl = url;
		// The seed step is marked 200 so the first success check passes. With no pattern set, the
		// loop ends at once and returns this seed step with nextUrl equal to the input.
		finalStep.statusCode = 200;
		
		// initialize loop conditions
		boolean finished = false;				
		int count = 0;
		
		while (!finished) {
			// if the previous step was not successful, stop
			if (!finalStep.isSuccessful()) {
				finished = true;
				break;
			}
			
			// if we have already visited the max number of URLs, stop
			if (count >= maxRedirects) {
				finished = true;
				break;
			}
			
			// if there is no pattern, no next URL, or the current URL matches it, stop
			if (pattern == null || finalStep.nextUrl == null || pattern.matcher(finalStep.nextUrl).matches()) {
				finished = true;
				break;
			}
			
			// probe the URL
			finalStep = probeUrl(finalStep.nextUrl); 
			count++;
			publishProgress(new RedirectStep[]{finalStep});
		}
		
		return finalStep;
	}
	
	private RedirectStep probeUrl(String url) {
		
		RedirectStep rStep = new RedirectStep();
		
		if (TextUtils.isEmpty(url)) {			
			rStep.exception = new Exception("URL for this step is blank");
		} else {
		
			HttpClient client = HttpUtils.createClient();
			HttpClientParams.setRedirecting(client.getParams(), false);
			HttpGet request = HttpUtils.getRequest(url, startUrl);
			try {
				HttpResponse response = client.execute(request);
				rStep.statusCode = response.getStatusLine().getStatusCode();
				
				// A non-3xx reply such as 200 leaves nextUrl null, which ends the loop on the next
				// pass. A 3xx reply without Location throws inside the try and is stored as the
				// step's exception.
				if (rStep.statusCode >= 300 && rStep.statusCode < 400) {
					
					Header nextHeader 	= response.getFirstHeader("Location");
					rStep.nextUrl 		= nextHeader.getValue();
					// The start URL is never added, so a chain A → B → A is flagged only when B
					// comes back a second time.
					if (!visitedUrls.add(rStep.nextUrl)) {
						rStep.inLoop = true;
					}
					
				} 
					
			} catch (Exception ex) {
				rStep.exception = ex;
			} finally {
				client.getConnectionManager().shutdown();
			}
		
		}
		
		return rStep;
	}
	
	
}
