package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.model.UserProfile;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.Like;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

/**
 * Parses active_items/active_item entries into the SongboxPage, and updates/update entries into
 * items. Listeners share state through the package-private fields below, so a child listener
 * relies on its parent's start listener having set them.
 */
public final class ActiveItemsParser extends ResultParser
{

    SongboxListItemInfo                  currentItem;
    Comment              currentComment;
    /**
     * Compared with each like's uuid attribute; a match marks the current item as liked.
     */
    String                                  currentHandle;
    CommentUser                   currentUser;
    Like                  currentLike;
    ArrayList<UserProfile>          currentLikers;
    List<SongboxListItemInfo>          items;
    /**
     * Holds the first non-empty ts of active_items and is stamped onto every item created after
     * it. It is null until then.
     */
    String                                  timestamp;

    UserProfile              currentProfile;

    @Override
    protected final Object createResult() {
        return new ApiResult<>(new SongboxPage());
    }

    /**
     * handle may be null, in which case no item is ever marked liked.
     */
    public ActiveItemsParser(String handle)
    {
        this.currentHandle = handle;
        this.items = new ArrayList<SongboxListItemInfo>();
    }

    @Override
    protected final void readAttributes(Attributes attributes)
    {
        super.readAttributes(attributes);

        // set clear cache
        SongboxPage feedPage = (SongboxPage) getData();
        // A clear_cache value that is not a valid long is ignored, leaving the page timestamp as
        // it was.
        if (attributes.getIndex("clear_cache") > -1) {
        try {
            feedPage.setTimestamp(Long.parseLong(attributes.getValue("clear_cache")));
        } catch (Exception e) {
            // ignored
        }
    }

        int safe_refresh_interval = getIntAttr(attributes, "safe_refresh_interval");
        feedPage.setPageIndex(safe_refresh_interval);
    }



    public final List<SongboxListItemInfo> getItems() {
        return items;
    }

