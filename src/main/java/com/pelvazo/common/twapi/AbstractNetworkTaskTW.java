package com.pelvazo.common.twapi;

import android.text.TextUtils;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.network.task.AbstractNetworkDataTask;
import com.pelvazo.common.oauth.OAuthRequestFactory;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;

/**
 * Base class for network tasks that interact with the API. Handles initialization of the request,
 * signing, gzipping, re-authorizing expired tokens, etc.
 * 
 * @param <T> The data type of the task's result
 */
public abstract class AbstractNetworkTaskTW<T> extends AbstractNetworkDataTask {

	/**
	 * Decides in createRequest whether parameters go in the URL only or also in a form body.
	 */
	public static enum REQUEST_TYPE {
		GET, POST
	};
	
	protected abstract REQUEST_TYPE getRequestType();

	private final PelvaZoProtocol protocol;
	private final OAuthRequestFactory requestFactory;
	private final String uuid;
	private final ApiRequestProfiler profiler;
	
	private boolean historyEnabled;

	/**
	 * Create a request that will authenticate via oAuth if the user session exists (which may include refreshing the oAuth token
	 * if necessary) or a normal protocol signature.
	 * 
	 * @param resultCallback Callback to receive notifications of results or errors.
	 * @param protocol The protocol instance.
	 * @param profileEnabled {@code true} if this request should be profiled. Requests will always be profiled if the protocol has a session.
	 */
	public AbstractNetworkTaskTW(final ResultCallback<T> resultCallback, PelvaZoProtocol protocol, boolean profileEnabled) {
		// Every task asks for gzip responses.
		super(resultCallback);
		enableGzip();
		
		historyEnabled = true;
		this.protocol = protocol;
		
		// A protocol session forces profiling even when profileEnabled is false.
		if (profileEnabled || this.protocol.hasSession()) {
			ProfileLogWriter session = this.protocol.getSession();
			// Without a session, the profiler logs to a new writer stamped with the current time.
			if (session == null) {
				session = new ProfileLogWriter(System.currentTimeMillis());
			}
			profiler = new ApiRequestProfiler(session);
		} else {
			profiler = null;
		}

		// Read under the protocol lock so the uuid and the verified session are taken as a
		// matching pair.
		synchronized (this.protocol.getLock()) {
			this.uuid = this.protocol.getUuid();
			this.requestFactory = this.protocol.getVerifiedSession();
		}
	}

	/**
	 * Allows one re-authorization retry per task; deliver clears it before re-running.
	 */
	private boolean retryAllowed = true;

	/**
	 * Returns the protocol that deliver uses to refresh the OAuth token.
	 */
	protected final PelvaZoProtocol getSession() {
		return protocol;
	}

