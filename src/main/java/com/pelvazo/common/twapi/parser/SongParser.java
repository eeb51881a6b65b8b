/*
 * Parses a response XML document with one or more song elements into a list of HistoryResponse
 * objects. parseSong builds an android.sax element tree with one listener per child element, and
 * the listeners share state through this parser's package fields. song is the object being filled,
 * likers and currentLiker collect share profiles, and likeUuids collects liker uuids. setUserUuid
 * and setUserId must be called before parseSong, because the song start and like listeners read
 * them. Returns null instead of a partial list when parsing throws.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.model.UserProfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class SongParser
{
    String text;
    /**
     * Compared with like_users uuids to decide whether the current song is liked; when it is empty
     * or null, the check is skipped.
     */
    String userUuid;
    /**
     * Passed into the CommentUser attached to each new song.
     */
    String userId;
    ArrayList<UserProfile> likers;
    HistoryResponse song;
    UserProfile currentLiker;
    List<String> likeUuids;

    public SongParser()
    {
        this.text = "";
        // Sets the process-wide SAX driver that XMLReaderFactory creates in parseDocument.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
    }

    public final void setUserUuid(String uuid)
    {
        this.userUuid = uuid;
    }

    public final void setUserId(String id)
    {
        this.userId = id;
    }

    public final ArrayList<HistoryResponse> parseSong(InputStream stream)
    {
        ArrayList<HistoryResponse> songs = new ArrayList<>();
        RootElement root = new RootElement("response");
        Element SongdataElement = root.getChild("", "song");
        Element OwnerElement = SongdataElement.getChild("owner");
        Element date_timeElement = SongdataElement.getChild("", "date_time");
        Element ArtistElement = SongdataElement.getChild("", "artist");
        Element AlbumElement = SongdataElement.getChild("", "album");
        Element TitleElement = SongdataElement.getChild("", "title");
        Element like_countElement = SongdataElement.getChild("", "like_count");
        Element like_usersElement = SongdataElement.getChild("", "like_users");
        // Handles under like_users only record a uuid, while handles under shares become full
        // profiles.
        Element like_usersHandle = like_usersElement.getChild("", "handle");
        Element comment_countElement = SongdataElement.getChild("", "comment_count");
        Element sourceElement = SongdataElement.getChild("", "source");
        Element is_sharedElement = SongdataElement.getChild("", "is_shared");
        Element sharesElement = SongdataElement.getChild("shares");
        Element sharesHandleElement = sharesElement.getChild("handle");
        Element mediaElement = SongdataElement.getChild("media_url");
        Element errorElement = root.getChild("", "error");
        OwnerElement.setStartElementListener(new OwnerStartListener(this));
        mediaElement.setEndTextElementListener(new SongMediaUrlListener(this));
        like_usersHandle.setStartElementListener(new LikeUsersStartListener(this));
        is_sharedElement.setEndTextElementListener(new BooleanEndListener(this));
        errorElement.setTextElementListener(new CodeTextListener(this));
        sourceElement.setEndTextElementListener(new StringEndListener(this));
        like_countElement.setEndTextElementListener(new IntegerFieldOneListener(this));
        comment_countElement.setEndTextElementListener(new IntegerFieldTwoListener(this));
        AlbumElement.setTextElementListener(new IdentifiedTextListener(this));
        date_timeElement.setEndTextElementListener(new SongDateTimeListener(this));
        TitleElement.setTextElementListener(new SongProfileTitleListener(this));
        ArtistElement.setTextElementListener(new SongArtistNameListener(this));
        sharesElement.setElementListener(new SharesListener(this));
        sharesHandleElement.setTextElementListener(new LikeUserTextListener(this));
        // Bound to the song start, which SAX delivers before any child element, so the child
        // listeners write into the fresh song object.
        SongdataElement.setStartElementListener(new ShareStartListener(this, songs));
        if (!parseDocument(root, stream))
            songs = null;
        return songs;
    }

    /**
     * Returns true only if the whole stream parsed. Any exception gives false, and the stream is
     * closed either way, ignoring errors on close.
     */
    private boolean parseDocument(RootElement echoRoot, InputStream stream)
    {
        try
        {
            XMLReader reader = XMLReaderFactory.createXMLReader();
            reader.setContentHandler(echoRoot.getContentHandler());
            reader.parse(new InputSource(stream));
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
        finally
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    public final String getText()
    {
        return this.text;
    }
}
