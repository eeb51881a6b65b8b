/*
 * Background task that takes an album id (type 0) or an artist id (type 1) as its first parameter
 * and queries MediaStore external audio for matching files. It reads each file's genre through
 * TagEditor.readTitle and returns the distinct non-empty values in cursor order. When there are
 * none, it returns a one-item list holding the unknown string. joinNames turns such a list into
 * one string.
 */
package com.pelvazo.lyricplayer.android.tageditor.common;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

/**
 *
 * Queries a media store, get all tracks
 */

public class TrackPathLoader extends AsyncTask<Integer, Void, ArrayList<String>>
{
    private Context context;
    /**
     * 0 selects ALBUM_ID and 1 selects ARTIST_ID; any other value makes doInBackground return
     * null.
     */
    private int queryType;


    public final static String DELIM = " | ";

    @SuppressWarnings("boxing")
    @Override
    protected ArrayList<String> doInBackground(Integer... params)
    {

        String column = null;

        switch(this.queryType)
        {
        case 0:
            column = MediaStore.Audio.Media.ALBUM_ID;
            break;
        case 1:
            column = MediaStore.Audio.Media.ARTIST_ID;
            break;
        default:
            return null;
        }
        // Forms, for example, "album_id=42" straight from params[0], with no selection arguments.
        String where = column + "=" + params[0];
        String[] projection = {MediaStore.Audio.Media._ID,
                               MediaStore.Audio.Media.DATA};
        
        ContentResolver resolver = context.getContentResolver();    
        Cursor cur = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                    projection, where, null, null);
        
        ArrayList<String> data = new ArrayList<String>();
        cur.moveToFirst();
        // Cancelling ends the scan early, and the list holds only the rows read so far.
        while (!cur.isAfterLast() && !isCancelled()) 
        {
            String path = cur.getString(1);
            String title = TagEditor.readTitle(path);
            if (title != null && 
                title.length() > 0)
            {
                // The first occurrence is kept; later duplicates are dropped after a linear scan.
                if (!data.contains(title)) 
                {
                    data.add(title);
                }
            }
            cur.moveToNext();
        }        
        if (data.size() == 0) 
        {
            // Guarantees that a non-null result has at least one entry.
            data.add(this.context.getString(StringResources.unknown)); 
        }
        cur.close();
        return data;
    }

    public TrackPathLoader(Context context, int qType)
    {
        this.context = context;
        this.queryType = qType;
    }

    /**
     *
     * Helper function, create and pretty format a list containing joined
     * entities.
     */
    public static String joinNames(ArrayList<String> tracks)
    {
        String text = null;
        // A null list gives null and an empty list gives ""; ["Rock","Pop"] gives "Rock | Pop".
        if (tracks == null)
            return text;
        
        text = "";
        for (String track : tracks) 
        {
            if (text.length() > 0)
            {
    	    text += DELIM;
            }
            text += track;
        }
        return text;
    }

}
