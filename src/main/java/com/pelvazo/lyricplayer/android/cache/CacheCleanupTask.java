/*
 * Prunes cache databases as a Runnable. It deletes user profile rows and lyric rows last used more
 * than 21 days ago, then records the current time as the last cache clean. Each database is closed
 * in a finally block, and delete errors are swallowed, so the clean time is written even when a
 * delete fails or a database is null.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.database.sqlite.SQLiteDatabase;

final class CacheCleanupTask
implements Runnable
{
    final DataCacheManager owner;

    @Override
    public final void run() {
        SQLiteDatabase profilesDatabase = this.owner.getUserProfilesCache().writableDatabase();
        if (profilesDatabase != null) {
            try {
                // strftime('%s', ...) yields Unix seconds, so last_used must be stored in seconds
                // for this cutoff to match.
                profilesDatabase.delete("profiles", "last_used < strftime('%s', 'now', '-21 day')", new String[] {});
            } catch (Exception e) {
            } finally {
               profilesDatabase.close();
            }
        }
        SQLiteDatabase lyricsDatabase = this.owner.getLyricsCache().writableDatabase();
        if (lyricsDatabase != null) {
            try {
                lyricsDatabase.delete("lyrics", "last_used < strftime('%s', 'now', '-21 day')", new String[] {});
            } catch (Exception e2) {
            } finally {
                lyricsDatabase.close();
            }
        }
        this.owner.preferences.setCacheLastCleanTime(System.currentTimeMillis());
    }
    
    CacheCleanupTask(DataCacheManager dataCacheManager) {
        this.owner = dataCacheManager;
    }
}
