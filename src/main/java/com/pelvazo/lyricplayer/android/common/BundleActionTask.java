/*
 * Runnable that defers a call to the owning IntentUriHandler's playLocalFile with the captured
 * name and bundle until it is run.
 */
package com.pelvazo.lyricplayer.android.common;

import android.os.Bundle;

final class BundleActionTask implements Runnable {
	final IntentUriHandler owner;
	final String name;
	final Bundle bundle;

	BundleActionTask(IntentUriHandler owner, String name, Bundle bundle) {
		this.owner = owner;
		this.name = name;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		owner.playLocalFile(name, bundle);
	}
}
