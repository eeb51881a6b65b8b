package com.pelvazo.common.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helper class to layer between the application and the SQLite
 * database implementation provided by Android.
 */
final class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Context of this helper, used to read the schema
     * script from the assets.
     */
    private Context context;

    /**
     * Default constructor. Saves the context off
     * so that it can be used when the database is created.
     *
     * @param context
     */
    protected DatabaseHelper(Context context, String name) {
        // Version 1 with an empty onUpgrade: raising the version leaves existing tables unchanged.
        super(context, name, null, 1);

        this.context = context;
    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
     */
    @Override
    public final void onCreate(SQLiteDatabase database) {
        // A missing asset or a read error is swallowed, leaving the database without the scripted
        // tables.
        try {
            InputStream is = context.getAssets().open("pelvazo.sql");

            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();

            String text = new String(buffer);
            // Statements are split on ';', so the script cannot use a semicolon inside a literal.
            String[] queries = text.split(";");

            String sql;
            for (String str : queries) {
                // Newlines are removed, not replaced by spaces, so script lines must break where
                // no whitespace is needed.
                sql = str.replace("\n", "");

                // Skips empty fragments, such as the text after the final ';', and fragments that
                // begin with '#'.
                if (sql.length() > 0 && !sql.startsWith("#")) {
                    database.execSQL(sql);
                }
            }
        } catch (FileNotFoundException fnfe) {
        } catch (IOException ioe) {
            ioe.toString();
        }
    }

    /*
     * (non-Javadoc)
     * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
     */
    @Override
    public final void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }
}
