/*
 * Saves and restores Serializable objects by string key in the app_state database. saveState
 * serializes an object into a row stamped with the current time, and loadState reads that row back
 * once and then deletes it. Each call opens its own database through a new helper and closes it
 * before returning.
 */
package com.pelvazo.common.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.Serializer;

import java.io.IOException;
import java.io.Serializable;

public final class AppStateStore {
	
  public static  SQLiteDatabase getDatabase(Context context) {
	  AppStateDbHelper h = new AppStateDbHelper(context, "app_state");
	  return h.getWritableDatabase();	  
  }
  
  public static void saveState(final Context context, final String stateKey, final Serializable state) throws IOException {
    SQLiteDatabase db = null;
    try {
      db = getDatabase(context);
      Serializer s = new Serializer();
      ContentValues values = new ContentValues();
      values.put("state_key", stateKey);
      values.put("timestamp", Long.valueOf(System.currentTimeMillis()));
      values.put("state", s.serialize(state));
      // state_key is the primary key, so replace overwrites any earlier row for the same key; a
      // result of -1 means the row could not be written.
      if (db.replace("app_state", null, values) == -1) {
        throw new IOException("Could not save state " + stateKey);
      }
    } catch (IOException e) {
      throw e;
    } catch (Exception e) {
      // Any other failure, such as one in serialization, reaches callers as an IOException.
      throw new IOException(e);
    } finally {
      if (db != null) {
        db.close(); 
      }
    }
  }
  
  public static Object loadState(Context context, String key) {
    Object result = null;
    SQLiteDatabase db = null;
    try {
      db = getDatabase(context);
    } catch (Exception e) {}
    
    if (db != null) {
      Serializer s = new Serializer();
      Cursor c = db.rawQuery("select state from app_state where state_key=?", new String[] { key });
      while (c.moveToNext()) {
        try {
          result = s.deserialize(c.getBlob(0));
        } catch (Exception e) {
        }
      }
      c.close();
      // The row is deleted even when it could not be deserialized, so each saved state loads once
      // and a second call returns null.
      db.delete("app_state", "state_key = ?", new String[] { key });
      db.close();
    }
    return result;
  }
}
