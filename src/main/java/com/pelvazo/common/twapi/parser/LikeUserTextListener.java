/*
 * Turns each handle under shares into a UserProfile. Start creates it with the uuid attribute, and
 * end sets the text as the username and appends it to parser.likers, which SharesListener must
 * have created.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.model.UserProfile;

import org.xml.sax.Attributes;

final class LikeUserTextListener implements TextElementListener
{
    final SongParser parser;

    LikeUserTextListener(SongParser songParser)
    {
        parser = songParser;
    }

    @Override
    public final void end(String body)
    {
        parser.currentLiker.setUsername(body);
        parser.likers.add(parser.currentLiker);
        parser.currentLiker = null;
    }

    @Override
    public final void start(Attributes attributes)
    {
        parser.currentLiker = new UserProfile();
        parser.currentLiker.setUuid(attributes.getValue("uuid"));
    }
}
