/*
 * Builds and runs a category search against the remote API and merges in matches from media on the
 * device. fetch signs the query parameters, sends every selected category except LOCAL as a
 * comma-separated list, parses the reply with CatSearchParser, and when LOCAL is selected puts the
 * matches from searchLocal in front of the items. ParcelableRequest carries the categories,
 * paging, query and art flag through a Parcel so that a CatSearchRequest can be rebuilt from it.
 * Category and ArtSize map their constants to the strings the API expects and write themselves to
 * a Parcel as their ordinal.
 */
package com.pelvazo.lyricplayer.android.search;

import android.content.Context;
import android.content.res.Resources;

import com.pelvazo.common.Assertions;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.media.search.MediaSearchItems;
import com.pelvazo.common.media.search.MediaSearchQuery;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.xml.sax.SAXException;
import android.os.Parcel;
import android.os.Parcelable;

public final class CatSearchRequest extends ApiRequest<CatSearchResult>
{

    /**
     * LOCAL in this set starts the on-device search and is never sent to the server.
     */
    private HashSet<CatSearchRequest.Category> categories;
    /**
     * Page size, 5 by default; zero or less lifts the cap in searchLocal.
     */
    private int rows;
    private int start;
    private String query;
    private boolean withArt;
    /**
     * Fixed at LARGE by the constructor, so the size parameter is always sent as large.
     */
    private CatSearchRequest.ArtSize artSize;

    // used for the local media search and its resource strings
    private android.content.Context context;

    public CatSearchRequest(PelvaZoProtocol protocol, android.content.Context context)
    {
        super(protocol);
        this.categories = new HashSet<CatSearchRequest.Category>();
        rows = 5;
        artSize = CatSearchRequest.ArtSize.LARGE;
        this.context = context;
    }

    /**
     * Copies categories, art flag, start, rows and query from the parcelled form; artSize stays
     * LARGE.
     */
    public CatSearchRequest(PelvaZoProtocol protocol, CatSearchRequest.ParcelableRequest req, android.content.Context context)
    {
        this(protocol, context);
        categories.addAll(req.getCategories());
        withArt = req.getArt();
        start = req.start;
        rows = req.rows;
        query = req.query;
    }

    /**
     * Returns the live set, so callers choose categories by adding to it before fetch.
     */
    public final Set<CatSearchRequest.Category> getCategories()
    {
        return categories;
    }

    public final void setWithArt(boolean withArt)
    {
        this.withArt = withArt;
    }

    public final void setStart(int start)
    {
        this.start = start;
    }

    public final void setRows(int rows)
    {
        this.rows = rows;
    }

    /**
     * Returns null when no category is selected, since every step that builds a result sits inside
     * the non-empty check.
     */
    public final ApiResult<CatSearchResult> fetch() throws IllegalStateException, IOException, CommunicationException, SAXException,
            OAuthTokenInvalidException
    {
        ApiResult<CatSearchResult> catResult = null;
        SignedRequest data = newParams(ApiUrls.catSearchUrl);
        data.addParam("q", query);
        data.addParam("start", start);
        data.addParam("rows", rows);
        data.addParam("art", withArt);
        data.addParam("size", artSize.getValue());

        boolean hasLocal = false;

        if (!categories.isEmpty())
        {
            StringBuilder categoryString = new StringBuilder();
            Iterator<CatSearchRequest.Category> iter = categories.iterator();
            while (iter.hasNext())
            {
                CatSearchRequest.Category cat = iter.next();
                if (cat != CatSearchRequest.Category.LOCAL)
                {
                    // A comma goes only between values, e.g. ARTISTS and SONGS give artists,songs,
                    // in HashSet iteration order rather than declaration order.
                    if (categoryString.length() != 0)
                    {
                        categoryString.append(',');
                    }
                    categoryString.append(cat.getValue());
                }
                else
                {
                    // local search is an extra that we handle separately when
                    // filtering results
                    hasLocal = true;
                }
            }
            // Added even when it is empty, as with LOCAL alone, but in that case no request is
            // executed.
            data.addParam("cat", categoryString.toString());

            if (categoryString.length() > 0)
            {
                try
                {
                    catResult = execute(data, new CatSearchParser());
                }
                catch (IllegalStateException e)
                {
                    if (!hasLocal)
                    {
                        // only ignore exception if we have local stuff to
                        // display
                        throw e;
                    }
                }
                catch (IOException e)
                {
                    if (!hasLocal)
                    {
                        throw e;
                    }
                }
                catch (CommunicationException e)
                {
                    if (!hasLocal)
                    {
                        throw e;
                    }
                }
                catch (SAXException e)
                {
                    if (!hasLocal)
                    {
                        throw e;
                    }
                }
                catch (OAuthTokenInvalidException e)
                {
                    if (!hasLocal)
                    {
                        throw e;
                    }
                }
            }

            // Without a remote result, after LOCAL alone or a dropped failure, an empty successful
            // result is made so local matches have somewhere to go.
            if (catResult == null)
            {
                CatSearchResult result = new CatSearchResult();
                catResult = new ApiResult<CatSearchResult>(result);
                catResult.success = true;
            }

            if (hasLocal)
            {
                // searchLocal gives null for a query under three characters, and then nothing is
                // added.
                List<CatSearchResult.LocalResult> localResults = searchLocal(query);
                if (localResults != null)
                {
                    CatSearchResult searchResult = catResult.getData();
                    searchResult.getLocalResults().addAll(localResults);
                    // Local matches go in at index 0, ahead of the remote items, are also kept in
                    // the separate local list, and LOCAL is recorded among the result categories.
                    searchResult.getItems().addAll(0, localResults);
                    searchResult.getCategories().add(CatSearchRequest.Category.LOCAL);
                }
            }
        }

        return catResult;
    }

