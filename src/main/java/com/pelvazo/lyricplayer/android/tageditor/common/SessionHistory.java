/*
 * Keeps an SQLite database named tags_history, at version 1, built by ScriptedDbHelper from a
 * ResourceScriptSource, and records each tag edit in it. open must succeed before saveSession,
 * which otherwise returns false. saveSession writes one sessions row and then one changes row per
 * TagFieldInfo, all inside one transaction. close releases the database so that a later open
 * builds it again.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.cache.ResourceScriptSource;
import com.pelvazo.common.cache.ScriptedDbHelper;

import java.util.ArrayList;
import java.util.Iterator;

/**
 *
 * Oversees an sqlite store which is storing history of all tag
 * modifications done by the user with this application.
 *
 */
public final class SessionHistory 
{
    private SQLiteDatabase database; 
    /**
     * Row id of the last sessions insert, or -1 if that insert failed; the value stays after the
     * call returns.
     */
    private long sessionId;
    
    public final boolean open(Context context)
    {
        // Stays true when the database is already open, even for a null context; false only for a
        // null context, or when no database comes back.
        boolean isOpened = true;

        if (this.database == null)
        {
            if (context == null)
            {
                isOpened = false;
            }
            else
            {   // create database if there's none
                ResourceScriptSource source = new ResourceScriptSource(context);
                ScriptedDbHelper  helper = new ScriptedDbHelper(context, 
                                                               "tags_history", 
                                                               1, 
                                                               source);
                this.database = helper.getWritableDatabase();
                isOpened = this.database != null;            
            } 
        }
        return isOpened;
    }

    /**
     *
     * Close database if it's open
     */

    public final void close()
    {
        if (this.database != null)
        {
            this.database.close();
        }
        this.database = null;
    }
    /**
     *
     * @param changes
     * @return true upon success false on any failure.
     */
    public final boolean saveSession(String artist, 
                                     String album, 
                                     String song, 
                                     int songId,
                                     int type,
                                     ArrayList<TagFieldInfo> changes)
    {
        boolean isOperationComplete = this.database != null; 

        if (!isOperationComplete)
        {
            return false;
        }
        
        ContentValues session  = new ContentValues();

        if (album != null)
        {
            session.put("album", album);
        }
        if (artist != null)
        {
            session.put("artist", artist);
        }
        if (song != null)
        {
            session.put("song", song);
        }
        // Stored as whole seconds cut down to an int; for example, 5500 ms gives 5.
        session.put("datetime", (int) (System.currentTimeMillis() / 1000));
        session.put("entity_id", songId);
        session.put("entity_type", type);
        
        this.database.beginTransaction();       
        // SQLiteDatabase.insert returns -1 on failure, which skips the changes loop and rolls
        // back.
        this.sessionId = this.database.insert("sessions",
                                         null,
                                         session);
        isOperationComplete = sessionId != -1;
        if (isOperationComplete)
        {
            Iterator<TagFieldInfo> iter = changes.iterator();
            while (iter.hasNext())
            {
        	TagFieldInfo fi = iter.next();
                // The same ContentValues is reused, so clearing it keeps the session columns out
                // of every change row.
                session.clear();
                session.put("session_id", this.sessionId);
                // A null label or value is stored as an empty string, never as NULL.
                session.put("old_value", fi.getLabel() == null ? "" : fi.getLabel());
                session.put("new_value", fi.getValue() == null ? "" : fi.getValue());
                session.put("field_type", fi.getIndex());
                
                long changeId = this.database.insert("changes", null  , session);
                if (changeId == -1)
                {
                    isOperationComplete = false;
                    // Stopping here leaves the transaction unmarked, so endTransaction discards
                    // the session row and every change row already inserted.
                    break;
                } 
            }
        }
        if (isOperationComplete)
        {
            // Only with this mark does endTransaction commit; an empty changes list commits the
            // session row alone.
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
        else
        {
            this.database.endTransaction();
        }
        return isOperationComplete;
    }
}
