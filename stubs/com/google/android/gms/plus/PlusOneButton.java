package com.google.android.gms.plus;

// Stand-in for Google Play services' +1 button (PlusOneButton with OnPlusOneClickListener): a
// placeholder view, since the Plus client never connects here and the button is never set up.

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PlusOneButton extends FrameLayout {

	private OnPlusOneClickListener onPlusOneClickListener;

	public PlusOneButton(Context context) {
		super(context);
	}

	public PlusOneButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(PlusClient plusClient, String url, OnPlusOneClickListener listener) {
		setOnPlusOneClickListener(listener);
	}

	public void setOnPlusOneClickListener(OnPlusOneClickListener listener) {
		this.onPlusOneClickListener = listener;
	}

	public interface OnPlusOneClickListener {
		void onPlusOneClick(Intent intent);
	}
}
