/*
 * Icon area for checking a handle that shows one of three inflated children at a time: progress,
 * accept or reject. Each show method first hides the icon shown last, whose id activeIconId
 * tracks.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.pelvazo.lyricplayer.R;

public class LoginHandleValidationView extends RelativeLayout {
	/**
	 * 0 until the first show call.
	 */
	private int activeIconId;

	public LoginHandleValidationView(Context context) {
		this(context, null);
	}
	
	public LoginHandleValidationView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoginHandleValidationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// Inflate the layout
		LayoutInflater.from(context).inflate(R.layout.login_handle_validation_icon, this, true);
	}
	
	public final void hideActiveIcon() {
		View v = findViewById(activeIconId);
		// Covers an id with no matching child, as before the first show call.
		if (v != null) {
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	public final void showProgress() {
		hideActiveIcon();
		activeIconId = R.id.progress;
		View progress = findViewById(R.id.progress);
		progress.setVisibility(View.VISIBLE);
	}
	
	public final void showAccept() {
		hideActiveIcon();
		activeIconId = R.id.accept;
		View accept = findViewById(R.id.accept);
		accept.setVisibility(View.VISIBLE);
	}
	
	public final void showReject() {
		hideActiveIcon();
		activeIconId = R.id.reject;
		View reject = findViewById(R.id.reject);
		reject.setVisibility(View.VISIBLE);
	}
}
