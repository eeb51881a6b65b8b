/*
 * Copies the first column of every cursor row into an int array, or returns null for a null or
 * empty cursor; for rows holding 5, 7 and 9 it returns {5, 7, 9}.
 */
package com.pelvazo.common.cache;

import android.database.Cursor;

public final class CursorUtils {
	public static int[] cursorToIntArray(Cursor cursor) {
	    int[] result = null;
	    if ((cursor != null) && (cursor.getCount() > 0) && (cursor.moveToFirst())) {
	      int len = cursor.getCount();
	      result = new int[len];
	      int i = 0;
	      do {
	        result[i++] = cursor.getInt(0);
	      } while (cursor.moveToNext());
	    }
	    return result;
	  }
}
