package com.pelvazo.lyricplayer.android.tageditor.common;

import android.content.Context;
import android.content.res.Resources;

import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Formatter. Formats song types.
 */
public final class SongTypeFormatter
{
    /**
     * Build string that represents song type.
     * @param context Android context
     * @param seq of flags 
     * @return string, description of song type.
     */
    public static String describeSongTypes(Context context, boolean[] seq)
    {
        final String DELIM = " | ";    
        String desc = "";
        // Exactly five flags are read, in order alarm, music, notification, podcast, ringtone; any
        // other length or null gives "".
        if (seq != null &&
            seq.length == 5)
        {
            Resources res = context.getResources();
            desc += (seq[0] ? res.getString(StringResources.song_type_alarm) : "");
            // A separator precedes a name only when one is already there, e.g. {false, true,
            // false, false, true} gives music | ringtone.
            desc += (seq[1] ? ((desc.length() == 0 ? "" : DELIM) + res.getString(StringResources.music)) : "");
            desc += (seq[2] ? ((desc.length() == 0 ? "" : DELIM) + res.getString(StringResources.song_type_notification)) : "");
            desc += (seq[3] ? ((desc.length() == 0 ? "" : DELIM) + res.getString(StringResources.song_type_podcast)) : "");
            desc += (seq[4] ? ((desc.length() == 0 ? "" : DELIM) + res.getString(StringResources.song_type_ringtone)) : "");
        }
        return desc;
    }
}
