/*
 * Turns a search response into one CatSearchResult by attaching android.sax listeners to element
 * paths. The response has seven groups: artists, albums, tracks, lyrics, users, hashtags and
 * artistsongs. Each group element gets a listener that reads hasMore, and each entry element gets
 * a start listener that creates an item and stores it in currentItem. Field elements get listeners
 * that copy their text or attributes into that current item. The listeners share state only
 * through the result and currentItem fields, so they depend on an entry's start firing before its
 * children's callbacks.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.TextElementListener;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;

public final class CatSearchParser extends ResultParser<CatSearchResult> {
    /**
     * Target of the whole parse. createResult wraps this same object, and the hasMore listeners add to
     * it directly.
     */
    CatSearchResult result = new CatSearchResult();
    
    /**
     * Holds the entry now being filled: each entry start listener replaces it, and the field
     * listeners write into it. It is null until the first entry opens. Field listeners other than
     * the shared art one check its type, so a field under a mismatched item is ignored.
     */
    CatSearchResult.BaseResult currentItem;

    /**
     * Maps the XML elements of a search response to their listeners.
     */
    @Override
    protected final void configureRoot(RootElement root)
    {
        // Children are matched by path under their parent. artists/artist is therefore a different
        // element from the artist field under albums, tracks, lyrics or artistsongs.
        Element artistsGroup         = root.getChild("artists");
        Element artistGroupChild     = artistsGroup.getChild("artist");
        Element artistName           = artistGroupChild.getChild("name");
        Element artistArt            = artistGroupChild.getChild("art");
        
        Element albumGroup           = root.getChild("albums");
        Element albumGroupChild      = albumGroup.getChild("album");
        Element albumTitle           = albumGroupChild.getChild("title");
        Element albumArtist          = albumGroupChild.getChild("artist");
        Element albumArt             = albumGroupChild.getChild("art");

        Element trackGroup           = root.getChild("tracks");
        Element trackGroupChild      = trackGroup.getChild("track");
        Element trackTitle           = trackGroupChild.getChild("title");
        Element trackArtist          = trackGroupChild.getChild("artist");
        Element trackArt             = trackGroupChild.getChild("art");
        
        Element lyricsGroup          = root.getChild("lyrics");
        Element lyricsGroupChild     = lyricsGroup.getChild("lyric");
        Element lyricTitle           = lyricsGroupChild.getChild("title");
        Element lyricArtist          = lyricsGroupChild.getChild("artist");
        Element lyricArt             = lyricsGroupChild.getChild("art");
        Element lyricLine            = lyricsGroupChild.getChild("line");
      
        Element userGroup            = root.getChild("users");
        Element userGroupChild       = userGroup.getChild("user");
        Element userHandle           = userGroupChild.getChild("handle");
        Element userUuid             = userGroupChild.getChild("uuid");
        // A user's picture comes from user_thumb and has its own listener, not the shared art one.
        Element userArt              = userGroupChild.getChild("user_thumb");
        
        Element hashtagGroup          = root.getChild("hashtags");
        Element hashtagGroupChild       = hashtagGroup.getChild("hashtag");
        Element hashtagComment      = hashtagGroupChild.getChild("comment");
        Element hashtagSong      = hashtagGroupChild.getChild("song");
        Element hashtagArt      = hashtagGroupChild.getChild("art");
        
        Element artistSongGroup 	 = root.getChild("artistsongs");
        Element artistSongGroupChild = artistSongGroup.getChild("artistsong");
        Element artistSongTitle      = artistSongGroupChild.getChild("title");
        Element artistSongArtist     = artistSongGroupChild.getChild("artist");
        Element artistSongArt        = artistSongGroupChild.getChild("art");

        // One stateless instance serves all six art elements. It writes to whichever item
        // currentItem holds when the element ends.
        EndTextElementListener artListener = new ResultTextListener(this);
        artistArt.setEndTextElementListener(artListener);
        albumArt.setEndTextElementListener(artListener);
        trackArt.setEndTextElementListener(artListener);
        lyricArt.setEndTextElementListener(artListener);
        hashtagArt.setEndTextElementListener(artListener);
        artistSongArt.setEndTextElementListener(artListener);
        
        // Albums, tracks, lyrics and artist songs share these two listeners. Each reads an id
        // attribute at start and the text at end.
        TextElementListener artistnameListener = new TitleArtistNameListener(this);
        lyricArtist.setTextElementListener(artistnameListener);
        albumArtist.setTextElementListener(artistnameListener);
        trackArtist.setTextElementListener(artistnameListener);
        artistSongArtist.setTextElementListener(artistnameListener);
        
        TextElementListener titleListener = new TitleArtistTitleListener(this);
        lyricTitle.setTextElementListener(titleListener);
        albumTitle.setTextElementListener(titleListener);
        trackTitle.setTextElementListener(titleListener);
        artistSongTitle.setTextElementListener(titleListener);
        
        // Artist entries take a full ElementListener with an empty end, not a start-only listener.
        artistGroupChild.setElementListener(new ArtistStartListener(this));
        artistName.setEndTextElementListener(new ArtistNameListener(this));
        
        artistSongGroupChild.setStartElementListener(new ArtistSongStartListener(this));
        albumGroupChild.setStartElementListener(new AlbumStartListener(this));
        trackGroupChild.setStartElementListener(new TrackStartListener(this));
        lyricsGroupChild.setStartElementListener(new LyricStartListener(this));
        lyricLine.setEndTextElementListener(new LyricTextListener(this));
        userGroupChild.setStartElementListener(new UserStartListener(this));
        userUuid.setEndTextElementListener(new UserUuidListener(this));
        userHandle.setEndTextElementListener(new UserHandleListener(this));
        userArt.setEndTextElementListener(new UserThumbListener(this));
        
        hashtagGroupChild.setStartElementListener(new HashtagStartListener(this));
        // Hashtag comment and song use text listeners because they read attributes on open as well
        // as the body on close.
        hashtagComment.setTextElementListener(new HashtagCommentListener(this));
        hashtagSong.setTextElementListener(new HashtagSongListener(this));
        
        // A group's start fires before any of its entries. These listeners write straight to
        // result, not through getResult.
        hashtagGroup.setStartElementListener(new HashtagsMoreListener(this));
        albumGroup.setStartElementListener(new AlbumsMoreListener(this));
        artistsGroup.setStartElementListener(new ArtistsMoreListener(this));
        trackGroup.setStartElementListener(new TracksMoreListener(this));
        userGroup.setStartElementListener(new UsersMoreListener(this));
        lyricsGroup.setStartElementListener(new LyricsMoreListener(this));	
        artistSongGroup.setStartElementListener(new ArtistSongsMoreListener(this));
    }
    
    /**
     * Each call builds a new ApiResult, but its data is the parser's single result field.
     */
    @Override
    protected final ApiResult<CatSearchResult> createResult()
    {
        return new ApiResult<CatSearchResult>(result);
    }
}