    @Override
    protected final void configureRoot(RootElement root)
    {
        // configure element names
        final Element history = root.getChild("active_items");
        // All paths here are namespace-free and relative to root, so each listener only fires
        // inside its parent element.
        final Element activeItem	= history.getChild("active_item");
        final Element media_url			= activeItem.getChild("media_url");
        final Element likesItem = activeItem.getChild("likes");
        final Element likesHandle = likesItem.getChild("handle");
        final Element commentsItem = activeItem.getChild("comments");
        final Element commentItem = commentsItem.getChild("comment");
        final Element commentHandle = commentItem.getChild("handle");
        final Element commentText = commentItem.getChild("comment_text");
        final Element sharesItem = activeItem.getChild("shares");
        final Element shareHandle = sharesItem.getChild("handle");

        final Element song					= activeItem.getChild("song");
        final Element artist			    = song.getChild("artist");
        final Element title				= song.getChild("title");
        final Element song_id      	= song.getChild("song_id");

        // check for the lyrics flag
        final Element lyricsNode = song.getChild("has_lyrics");

        // check for lyrics
        final Element lyrics = song.getChild("lyrics");
        // Called once per line element, in document order.
        final Element lyricsLine	= lyrics.getChild("line");

        // check for last updated token
        final Element lastUpdated = activeItem.getChild("last_updated");

        // get user node
        final Element songUser = song.getChild("user");
        // get the uuid
        final Element uuid = songUser.getChild("uuid");
        // get the handle
        final Element handle = songUser.getChild("handle");
        // get the latitude
        final Element latitude = songUser.getChild("latitude");
        // get the longitude
        final Element longitude = songUser.getChild("longitude");
        // get when played timestamp
        final Element whenPlayed = songUser.getChild("when_played");
        // get profile values
        final Element profile = songUser.getChild("thumbnail");

        // iterate through update items
        final Element updatesItem = root.getChild("updates");
        // updates is a sibling of active_items. Its update entries land in items, not in the page.
        final Element updateItem = updatesItem.getChild("update");
        // configure media url listener
        media_url.setEndTextElementListener(new ForwardingEndListener(this));
        // configure like listener
        likesItem.setStartElementListener(new LikesStartListener(this));
        // configure last updated listener
        lastUpdated.setEndTextElementListener(new CommentDateListener(this));
        // configure listener for presence of lyrics
        lyricsNode.setEndTextElementListener(new HasLyricsListener(this));
        // configure history listener
        song.setStartElementListener(new HistoryStartListener(this));
        // configure timestamp listener
        history.setStartElementListener(new TimestampListener(this));
        // configure activeItem listener
        activeItem.setElementListener(new ActiveItemElementListener(this));
        // configure likes list listeners
        likesHandle.setStartElementListener(new LikeStartListener(this));
        // LikeStartListener creates the Like at the handle's start, and LikeHandleListener
        // completes and adds it at the end. Both must stay on the same element.
        likesHandle.setEndTextElementListener(new LikeHandleListener(this));

        commentItem.setElementListener(new CommentListener(this));
        // configure comment handle listener
        commentHandle.setStartElementListener(new UserProfileStartListener(this));
        // The handle carries the uuid as an attribute and the name as text, so it needs both a
        // start and an end listener.
        commentHandle.setEndTextElementListener(new FieldTextListener(this));

        // configure on comment text
        commentText.setEndTextElementListener(new GroupNameEndListener(this));

        // configure element listener
        sharesItem.setElementListener(new ReshareStartListener(this));
        // A single listener receives both the start attributes and the text of each share handle.
        shareHandle.setTextElementListener(new UserProfileEntryListener(this));
        // configure artist listener
        artist.setEndTextElementListener(new UserNameListener(this));
        // configure title listener
        title.setEndTextElementListener(new ActiveItemTitleListener(this));
        // configure lyrics line listener
        lyricsLine.setEndTextElementListener(new CommentAppendListener(this));
        // configure user listener
        songUser.setElementListener(new UserElementListener(this));
        // configure uuid listener
        uuid.setEndTextElementListener(new UserNameTextListener(this));
        // configure latitude listener
        latitude.setEndTextElementListener(new ActiveItemLatitudeListener(this));
        // configure longitude listener
        longitude.setEndTextElementListener(new UserLocationListener(this));
        // configure handle listener
        handle.setEndTextElementListener(new UserIdTextListener(this));
        // configure when played and thumbnail listeners
        whenPlayed.setEndTextElementListener(new CommentTimestampListener(this));
        profile.setEndTextElementListener(new UserBioListener(this));

        // configure updates
        final Element upadteLikes = updateItem.getChild("likes");
        // configure likers list
        final Element updateLikeHandle = upadteLikes.getChild("handle");
        // configure update likes listener
        upadteLikes.setStartElementListener(new ReplyCountListener(this));
        // configure comments listener
        commentsItem.setStartElementListener(new TotalCountListener(this));

        // Update comments are filled through currentComment, separately from the active item's
        // comment fields.
        final Element updateComments = updateItem.getChild("comments");
        final Element updateCommentItem = updateComments.getChild("comment");
        final Element updateCommentHandle = updateCommentItem.getChild("handle");
        final Element updateCommentText = updateCommentItem.getChild("comment_text");
        // configure update comments listener
        updateComments.setStartElementListener(new ViewCountListener(this));
        // get listener for likes
        updateLikeHandle.setStartElementListener(new UpdateLikeStartListener(this));
        updateLikeHandle.setEndTextElementListener(new UpdateLikeEndListener(this));

        // The uuid, handle and text listeners below dereference currentComment, so it must be set
        // when this element starts.
        updateCommentItem.setElementListener(new UpdateCommentElementListener(this));
        // get the commenter's UUID
        updateCommentHandle.setStartElementListener(new CommentUuidListener(this));
        // get the commenter's handle
        updateCommentHandle.setEndTextElementListener(new CommentHandleEndListener(this));
        // get commenter's comment text
        updateCommentText.setEndTextElementListener(new CommentTextListener(this));
        // configure update item listener
        updateItem.setStartElementListener(new ActiveItemStartListener(this));

    }


}
