/*
 * Creates the schema for a small SQLite key-value store of serialized state blobs, with one row
 * per key and the time it was saved; the schema only has version 1, so upgrades do nothing.
 */
package com.pelvazo.common.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

final class AppStateDbHelper extends SQLiteOpenHelper {
 
  public AppStateDbHelper(Context context, String name) {
    super(context, name, null, 1);
  }
  
  @Override
  public void onCreate(SQLiteDatabase db) {
	  db.execSQL(
			  "CREATE TABLE 'app_state' (\"state_key\" STRING PRIMARY KEY NOT NULL,\"timestamp\" LONG NOT NULL,\"state\" BLOB NOT NULL);"
			  );
  }
  
  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	  // nothing
  }
}
