/*
 * One scrobbling table row, built empty for insertion or read from a cursor in
 * ScrobbleQueue.COLUMNS order.
 */
package com.pelvazo.common.twapi;

import android.database.Cursor;

final class ScrobbleRecord {
	ScrobbleEvent event;
	String hash;
	ScrobbleQueue.Status status;
	long whenAdded;
	long whenDecided;
	long whenSent;

	public ScrobbleRecord() {

	}

	public ScrobbleRecord(final Cursor cursor) {
		// Indexes follow COLUMNS; author, at index 1, is skipped.
		this.hash = cursor.getString(2);
		this.status = ScrobbleQueue.Status.fromLabel(cursor.getString(3));
		this.whenAdded = cursor.getLong(4);
		this.whenDecided = cursor.getLong(5);
		this.whenSent = cursor.getLong(6);
		try {
			this.event = ScrobbleQueue.serializer.deserialize(cursor.getBlob(7));
			// takeRecordsForUpload deletes rows whose event stays null.
			this.event.setRowId(cursor.getLong(0));
		} catch (Exception e) {
			// unreadable data leaves the event unset
		}
	}

}