    public final void setQuery(String q)
    {
        this.query = q;
    }

    /**
     * Queries of three characters or more are searched, e.g. abc runs but ab returns null; a
     * search that is cut short keeps the partial matches.
     */
    private List<CatSearchResult.LocalResult> searchLocal(String q)
    {
        List<CatSearchResult.LocalResult> localResults = null;
        if (q != null && q.length() > 2)
        {
            localResults = new ArrayList<CatSearchResult.LocalResult>();
            ArrayList<MediaSearchItems.AbsItem> results = new ArrayList<MediaSearchItems.AbsItem>();
            try
            {
                MediaSearchQuery.queryAll(context, q, results);
            }
            catch (InterruptedException e)
            {
                // if for some reason we cannot finish, just show partial
                // results
            }
            // Caps the matches at rows unless rows is zero or less: with rows 5 and 12 matches, 5
            // are kept; after unlimitRows sets -1, all 12 are kept.
            for (int i = 0; i < results.size() && (i < rows || rows <= 0); i++)
            {
                MediaSearchItems.AbsItem item = results.get(i);
                // Becomes the type segment of the content URI; an item of none of the four types
                // keeps other.
                String uriMimeType = "other";

                if (item instanceof MediaSearchItems.Artist)
                {
                    uriMimeType = "artist";
                }
                else if (item instanceof MediaSearchItems.Album)
                {
                    uriMimeType = "album";
                }
                else if (item instanceof MediaSearchItems.Playlist)
                {
                    uriMimeType = "playlist";
                }
                else if (item instanceof MediaSearchItems.Song)
                {
                    uriMimeType = "song";
                }

                String title = "";

                // Only AbsDbItem items supply a name; anything else goes to Assertions.fail.
                if (item instanceof MediaSearchItems.AbsDbItem)
                {
                    title = ((MediaSearchItems.AbsDbItem) item).getName();
                }
                else
                {
                    Assertions.fail();
                }

                String subText = "";
                if (item instanceof MediaSearchItems.Artist)
                {
                    subText = "";
                }
                else if (item instanceof MediaSearchItems.Album)
                {
                    subText = ((MediaSearchItems.Album) item).getArtist();
                }
                else if (item instanceof MediaSearchItems.Song)
                {
                    // Song sub text is the album and artist filled into format_on_str_by_str.
                    subText = context.getString(StringResources.format_on_str_by_str, ((MediaSearchItems.Song) item).getAlbum(), ((MediaSearchItems.Song) item).getArtist());
                }
                else if (item instanceof MediaSearchItems.Playlist)
                {
                    Resources r = context.getResources();
                    // The song count is passed twice: once to pick the plural form and once as the
                    // value shown in it.
                    subText = r.getQuantityString(StringCountIds.N_songs, ((MediaSearchItems.Playlist) item).getSongCount(), ((MediaSearchItems.Playlist) item).getSongCount());
                }
                else
                {
                    Assertions.fail();
                }

                CatSearchResult.LocalResult localResult = new CatSearchResult.LocalResult(title, subText);
                // build up a URI to the data item
                String uri = "content://pelvazo/" + uriMimeType + "/" + item.getId();
                localResult.setUri(uri);

                localResults.add(localResult);
            }

        }
        return localResults;
    }

/**
 * Art sizes with the strings sent as the size parameter.
 */
public enum ArtSize implements Parcelable
{

