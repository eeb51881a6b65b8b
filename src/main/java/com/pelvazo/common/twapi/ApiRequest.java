/*
 * Runs a signed API GET request synchronously and parses the XML body into an ApiResult. The
 * constructor captures the user key and OAuth signer under the protocol's lock. execute builds the
 * signed URL, signs the HTTP request when a signer exists, requires HTTP 200, buffers the whole
 * body and hands it to a ResultParser. Error codes 1008 and 1028 trigger one token refresh and a
 * single retry. An optional ApiRequestProfiler records timings and the raw response.
 */
package com.pelvazo.common.twapi;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.oauth.OAuthRequestFactory;
import com.pelvazo.common.oauth.OAuthTokenFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.SAXException;

public abstract class ApiRequest<ResultType> {
	
	private final String userKey;
	private final PelvaZoProtocol protocol;
	private final OAuthRequestFactory oauthSigner;
	private final ApiRequestProfiler profiler;

	public ApiRequest(PelvaZoProtocol protocol) {
		// Profiling is on exactly when the protocol reports a session.
		this(protocol, protocol.hasSession());
	}
	
	public ApiRequest(PelvaZoProtocol protocol, boolean enableProfiling) {
		this.protocol = protocol;
		if (enableProfiling) {
			// Uses the protocol's log writer if there is one; otherwise it makes a new writer
			// stamped with the current time.
			ProfileLogWriter writer = protocol.getSession();
			if (writer == null) {	
				writer = new ProfileLogWriter(System.currentTimeMillis());
			}
			this.profiler = new ApiRequestProfiler(writer);
		} else {
			this.profiler = null;
		}
		
		// Both values are read under the same lock so the key and signer come from one consistent
		// state. Every later call in this request uses these captured values.
		synchronized(this.protocol.getLock()) {
			this.userKey = protocol.getUuid();
			this.oauthSigner = protocol.getVerifiedSession();
		}
	}

	protected final PelvaZoProtocol getSession() {
		return this.protocol;
	}
	
	protected final String getUserKey() {
		return this.userKey;
	}
	
	/**
	 * Uses the captured user key, not a fresh one from the protocol.
	 */
	protected final SignedRequest newParams(String apiUrl) {
		return new SignedRequest(this.userKey, this.protocol.getApiKey(), this.protocol.getApiSecret(), apiUrl);
	}
	
	
	protected final ApiResult<ResultType> execute(SignedRequest params, ResultParser<ResultType> parser) 
			throws IOException, CommunicationException, IllegalStateException, SAXException, OAuthTokenInvalidException {
		return executeWithRetry(params, parser, false);
	}
	
	private ApiResult<ResultType> executeWithRetry(SignedRequest params, ResultParser<ResultType> parser, boolean isRetry) 
			throws IOException, CommunicationException, IllegalStateException, SAXException, OAuthTokenInvalidException {
		
		String url = params.buildSignedUrl();
		if (profiler != null) {
			profiler.beginRequest(url);
		}
		
		HttpGet req = null;
		if (this.oauthSigner != null) {
			req = this.oauthSigner.createGetRequest(url);
		} else {
			req = new HttpGet(url);
		}
		req.addHeader("User-Agent", this.protocol.getUserAgent());
		
		if (profiler != null) {
			new StringBuilder().append("dump request").append(": ").append(req.getURI().toString());
			profiler.markRequestStart();
		}

		// ACTUAL QUERY
		HttpResponse resp = null;
		byte[] byteArray;
		// The response is released in finally, whether the call, the status check or the read
		// fails. The body is copied to a byte array first, so parsing runs after the response is
		// released.
		try {
			try {
				resp = HttpUtils.getClient().execute(req);
			} catch (Exception e) {
				// Any failure of the HTTP call itself, including runtime exceptions, becomes a
				// CommunicationException.
				throw new CommunicationException("request execute error", e);
			} 
			
			if (profiler != null) {
				profiler.markResponseStart();
			}
	
			int code = resp.getStatusLine().getStatusCode();
			// Any status other than 200, for example 404 or 500, fails before the body is read.
			if (code != HttpStatus.SC_OK) {
				throw new CommunicationException("Server respond code:"+code);
			}
	
			if (profiler != null) {
				profiler.markDownloadStart();
			}
			byteArray = readFully(resp.getEntity().getContent());
		} finally {
			HttpUtils.releaseResponse(resp);
		}
			
		if (profiler != null) {	
			profiler.logResponse(byteArray);
		}
		if (profiler != null) {
			profiler.markParseStart();
		}
		
		// The parser gets a new stream over the buffered bytes, and the profiling state is passed
		// as its alsoLog flag.
		parser.parse(new ByteArrayInputStream(byteArray), profiler != null);
		ApiResult<ResultType> result = parser.getResult();
		if (!result.success) {
			// A refresh happens only on the first attempt, only with a signer and only with a
			// non-empty user key. The signer must also be an OAuthTokenFetcher for the cast to
			// succeed. The retry reuses the same params and parser, and its result replaces this
			// one.
			if ((result.errorCode == 1008 || result.errorCode == 1028)
					&& !isRetry && this.oauthSigner != null && StringUtils.isNotEmpty(this.userKey)) {
				// Expire, try getting a new token
				this.oauthSigner.clearToken();
				((OAuthTokenFetcher)this.oauthSigner).fetchAccessToken(userKey, null, null, null);
				
				// Retry
				result = executeWithRetry(params, parser, true);
			} else if (result.errorCode == 1008 || result.errorCode == 1028) {
				// Reached when the retry fails again or when a refresh isn't possible. Any other
				// error code returns the unsuccessful result to the caller instead of throwing.
				throw new OAuthTokenInvalidException(result.errorCode, result.message);
			}
		}
		
		if (profiler != null) {
			profiler.markParseEnd();
			profiler.endRequest();
		}

		return result;
	}
	
	/**
	 * Copies the stream in 4096-byte chunks until read returns -1.
	 */
	private static byte[] readFully(InputStream stream) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
	    int n;
	    while ((n = stream.read(b)) != -1) {
	    	bos.write(b, 0, n);
	    }
	    return bos.toByteArray();
	}
}
