/*
 * Runs one fixed table query on a background thread and manages the resulting Cursor through the
 * support loader lifecycle. The constructor opens the database and keeps the query parts.
 * loadInBackground runs the query, and deliverCursor passes the cursor on and closes the one it
 * replaces. The start, stop, reset and cancel callbacks reuse, cancel or close cursors so that a
 * cursor is closed once it is no longer current.
 */
package com.pelvazo.common.cache;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.v4.content.AsyncTaskLoader;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Arrays;

public final class QueryCursorLoader extends AsyncTaskLoader {
  private Cursor cursor;
  private SQLiteOpenHelper dbHelper;
  private SQLiteDatabase database;
  private String table;
  private String[] columns;
  private String selection;
  private String[] selectionArgs;
  private String orderBy;
  private String limit;
  
  /**
   * A cursor from a canceled load is never delivered, so it is closed here.
   */
  @Override
  public void onCanceled(Object data) {
	  Cursor cursor = (Cursor) data;
	  if ((cursor != null) && (!cursor.isClosed())) {
		  cursor.close();
	  }
  }

  @Override
  public Object loadInBackground() {
    Cursor cursor = this.database.query(
    		this.table, this.columns, this.selection, this.selectionArgs, null, null, this.orderBy, this.limit);
    if (cursor != null) {
      // Counting fills the cursor's window here on the background thread rather than on first
      // access by the caller.
      cursor.getCount();
    }
    return cursor;
  }

  @Override
  public void deliverResult(Object data) {
    deliverCursor((Cursor) data);
  }
  
  public QueryCursorLoader(Context context, SQLiteOpenHelper dbHelper, String table, String[] columns, 
		  String selection, String[] selectionArgs, String orderBy, String limit) {
    super(context);
    this.dbHelper = dbHelper;
    // Opened once on the thread that builds the loader, then reused by every load.
    this.database = this.dbHelper.getWritableDatabase();
    this.table = table;
    this.columns = columns;
    this.selection = selection;
    this.selectionArgs = selectionArgs;
    this.orderBy = orderBy;
    this.limit = limit;
  }
  
  private void deliverCursor(Cursor cursor) {
    // After a reset nothing receives results, so a late cursor is closed at once.
    if (isReset()) {
      if (cursor != null) {
        cursor.close();
      }
    } else {
      Cursor oldCursor = this.cursor;
      this.cursor = cursor;
      if (isStarted()) {
        super.deliverResult(cursor);
      }
      // The old cursor is closed only after the new one is delivered, and never when the same
      // cursor is delivered again, as onStartLoading does.
      if ((oldCursor != null) && (oldCursor != cursor) && 
          (!oldCursor.isClosed())) {
        oldCursor.close();
      }
    }
  }
  
  @Override
  protected void onStartLoading() {
    if (this.cursor != null){ 
      deliverCursor(this.cursor);
    }
    // Reloads when content changed since the last load or no cursor is cached yet; otherwise only
    // the cached cursor is redelivered.
    if ((takeContentChanged()) || (this.cursor == null)) {
      forceLoad();
    }
  }
  
  @Override
  protected void onStopLoading() {
    cancelLoad();
  }
  
  @Override
  protected void onReset() {
    super.onReset();
    
    onStopLoading();
    if (this.cursor != null && !this.cursor.isClosed()) {
      this.cursor.close();
    }
    this.cursor = null;
  }
  
  @Override
  public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    super.dump(prefix, fd, writer, args);
    
    writer.print(prefix);writer.print("mTable=");writer.println(this.table);
    writer.print(prefix);writer.print("mColumns=");writer.println(Arrays.toString(this.columns));
    writer.print(prefix);writer.print("mWhere=");writer.println(this.selection);
    writer.print(prefix);writer.print("mWhereArgs=");writer.println(Arrays.toString(this.selectionArgs));
    writer.print(prefix);writer.print("mOrderBy=");writer.println(this.orderBy);
    writer.print(prefix);writer.print("mLimit=");writer.println(this.limit);
    writer.print(prefix);writer.print("mCursor=");writer.println(this.cursor);
  }
}
