/*
 * Keeps a local SQLite table of internet radio stations, where each row carries a favorite flag
 * and an optional last-listened time in milliseconds. Every public method opens its own connection
 * through openDatabase and closes it before returning, so no connection is shared between calls.
 * Rows are found by tune URL through findStationId, except in removeFavoriteByName and
 * isFavoriteName, which match on station name. saveStation inserts or updates, the getters read
 * rows back as ShoutCastStation objects, and the remaining methods clear a flag or date on an
 * existing row.
 */
package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;
import com.pelvazo.common.model.ShoutCastStation;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Stores the internet radio stations the user has marked as favorite or listened to recently.
 */
public final class ShoutCastDatabase
{
    /**
     * A new helper is built on each call, with the schema named "shoutcast" at version 1 supplied
     * by scripts read through ResourceScriptSource; the flag picks readable or writable access.
     */
    private static SQLiteDatabase openDatabase(final Context context, final boolean openReadable)
    {
        ScriptedDbHelper helper = new ScriptedDbHelper(context, "shoutcast", 1, new ResourceScriptSource(context));
        return (openReadable) ? helper.getReadableDatabase() : helper.getWritableDatabase();
    }

    /**
     * Finds the internal station id in the database.
     */
    private static int findStationId(final SQLiteDatabase db, final ShoutCastStation station)
    {
        // Returns -1 when no row has this tune URL; if several rows share it, the first one the
        // cursor yields wins.
        int outcome = -1;
        Cursor er = db.rawQuery("SELECT * FROM shoutcast_stations WHERE tune_url=?", new String[] { station.url });
        if (er.moveToFirst())
        {
            outcome = er.getInt(er.getColumnIndexOrThrow("station_id"));
        }
        er.close();
        return outcome;
    }

