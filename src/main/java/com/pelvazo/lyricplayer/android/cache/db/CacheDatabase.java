package com.pelvazo.lyricplayer.android.cache.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;

public class CacheDatabase
{
	private ScriptedDbHelper helper;

	public CacheDatabase(Context context, String dbName, int dbVersion)
	{
		helper = new ScriptedDbHelper(context, //
				dbName, dbVersion, new ResourceScriptSource(context));
	}

	/**
	 * Get a readable SQLiteDatabase object (or null) NOTE YOU MUST CLOSE THE
	 * DATABASE AFTER USING IT!
	 * 
	 * @return Our SQLiteDatabase instance or null if there was an error
	 */
	public final SQLiteDatabase readableDatabase()
	{
		SQLiteDatabase db = null;
		try
		{
			// If opening for reading fails, a writable open is tried. Null is returned only when
			// both fail.
			db = helper.getReadableDatabase();
		} catch (Exception e)
		{
			try
			{
				db = helper.getWritableDatabase();
			} catch (Exception e2)
			{
				db = null;
			}
		}
		return db;
	}

	/**
	 * Get a writable SQLiteDatabase object (or null) NOTE YOU MUST CLOSE THE
	 * DATABASE AFTER USING IT!
	 * 
	 * @return Our SQLiteDatabase instance or null if there was an error
	 */
	public final SQLiteDatabase writableDatabase()
	{
		SQLiteDatabase db = null;
		try
		{
			// Callers must check for null and close whatever is returned.
			db = helper.getWritableDatabase();
		} catch (Exception e)
		{
			db = null;
		}
		return db;
	}

	/**
	 * Clear a single table
	 * 
	 * @param table
	 *            the table of interest
	 */
	public final void clearTable(String table)
	{
		SQLiteDatabase db = writableDatabase();
		try
		{
			if (db != null)
			{
				// A null where clause deletes every row in the table.
				db.delete(table, null, null);
			}
		} finally
		{
			if (db != null)
			{
				db.close();
			}
		}
	}
}
