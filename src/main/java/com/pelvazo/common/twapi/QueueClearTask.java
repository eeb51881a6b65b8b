/*
 * Runnable that deletes every row of the scrobbling table, then resets ScrobbleQueue.clearing.
 */
package com.pelvazo.common.twapi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

final class QueueClearTask implements Runnable {

	final Context context;

	QueueClearTask(final Context context){
		this.context = context;
	}

	@Override
	public final void run() {
		final SQLiteDatabase db = ScrobbleQueue.openDatabase(context, false);

		// The flag is reset on every path, including a database that can't be opened, or
		// clearAsync would skip all later clears.
		if (db == null) {
			ScrobbleQueue.clearing = false;
			return;
		}

		try {
			db.delete("scrobbling", null, null); //$NON-NLS-1$
		} finally {
			db.close();
			ScrobbleQueue.clearing = false;
		}
	}

}
