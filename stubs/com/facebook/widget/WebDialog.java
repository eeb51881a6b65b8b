package com.facebook.widget;

// Stand-in for the Facebook Android SDK 3.x (WebDialog with Builder, OnCompleteListener): a
// sign-in service's dialog that can't be had. Facebook is never reachable here: the dialog, once
// shown, closes and reports an error to its listener as the SDK does when its page can't load.

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {

	private final OnCompleteListener onCompleteListener;

	WebDialog(Context context, OnCompleteListener listener) {
		super(context);
		this.onCompleteListener = listener;
	}

	@Override
	protected void onStart() {
		super.onStart();
		dismiss();
		if (onCompleteListener != null) {
			onCompleteListener.onComplete(null, new FacebookException("Facebook is not reachable"));
		}
	}

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {

		private final Context context;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle parameters) {
			this.context = context;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, listener);
		}
	}
}