    /**
     * Stores the favorite station.
     */
    public static void saveStation(
            final Context context,
            final ShoutCastStation station,
            final boolean favorite,
            final boolean updateLastListenedDate)
    {
        // Opened writable because either branch below may change the table; the finally block
        // closes it even when a statement throws.
        SQLiteDatabase db = openDatabase(context, false);

        try
        {
            // Determine if we already have this value in the database. If it exists
            // we update; otherwise we insert.
            int rowValue = findStationId(db, station);
            if (rowValue >= 0)
            {
                // Each requested change adds its own assignment to the SET clause, and the clause
                // is closed off below before the WHERE is appended.
                String sql = "UPDATE shoutcast_stations SET ";
                if (favorite)
                {
                    sql += "favorite=1,";
                }
                if (updateLastListenedDate)
                {
                    sql += "last_listen_date='" + Calendar.getInstance().getTimeInMillis() + "'";
                }

                // Only the favorite assignment ends in a comma, so this trims it when no date
                // follows: with favorite true and the date flag false, "SET favorite=1," becomes
                // "SET favorite=1".
                if (sql.charAt(sql.length() - 1) == ',')
                {
                    sql = sql.substring(0, sql.length() - 1);
                }

                sql += " WHERE station_id=" + rowValue;
                db.execSQL(sql);
            }
            else
            {
                // A new row stores the remote id and name; empty optional text fields are left out
                // rather than stored as empty strings, and favorite is always written as 1 or 0.
                ContentValues values = new ContentValues();
                values.put("sc_id", Integer.valueOf(station.id));
                values.put("name", station.name);
                if (!TextUtils.isEmpty(station.mimeType))
                {
                    values.put("mime_type", station.mimeType);
                }
                if (!TextUtils.isEmpty(station.bitrate))
                {
                    values.put("bitrate", station.bitrate);
                }
                if (!TextUtils.isEmpty(station.genre))
                {
                    values.put("genre", station.genre);
                }
                if (!TextUtils.isEmpty(station.url))
                {
                    values.put("tune_url", station.url);
                }
                values.put("favorite", favorite ? 1 : 0);
                if (updateLastListenedDate)
                {
                    // Stored as the millisecond count in text form, the same value the update
                    // branch writes.
                    values.put("last_listen_date", Calendar.getInstance().getTimeInMillis() + "");
                }
                db.insert("shoutcast_stations", null, values);
            }
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Gets the favorite stations the user has indicated they like.
     */
    public static ArrayList<ShoutCastStation> getFavorites(final Context context)
    {
        SQLiteDatabase db = openDatabase(context, true);
        ArrayList<ShoutCastStation> outState = new ArrayList<ShoutCastStation>();

        try
        {
            // Newest listen first; SQLite ranks NULL below every value, so favorites with no
            // listen date come last.
            Cursor er = db.rawQuery("SELECT * FROM shoutcast_stations WHERE favorite = 1 ORDER BY last_listen_date DESC", null);
            if (er.moveToFirst())
            {

                do
                {
                    ShoutCastStation aah = new ShoutCastStation(er);
                    outState.add(aah);
                }
                while (er.moveToNext());
            }

            er.close();
        }
        finally
        {
            db.close();
        }

        // Callers get null, not an empty list, when no favorite exists.
        return (outState.size() <= 0) ? null : outState;
    }

    /**
     * Determines if the station by given name is favorite.
     */
    public static boolean isFavoriteName(final Context context, final String nameOfStation)
    {
        boolean outcome = false;

        // A null name is never a favorite; otherwise the full favorite list is loaded and names
        // are compared exactly, case included.
        if (nameOfStation == null)
        {
            outcome = false;
        }
        else
        {
            ArrayList<ShoutCastStation> tap = getFavorites(context);
            if (tap != null)
            {
                for(ShoutCastStation iterator : tap)
                {
                    if (iterator.name.equals(nameOfStation))
                    {

                        outcome = true;
                        break;
                    }
                }
            }
        }

        return outcome;
    }

    /**
     * Gets the recently played internet radio station history, at most the last 25.
     */
    public static ArrayList<ShoutCastStation> getRecentlyListened(final Context context)
    {
        SQLiteDatabase db = openDatabase(context, true);
        ArrayList<ShoutCastStation> outState = new ArrayList<ShoutCastStation>();

        try
        {
            // Only rows with a listen date count, newest first, capped at 25; clearLastListened
            // drops a station from this list by setting that date to NULL.
            Cursor er = db.rawQuery("SELECT * FROM shoutcast_stations WHERE last_listen_date NOT NULL ORDER BY last_listen_date DESC LIMIT " + 25, null);
            if (er.moveToFirst())
            {
                do
                {
                    ShoutCastStation aah = new ShoutCastStation(er);
                    outState.add(aah);
                }
                while (er.moveToNext());
            }

            er.close();
        }
        finally
        {
            db.close();
        }

        // As with getFavorites, an empty history comes back as null.
        return (outState.size() <= 0) ? null : outState;
    }

    /**
     * Clears internet station from mru list.
     */
    public static void clearLastListened(final Context context, final ShoutCastStation station)
    {
        SQLiteDatabase db = openDatabase(context, false);

        try
        {
            // Find the station's row; nothing to update if it isn't stored.
            int rowValue = findStationId(db, station);
            if (rowValue < 0)
            {
                db.close();
            }
            else
            {
                String sql = "UPDATE shoutcast_stations SET";
                sql += " last_listen_date = NULL";
                sql += " WHERE station_id=" + rowValue;
                db.execSQL(sql);
            }
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Removes the passed station as favorite.
     */
    public static void removeFavoriteByName(final Context context, final String name)
    {
        SQLiteDatabase db = openDatabase(context, false);

        try
        {
            int rowValue = -1;
            // Looks up by name instead of tune URL, the same key isFavoriteName uses to decide
            // favorite status; only the first matching row is changed.
            Cursor er = db.rawQuery("SELECT * FROM shoutcast_stations WHERE name=?", new String[] { name });
            if (er.moveToFirst())
            {
                rowValue = er.getInt(er.getColumnIndexOrThrow("station_id"));
            }
            er.close();

            if (rowValue < 0)
            {
                db.close();
            }
            else
            {
                // Clears just the flag; the row and its listen date stay, so the station can
                // remain in the recently listened list.
                String sql = "UPDATE shoutcast_stations SET";
                sql += " favorite = 0";
                sql += " WHERE station_id=" + rowValue;
                db.execSQL(sql);
            }
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Removes the passed station as favorite.
     */
    public static void removeFavorite(final Context context, final ShoutCastStation station)
    {
        SQLiteDatabase db = openDatabase(context, false);

        try
        {
            // Find the station's row; nothing to update if it isn't stored.
            int rowValue = findStationId(db, station);
            if (rowValue < 0)
            {
                db.close();
            }
            else
            {
                // Same update as removeFavoriteByName, but the row is found by tune URL through
                // findStationId.
                String sql = "UPDATE shoutcast_stations SET";
                sql += " favorite = 0";
                sql += " WHERE station_id=" + rowValue;
                db.execSQL(sql);
            }
        }
        finally
        {
            db.close();
        }
    }
}
