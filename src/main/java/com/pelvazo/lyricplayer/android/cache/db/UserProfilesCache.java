/*
 * Looks up serialized listener profiles by uuid in the user_profiles_cache database and records
 * the time each one is read.
 */
package com.pelvazo.lyricplayer.android.cache.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.Serializer;
import com.pelvazo.common.model.ListenerProfileInfo;

public final class UserProfilesCache extends CacheDatabase {

	public UserProfilesCache(Context context) {
		super(context, "user_profiles_cache", 2);
	}
	
    /**
     * Returns null if the database won't open, no row matches, or decoding or a database call
     * throws; once opened, the database is closed in finally on every path.
     */
    public final ListenerProfileInfo getProfile(String uuid) {
        // Writable because a hit updates last_used in the same connection.
        final SQLiteDatabase db = writableDatabase();
        ListenerProfileInfo profile = null;
        if (db != null) {
            String where = "uuid=?";
            String[] whereArgs = { String.valueOf(uuid) };
            try {
                Serializer<ListenerProfileInfo> serializer = new Serializer<ListenerProfileInfo>();
                Cursor c = db.rawQuery("SELECT data from profiles where " + where, whereArgs);
                try {
                    if (c != null && c.moveToFirst()) {
                        // Only the first matching row's blob is decoded.
                        profile = serializer.deserialize(c.getBlob(0));
                    }
                } catch (Exception e) {
                    // possible deserialization error, write it off to allow
                    // the caller to proceed
                    profile = null;
                }
                c.close();
                // Only a decoded profile stamps last_used, with Unix time in seconds.
                if (profile != null) {
                    // update the last_used stat
                    db.execSQL("update profiles set last_used = strftime('%s', 'now') where "
                            + where, whereArgs);
                }
            } catch (Exception e) {
                // database errors are ignored; whatever was read is returned
            } finally {
                db.close();
            }
        }
        return profile;
    }
}
