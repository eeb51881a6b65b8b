/*
 * Parses a songbox activity XML feed into a list of SongboxImageGroupItem entries using Android's
 * SAX element tree. Each like or comment element starts a new item through its start listener,
 * which stores the item in selectedItem and appends it to the result list. The child element
 * listeners are each given this parser and fill the current item. Like and comment share the same
 * set of child elements.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

import java.util.ArrayList;

public final class SongboxActivityParser extends ResultParser {
    /**
     * The item being filled; replaced at each like or comment start element.
     */
    SongboxImageGroupItem selectedItem = null;
    String userId;

    public SongboxActivityParser(String muid) {
        userId = muid;
    }

    @Override
    protected final Object createResult() {
        // The result starts as an empty list, so a feed with no like or comment elements yields an
        // empty list.
        return new ApiResult<ArrayList<SongboxImageGroupItem>>(new ArrayList<SongboxImageGroupItem>());
    }

    @Override
    protected final void configureRoot(RootElement rootElement) {
        Element like = rootElement.getChild("like");
        Element comment = rootElement.getChild("comment");
        
        like.setStartElementListener(new SongboxLikeStartListener(this));
        comment.setStartElementListener(new SongboxCommentStartListener(this));
        // Only comments register a text child for their body.
        comment.getChild("text").setEndTextElementListener(new FormattedTextListener(this));
        
        defineItemElements(like);
        defineItemElements(comment);
    }

    private void defineItemElements(Element parent) {
        Element artist = parent.getChild("artist");
        Element title = parent.getChild("title");
        Element user = parent.getChild("user");
        Element albumArt = parent.getChild("album_art");
        Element timestamp = parent.getChild("timestamp");
        Element mediaUrl = parent.getChild("media_url");
        
        artist.setEndTextElementListener(new SongFieldListener(this));
        title.setEndTextElementListener(new SongTextListener(this));
        albumArt.setEndTextElementListener(new SongNameListener(this));
        user.setTextElementListener(new UserXmlListener(this));
        timestamp.setEndTextElementListener(new TimestampXmlListener(this));
        mediaUrl.setEndTextElementListener(new ValueXmlListener(this));
    }
}
