/*
 * Runs at each song element start. It creates a fresh HistoryResponse as parser.song, resets
 * likeUuids, and copies the history, group and share ids. It adds the song to the result list at
 * once, so later child listeners fill an object that is already in the list.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.CommentUser;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ShareStartListener implements StartElementListener
{
    final SongParser parser;
    final ArrayList list;

    ShareStartListener(SongParser songParser, ArrayList list)
    {
        parser = songParser;
        this.list = list;
    }

    @Override
    public final void start(Attributes attributes)
    {
        parser.song = new HistoryResponse();
        parser.song.commentUser = new CommentUser(null, parser.userId, null);
        parser.likeUuids = new ArrayList<>();
        parser.song.historyId = attributes.getValue("", "history_id");
        parser.song.groupId = attributes.getValue("", "group_id");
        parser.song.getResharesInfo().setShareId(attributes.getValue("", "share_id"));
        try
        {
            // A missing or non-numeric visibility keeps whatever value the new object starts with.
            parser.song.visibility = Integer.parseInt(attributes.getValue("", "visibility"));
        }
        catch (NumberFormatException e)
        {
        }
        list.add(parser.song);
    }
}
