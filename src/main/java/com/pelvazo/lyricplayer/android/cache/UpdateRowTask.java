/*
 * Rewrites the stored value of one existing row, matched by key, in an array item's table,
 * serializing the value inside the task.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.Serializer;

import java.io.IOException;
import java.io.Serializable;

/**
 * Task that updates a row in the item's database table
 */
final class UpdateRowTask implements Runnable {

	private final BaseCacheArrayItem item;
	private final String key;
	private final Serializable value;

	UpdateRowTask(BaseCacheArrayItem item, Serializable value, String key) {
		this.item = item;
		this.value = value;
		this.key = key;
	}

	/* ---------------------------------------------------------------------- */
	
	@Override
	public void run() {
		SQLiteDatabase db = this.item.getStore().writableDatabase();
		
		// When no writable database is returned, the task does nothing.
		if (db != null) {
			String table = this.item.getTableName();
			ContentValues row = new ContentValues();
			 
			Serializer<Serializable> serializer = new Serializer<Serializable>();
			try {
				byte[] bytes = serializer.serialize(this.value);
				row.put("value", bytes);
			} catch (IOException e) {
				// If serialization fails, the database is closed and the row keeps its old value.
				db.close();
				return;
			}
			
			try {
				// update changes only a row whose key matches; if none does, no row is inserted.
				db.update(table, row, "key = ?", new String[] {this.key});
			} finally {
				db.close();
			}
		}
	}
}
