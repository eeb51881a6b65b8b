/*
 * Starts the intent supplied by the +1 button for a result with request code 8080 and finishes the
 * activity when no app can handle it; a null intent is ignored. Other classes create it through
 * the constructor taking an extra byte.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.google.android.gms.plus.PlusOneButton;

final class PlusOneClickListener implements PlusOneButton.OnPlusOneClickListener{

	final GooglePlayPlusOneActivity activity;
	
	private PlusOneClickListener(GooglePlayPlusOneActivity activity) {
		this.activity = activity;
	}
	
	PlusOneClickListener(GooglePlayPlusOneActivity activity, byte unused) {
		this(activity);
	}
	
	@Override
    public final void onPlusOneClick(Intent intent) {
        if (intent != null) {
            try {
            	activity.startActivityForResult(intent, 8080);
            } catch (ActivityNotFoundException e) {
            	activity.finish();
            }
        }
    }
}
