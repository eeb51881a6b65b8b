/*
 * Holds the state of one web-view sign-in or connection flow and reports how it ends. The
 * constructor registers the request in WebViewSupport.requests under its hash code, launch starts
 * GSWebViewActivity with that id, and the activity looks it up and sets activity. Results go to
 * owner.handleResult. The notify methods report on new threads to whichever of the callback,
 * listener and owner's event listener are set, then finish marks the parent chain and closes their
 * activities. unregister drops the registry entry once the activity ends.
 */
package com.gigya.socialize.android;

import android.app.Activity;
import android.content.Intent;

import com.gigya.socialize.ApiCallback;
import com.gigya.socialize.ApiResponse;
import com.gigya.socialize.GSObject;
import com.gigya.socialize.RequestLog;
import com.gigya.socialize.android.event.EventListener;
import com.gigya.socialize.android.event.RequestListener;

public final class WebViewRequest {

	protected WebViewRequestType type;

	public EventListener				socialListener;

	protected WebViewSupport		owner;
	protected 		int				requestId;
	protected 		RequestListener			listener;
	protected 		ApiCallback		callback;
	protected 		Object				tag;
	protected GSObject			params;
	private WebViewRequest parent			= null;
	/**
	 * Starts true; notifySuccess, notifyFailure and notifyError set it false, so notifyDone starts
	 * the callback's done task only when none of them ran.
	 */
	protected boolean				finished		= true;

	protected Activity activity = null;

	public RequestLog log = new RequestLog();

	protected WebViewRequest(WebViewRequestType type, WebViewSupport owner, GSObject params, RequestListener listener, ApiCallback callback, Object tag) {
		this.type = type;
		this.owner = owner;
		this.listener = listener;
		this.callback = callback;
		this.tag = tag;
		this.params = params;
		// The hash code is both the registry key and the "rid" extra the activity reads.
		this.requestId = this.hashCode();
		
		log.append("WebViewRequest:\n\ttype=%s\n\tparams=%s", type, params);

		WebViewSupport.requests.put(this.requestId, this);
	}

	final void unregister() {
			WebViewSupport.requests.remove(requestId);
	}

	protected final void launch() {
		Intent wizardIntent = new Intent(owner.context, GSWebViewActivity.class);
		wizardIntent.putExtra("rid", requestId);
		owner.context.startActivity(wizardIntent);
	}

	protected final WebViewRequest getParent() {
		return parent;
	}

	protected final void setParent(WebViewRequest value) {
		parent = value;
		// A child shares its parent's log, so both append to one record.
		log = value.log;
	}

	protected final void onResult(GSObject result) {
		log.append("WebViewRequest.onResult: %s", result);
		owner.handleResult(this, result);
	}

	// Marks this request and all its parents and closes their activities.
	protected final void finish(boolean done) {
		// Walks up through parent links until none is left, so closing a child also closes every
		// ancestor's activity.
		WebViewRequest rq = this;
		do {
			rq.finished = done;
			if (rq.activity != null) {
				rq.activity.finish();
			}
			rq = rq.parent;
		} while (rq != null);
	}

	protected final void notifySuccess(String eventName, ApiResponse response) {
		if (callback != null) {
			// Each recipient runs on its own new thread, so the caller does not wait and the order
			// they fire in is not fixed.
			new Thread(new CallbackSuccessTask(this, response)).start();
		}
		if (listener != null) {
			new Thread(new ListenerSuccessTask(this, eventName, response)).start();
		}
		if (owner.eventListener != null) {
			new Thread(new OwnerSuccessTask(this, eventName, response)).start();
		}
		finish(false);
	}

	protected final void notifyFailure(String eventName, ApiResponse response) {
		if (callback != null) {
			new Thread(new CallbackFailureTask(this, response)).start();
		}
		if (listener != null) {
			new Thread(new ListenerFailureTask(this, eventName, response)).start();
		}
		if (owner.eventListener != null) {
			new Thread(new OwnerFailureTask(this, eventName, response)).start();
		}
		finish(false);
	}

	protected final void notifyError(int errCode, String errMsg) {
		log.append("Error from web UI. code=%s, message=%s log=%s", errCode, errMsg, log.toString());
		if (callback != null) {
			new Thread(new CallbackErrorTask(this, errCode, errMsg)).start();
		}
		if (listener != null) {
			new Thread(new ListenerErrorTask(this, errCode, errMsg)).start();
		}
		finish(false);
	}

	protected final void notifyDone() {
		if (listener != null) {
			new Thread(new ListenerCancelTask(this)).start();
		}
		if (callback != null && finished) {
			new Thread(new CallbackDoneTask(this)).start();
		}
	}

	protected final void notifyCancelled() {
		if (listener != null) {
			new Thread(new ListenerDoneTask(this)).start();
		}
	}

}