	@Override
	protected final HttpUriRequest createRequest() {
		final SignedRequest signed = new SignedRequest(this.uuid, this.protocol.getApiKey(), this.protocol.getApiSecret(), getMethodName());

		// Subclass parameters are added first, so a subclass can set its own "tu" and keep it.
		configureParams(signed);

		// "tu" is added only when the uuid is non-empty and not already present.
		if (!signed.hasParam("tu") && !TextUtils.isEmpty(this.uuid)) { //$NON-NLS-1$
			signed.addParam("tu", this.uuid); //$NON-NLS-1$
		}

		HttpUriRequest request = null;
		final String url = signed.buildSignedUrl();
		switch (getRequestType()) {
			case GET:
				// An OAuth factory signs the request when a verified session exists; otherwise a
				// plain signed URL is sent.
				if (this.requestFactory != null) {
					request = this.requestFactory.createGetRequest(url);
				} else {
					request = new HttpGet(url);
				}
				break;
			case POST:
				final List<NameValuePair> params = signed.getPostParams();
				if (this.requestFactory != null) {
					request = this.requestFactory.createPostRequest(url, params);
				} else {
					// Without a factory, POST sends the parameters as a UTF-8 form body as well as
					// in the signed URL.
					request = new HttpPost(url);
					if (params != null) {
						try {
							((HttpPost) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8")); //$NON-NLS-1$
						} catch (UnsupportedEncodingException e) {
							// UTF-8 is always supported
						}
					}
				}
				break;
		}

		// Any request type without a branch above ends here rather than returning null.
		if (request == null) {
			throw new NullPointerException("Request cannot be null"); //$NON-NLS-1$
		}
		
		request.addHeader("User-Agent", protocol.getUserAgent());

		return request;
	}
	
	/**
	 * Adds the task's parameters to the request before its URL is built.
	 */
	protected abstract void configureParams(SignedRequest request);

	/**
	 * Name of the API method; also reported to the history listener.
	 */
	protected abstract String getMethodName();
	
	@Override
	protected final void deliver(ResultCallback callback, Object result, String indexPath) {
		// Null means the response could not be parsed.
		final ApiResult<T> info = (ApiResult<T>)result;

		if (info == null) {
			callback.onError(NetworkDataError.PARSE_ERROR, 0);
			return;
		} else if (!info.success) {
			final PelvaZoProtocol tw = getSession();
			// Retry only for the two OAuth error codes, only while a verified session and uuid
			// exist, and only once.
			if ((info.errorCode == ApiErrorCode.OAUTH_REQUIRED.getCode() ||
				 info.errorCode == ApiErrorCode.OAUTH_INVALID_TOKEN.getCode()) &&
				 tw.getVerifiedSession() != null &&
				 StringUtils.isNotEmpty(tw.getUuid()) && retryAllowed) {

				/*
				 * If this request failed due to an invalid or expired oauth token, and there
				 * is still an active session, clear our current session token and create a
				 * new one. The same request will then be attempted again, and the updated
				 * oauth session will be used.
				 */
				tw.getVerifiedSession().clearToken();
				tw.getVerifiedSession().fetchAccessToken(tw.getUuid(), null, null, null);
				// Cleared before run() so a second OAuth failure reports AUTH_ERROR instead of
				// looping.
				retryAllowed = false;
				run();
			} else if (info.errorCode == ApiErrorCode.OAUTH_REQUIRED.getCode() ||
					info.errorCode == ApiErrorCode.OAUTH_INVALID_TOKEN.getCode()) {
				callback.onError(NetworkDataError.AUTH_ERROR, info.errorCode);
			} else {
				callback.onError(NetworkDataError.API_ERROR, info.errorCode);
			}
		} else {
			callback.onSuccess(info.getData(), indexPath);
		}
	}

	@Override
	protected final void onPreExecute() {
		if (profiler != null) {
			// Builds a separate request only to log its URL; createRequest runs again for the real
			// call.
			profiler.beginRequest(createRequest().getURI().toString());
		}
	}
	
	@Override
	protected final void onRequestStart() {
		if (historyEnabled) {
			final HistoryListener listener = protocol.getCallback();
			if (listener != null) {
				listener.onRequestStarted(getMethodName(), System.currentTimeMillis());
			}
		}
		if (profiler != null) {
			profiler.markRequestStart();
		}
	}
	
	@Override
	protected final void onResponseReceived() {
		if (profiler != null) {
			profiler.markResponseStart();
		}
	}

	@Override
	protected final void onHeadersReceived() {
		if (profiler != null) {
			profiler.markDownloadStart();
		}
	}
	
	@Override
	protected final void onResult(Object result) {
		// The profiler logs the bytes of the result's string form, not the raw response.
		ApiResult<?> apiResult = (ApiResult<?>) result;
		if (historyEnabled) {
			final HistoryListener listener = protocol.getCallback();
			if (listener != null) {
				listener.onRequestFinished(getMethodName(), System.currentTimeMillis());
			}
		}
		
		if (profiler != null && apiResult != null) {
			profiler.logResponse(apiResult.toString().getBytes());
		}
	}
	
	@Override
	protected final void onPostExecute() {
		if (profiler != null) {
			profiler.endRequest();
		}
	}

}