    SMALL("small"),
    MEDIUM("medium"),
    LARGE("large");

    private String value;

    ArtSize(String value)
    {
        this.value = value;
    }

    public final String getValue()
    {
        return value;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // Parcelled by ordinal, so reordering the constants changes what an earlier parcel reads
        // back as.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<CatSearchRequest.ArtSize> CREATOR = new ArtSizeCreator();
}

/**
 * category enumeration for the category search parameter
 */
public enum Category implements Parcelable
{

    ALL("all"),
    ARTISTS("artists"),
    ALBUMS("albums"),
    SONGS("songs"),
    LYRICS("lyrics"),
    USERS("users"),
    HASHTAGS("hashtags"),
    MENTIONS("mentions"),

    /**
     * Sends the same API value as SONGS but is a distinct constant: a set can hold both, giving
     * songs twice in the cat parameter, and categoryLabel gives it no heading.
     */
    TRACKS("songs"),

    ARTISTSONGS("artistsongs"),

    LOCAL("local");         // special enum to signal local search

    private String value;

    Category(String value)
    {
        this.value = value;
    }

    public final String getValue()
    {
        return value;
    }

    @Override
    public final int describeContents()
    {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags)
    {
        // Parcelled by ordinal, like ArtSize.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<CatSearchRequest.Category> CREATOR = new CategoryCreator();
}

/**
 * Parcelable carrier of the search settings, read by the CatSearchRequest constructor that takes
 * one.
 */
public static class ParcelableRequest implements Parcelable
{


    @Override
    public int describeContents()
    {
        return 0;
    }

    private HashSet<CatSearchRequest.Category> categories;
    String query;

    int start;
    int rows;
    private boolean art;

    public ParcelableRequest()
    {
        this.categories = new HashSet<CatSearchRequest.Category>();
        // Same default page size as CatSearchRequest.
        rows = 5;
    }

    protected ParcelableRequest(Parcel in)
    {
        this();
        // The count is written first and the array only when the count is above zero, so an empty
        // set produces no array to read here.
        if (in.readInt() > 0)
        {
            Parcelable[] categories = in.readParcelableArray(CatSearchRequest.ParcelableRequest.class.getClassLoader());
            for (int i = 0, n = categories.length; i < n; i++)
            {
                this.categories.add((CatSearchRequest.Category) categories[i]);
            }
        }
        // The order rows, start, query, art has to match writeToParcel exactly.
        rows = in.readInt();
        start = in.readInt();
        query = in.readString();
        // art travels as a byte, 1 for true and 0 for false.
        art = in.readByte() == 1;
    }

    public final Set<CatSearchRequest.Category> getCategories()
    {
        return categories;
    }

    public final boolean getArt()
    {
        return art;
    }

    public final void enableArt()
    {
        art = true;
    }

    /**
     * fetch also sends this -1 to the server as the rows parameter.
     */
    public final void unlimitRows()
    {
        // unlimit by setting rows to negative value
        rows = -1;
    }

    public final String getQuery()
    {
        return query;
    }

    public final void setQuery(String q)
    {
        this.query = q;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Copied into an array because writeParcelableArray takes an array, not a Set.
        CatSearchRequest.Category[] categories = this.categories.toArray(new CatSearchRequest.Category[this.categories.size()]);
        dest.writeInt(categories.length);
        if (categories.length > 0)
        {
            dest.writeParcelableArray(categories, 0);
        }
        dest.writeInt(rows);
        dest.writeInt(start);
        dest.writeString(query);
        dest.writeByte((byte) (art ? 1 : 0));
    }

    public static final Parcelable.Creator<CatSearchRequest.ParcelableRequest> CREATOR = new ParcelableRequestCreator();
}
}
