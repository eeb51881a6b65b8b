/*
 * Parses a news feed into an ArrayList of NewsFeedResponse.Base wrapped in an ApiResult.
 * configureRoot maps the message element tree to listeners: NewsFeedItemListener creates the item
 * for each message and sets currentItem and currentUsers, child listeners write fields into that
 * item while it is open, and the item is appended to the result when the message ends.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.NewsFeedResponse;

import java.util.ArrayList;
import java.util.List;

public final class NewsFeedParser extends ResultParser {

    /**
     * Item for the open message, null between messages; listeners such as EventTextListener and
     * AlbumArtListener dereference it, so they assume an enclosing message element.
     */
    NewsFeedResponse.Base currentItem = null;
    /**
     * User list of the current item that NewsFeedUserListener appends to; NewsFeedItemListener
     * leaves it null for generic items and for trending items whose isRead is true.
     */
    List<NewsFeedResponse.User> currentUsers = null;
    
    @Override
    protected final Object createResult() {
        return new ApiResult<ArrayList<NewsFeedResponse.Base>>(
                new ArrayList<NewsFeedResponse.Base>());
    }
    
    @Override
    protected final void configureRoot(RootElement root) {
    
    	final Element eMessage = root.getChild("message");
    	final Element eUser = eMessage.getChild("user");
    	final Element eEventText = eMessage.getChild("event_text");
    	final Element eMediaUrl = eMessage.getChild("media_url");
    	final Element eAlbumArt = eMessage.getChild("album_art");
    	final Element eTimestamp = eMessage.getChild("timestamp");
    	final Element eText = eMessage.getChild("text");
    	
        final Element eItems = eMessage.getChild("items");
        final Element eItem = eItems.getChild("item");
        final Element eItemUser = eItem.getChild("user");
        final Element eItemAlbumArt = eItem.getChild("album_art");

        final Element eIMessage = eMessage.getChild("item");
        final Element eIMessageTimestamp = eIMessage.getChild("timestamp");
        final Element eIMessageText1 = eIMessage.getChild("text1");
        final Element eIMessageText2 = eIMessage.getChild("text2");
        final Element eIMessageImageUrl = eIMessage.getChild("image_url");
        final Element eIMessageActionUrl = eIMessage.getChild("action_url");
        final Element eText1 = eMessage.getChild("text1");
        final Element eText2 = eMessage.getChild("text2");
        final Element eImageUrl = eMessage.getChild("image_url");
        final Element eActionUrl = eMessage.getChild("action_url");

        // The message listener creates currentItem, so its start must come before any child
        // listener; SAX element nesting gives that order.
        eMessage.setElementListener(new NewsFeedItemListener(NewsFeedParser.this));
        eEventText.setEndTextElementListener(new EventTextListener(NewsFeedParser.this));
        eIMessageTimestamp.setEndTextElementListener(new GenericTimestampListener(
                NewsFeedParser.this));
        eIMessage.setStartElementListener(new GenericItemStartListener(NewsFeedParser.this));
        eItem.setStartElementListener(new TrendingItemStartListener(NewsFeedParser.this));
        // One instance serves both message/image_url and message/item/image_url; the same sharing
        // applies to action_url, text1 and text2 below.
        TrendingItemTextListener imageListener = new TrendingItemTextListener(NewsFeedParser.this);
        eImageUrl.setEndTextElementListener(imageListener);
        eIMessageImageUrl.setEndTextElementListener(imageListener);
        GenericTextListener actionListener = new GenericTextListener(NewsFeedParser.this);
        eActionUrl.setEndTextElementListener(actionListener);
        eIMessageActionUrl.setEndTextElementListener(actionListener);
        GenericTitleListener titleListener = new GenericTitleListener(NewsFeedParser.this);
        eText1.setEndTextElementListener(titleListener);
        eIMessageText1.setEndTextElementListener(titleListener);
        GenericSubtitleListener subtitleListener = new GenericSubtitleListener(NewsFeedParser.this);
        eText2.setEndTextElementListener(subtitleListener);
        eIMessageText2.setEndTextElementListener(subtitleListener);
        NewsFeedUserListener userListener = new NewsFeedUserListener(NewsFeedParser.this);
        // User elements directly under message and under items/item share one
        // NewsFeedUserListener, which adds users to whatever currentUsers list is set at that
        // moment.
        eUser.setTextElementListener(userListener);
        eItemUser.setTextElementListener(userListener);
        AlbumArtListener albumArtListener = new AlbumArtListener(NewsFeedParser.this);
        // Album art under items/item also reaches AlbumArtListener, which writes the current
        // item's imageUrl, so whichever album_art element ends last sets it.
        eAlbumArt.setEndTextElementListener(albumArtListener);
        eItemAlbumArt.setEndTextElementListener(albumArtListener);
        eMediaUrl.setEndTextElementListener(new MediaUrlListener(NewsFeedParser.this));
        eTimestamp.setEndTextElementListener(new NewsFeedTimestampListener(NewsFeedParser.this));
        eText.setTextElementListener(new TextListener(NewsFeedParser.this));
    }
}
