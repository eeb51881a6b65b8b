/*
 * Records each like_users handle uuid in parser.likeUuids and sets the song's isLiked to 1 when
 * the current user's uuid is among them. The check is skipped once the song is liked or when no
 * user uuid is set.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;
import android.text.TextUtils;

import java.util.Iterator;

import org.xml.sax.Attributes;

final class LikeUsersStartListener implements StartElementListener
{
    final SongParser parser;

    LikeUsersStartListener(SongParser songParser)
    {
        parser = songParser;
    }

    @Override
    public final void start(Attributes attributes)
    {
        String uuid = attributes.getValue("uuid");
        parser.likeUuids.add(uuid);
        // Mark the song as liked once the current user's uuid shows up among the likers.
        if ((parser.song.isLiked > 0) || (TextUtils.isEmpty(parser.userUuid)))
            return;
        // Scans every uuid seen so far. For example, with user "u1" and handles "u2" then "u1",
        // the second call finds the match.
        Iterator iterator = parser.likeUuids.iterator();
        while (iterator.hasNext())
            if (((String)iterator.next()).equals(parser.userUuid))
                parser.song.isLiked = 1;
    }
}
