/*
 * Shows one of two alert dialogs, chosen by a mode passed in the launch intent. start() stores the
 * mode's ordinal as an extra, and onCreate() reads it back and builds either the no-space dialog
 * or the region dialog. Each dialog gets a dismiss listener that finishes the activity. A missing
 * or out-of-range mode makes onCreate finish at once without showing anything.
 */
package com.pelvazo.lyricplayer.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelvazo.lyricplayer.R;

// Empty activity that hosts the dialogs the application shows from outside
// of an activity; it finishes itself once the dialog is dismissed
public class EmptyActivity extends Activity {

	/**
	 * Extra key "EmptyActivity.mode", shared by start() and onCreate(); both must use this same
	 * constant.
	 */
	private final static String MODE_EXTRA_KEY = EmptyActivity.class
			.getSimpleName() + ".mode";

	/**
	 * FLAG_ACTIVITY_NEW_TASK is required because callers may pass a non-activity context;
	 * LyricPlayerMoto.isRegionAllowed passes the application context. setPackage restricts the
	 * intent to this app's own package.
	 */
	public static void start(Context context, Mode mode) {
		Intent showMessage = new Intent(context, EmptyActivity.class);
		showMessage.setAction(Intent.ACTION_VIEW);
		showMessage.setPackage(context.getPackageName());
		// The mode travels as its ordinal, so onCreate maps it back through Mode.values(); the
		// order of the Mode constants defines the encoding.
		showMessage.putExtra(MODE_EXTRA_KEY, mode.ordinal());
		showMessage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(showMessage);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = null;
		Intent intent = getIntent();
		if (intent != null) {
			extras = intent.getExtras();
		}
		Mode mode = null;
		if (extras != null) {
			// An absent extra yields -1, which the range check rejects. For example, index 2 fails
			// against the two Mode values, mode stays null, and the else branch finishes the
			// activity.
			int index = extras.getInt(MODE_EXTRA_KEY, -1);
			if (index >= 0 && index < Mode.values().length) {
				mode = Mode.values()[index];
			}
		}
		if (mode == Mode.NO_SPACE) {
			// Not cancelable, so the back key cannot close it and only the OK button dismisses it.
			// The OK click handler does nothing itself; the resulting dismissal runs the dismiss
			// listener, which finishes the activity.
			AlertDialog dialog = new AlertDialog.Builder(this)
					.setTitle(getString(R.string.pelvazo))
					.setMessage(getString(R.string.not_enough_memory))
					.setCancelable(false)
					.setPositiveButton(getString(R.string.ok),
							new EmptyActivityOkListener(this)).create();
			dialog.setOnDismissListener(new EmptyActivityDismissListener(this));
			dialog.show();
		} else if (mode == Mode.UNAVAILABLE_FOR_REGION) {
			// Same pattern with two buttons: both do nothing on click, and either one dismisses
			// the dialog, which triggers the region dismiss listener.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.pelvazo));
			builder.setMessage(getString(R.string.app_unavailable_for_region));
			builder.setCancelable(false);
			builder.setPositiveButton(getString(R.string.ok),
					new EmptyActivityRegionOkListener(this));
			builder.setNegativeButton(getString(R.string.cancel),
					new EmptyActivityCancelListener(this));
			AlertDialog dialog = builder.create();
			dialog.setOnDismissListener(new EmptyActivityRegionDismissListener(this));
			dialog.show();
		} else {
			new StringBuilder("EmptyActivity::onCreate:: unknown mode ").append(mode);
			finish();
		}
	}

	/**
	 * Values are sent by ordinal, so reordering them changes which dialog a given index selects.
	 */
	public static enum Mode {
		NO_SPACE, UNAVAILABLE_FOR_REGION
	}
}
