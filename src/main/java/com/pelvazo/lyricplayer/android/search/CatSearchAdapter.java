/*
 * List adapter for category search results, plus static helpers that build the list it shows.
 * withCategoryHeaders inserts a CategoryHeader before each run of results sharing a category, and
 * withBackHeader puts a single BackHeader in front; both take header titles from categoryLabel.
 * getView picks one of two row layouts by whether the item is a CategoryHeader, then shows or
 * hides the image, title, sub text and arrows according to the item. The header rows are
 * Parcelable results carrying a category and a title.
 */
package com.pelvazo.lyricplayer.android.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.List;
import android.os.Parcel;
import android.os.Parcelable;

public final class CatSearchAdapter extends BaseAdapter
{



    private LayoutInflater inflater;
    /**
     * Indexed directly by list position; the adapter keeps the reference it was given rather than
     * a copy made here.
     */
    private List<CatSearchResult.BaseResult> results;
    /**
     * Attached to the image view of every newly inflated row.
     */
    private RemoteImageLoader artLoader;

    public CatSearchAdapter(List<CatSearchResult.BaseResult> results, LayoutInflater inflater, RemoteImageLoader artLoader)
    {
        super();
        this.results = results;
        this.inflater = inflater;
        this.artLoader = artLoader;
    }

    @Override
    public final int getCount()
    {
        return results.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return results.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The position doubles as the row id, so ids follow positions, not items.
        return position;
    }

    @Override
    public final int getViewTypeCount()
    {
        // Must agree with getItemViewType: type 0 is an ordinary result and type 1 a header, so a
        // recycled convertView always has the layout of the row it is reused for.
        return 2;
    }

    @Override
    public final int getItemViewType(int position)
    {
        // BackHeader extends CategoryHeader, so back rows also get type 1 and the header layout.
        return (getItem(position) instanceof CatSearchAdapter.CategoryHeader) ? 1 : 0;
    }

    @Override
    public final View getView(int position, View convertView, android.view.ViewGroup parent)
    {
        // reuse views
        if (convertView == null)
        {
            int layout = getItemViewType(position) == 0 ? Layouts.category_search_item : Layouts.category_search_header;
            convertView = inflater.inflate(layout, parent, false);

            RemoteImageView2 artImageView = (RemoteImageView2) convertView.findViewById(IdRes.icon);
            // Done only at inflation; recycled rows keep the loader they were given then.
            artImageView.setAlbum(artLoader, BitmapCache.BitmapType.URL);
        }

        ImageView backArrow = (ImageView) convertView.findViewById(IdRes.back_arrow);
        RemoteImageView2 artImageView = (RemoteImageView2) convertView.findViewById(IdRes.icon);
        TextView titleText = (TextView) convertView.findViewById(IdRes.title_text);
        TextView subText = (TextView) convertView.findViewById(IdRes.sub_text);
        ImageView forward = (ImageView) convertView.findViewById(IdRes.forward);

        // make everything invisible at first
        backArrow.setVisibility(View.GONE);
        artImageView.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        subText.setVisibility(View.GONE);

        CatSearchResult.BaseResult item = (CatSearchResult.BaseResult) getItem(position);
        // With no URL the image view's URL is reset to null, so a recycled row does not keep
        // showing the previous item's image.
        if (StringUtils.isNotEmpty(item.getImageUrl()))
        {
            artImageView.setVisibility(View.VISIBLE);
            artImageView.setUrl(item.getImageUrl());
        }
        else
        {
            artImageView.setUrl(null);
            artImageView.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(item.getTitle()))
        {
            titleText.setText(item.getTitle());
            titleText.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotEmpty(item.getSubText()))
        {
            subText.setText(item.getSubText());
            subText.setVisibility(View.VISIBLE);
        }

        // category header items should have the forward view
        if (item instanceof CatSearchAdapter.BackHeader)
        {
            backArrow.setVisibility(View.VISIBLE);
            forward.setVisibility(View.GONE);
        }
        else if (item instanceof CatSearchAdapter.CategoryHeader)
        {
            forward.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * The list must be non-null and non-empty, since list.get(0) below reads its first element to
     * start the first group.
     */
    public static List<CatSearchResult.BaseResult> withCategoryHeaders(Context context, List<CatSearchResult.BaseResult> list, String artistName)
    {
        if (list != null)
        {
            assert !list.isEmpty();
        }

        List<CatSearchResult.BaseResult> result = new ArrayList<CatSearchResult.BaseResult>();

        CatSearchRequest.Category currentCat = list.get(0).getCategory();
        // The first header goes in before the loop; the loop then adds one for each change of
        // category, e.g. ARTISTS, ARTISTS, SONGS becomes header ARTISTS, a1, a2, header SONGS, s1.
        result.add(0, new CatSearchAdapter.CategoryHeader(currentCat, categoryLabel(context, currentCat, artistName)));

        for (int i = 0; i < list.size(); i++)
        {
            // Only adjacent items are compared, so a category that shows up again after a
            // different one, as in ARTISTS, SONGS, ARTISTS, gets a second header.
            if (list.get(i).getCategory() != currentCat)
            {
                currentCat = list.get(i).getCategory();
                result.add(new CatSearchAdapter.CategoryHeader(currentCat, categoryLabel(context, currentCat, artistName)));
            }
            currentCat = list.get(i).getCategory();
            result.add(list.get(i));
        }

        return result;
    }

    /**
     * Gives an empty list for null or empty input; otherwise one BackHeader titled from the first
     * item's category, followed by every item unchanged, whatever their categories.
     */
    public static List<CatSearchResult.BaseResult> withBackHeader(Context context, List<CatSearchResult.BaseResult> list, String artistName)
    {
        ArrayList<CatSearchResult.BaseResult> result = new ArrayList<CatSearchResult.BaseResult>();
        if (list == null || list.isEmpty())
        {
            return result;
        }
        CatSearchRequest.Category currentCat = list.get(0).getCategory();
        result.add(new CatSearchAdapter.BackHeader(currentCat, categoryLabel(context, currentCat, artistName)));
        result.addAll(list);
        return result;
    }

    /**
     * Maps a category to its localized heading; only ARTISTSONGS uses artistText, filling
     * format_str_by_str with the songs label and the artist name.
     */
    private static String categoryLabel(Context context, CatSearchRequest.Category category, String artistText)
    {
        if (category == CatSearchRequest.Category.ARTISTS)
        {
            return context.getString(StringResources.artists);
        }
        else if (category == CatSearchRequest.Category.ALBUMS)
        {
            return context.getString(StringResources.albums);
        }
        else if (category == CatSearchRequest.Category.SONGS)
        {
            return context.getString(StringResources.tracks);
        }
        else if (category == CatSearchRequest.Category.HASHTAGS)
        {
            return context.getString(StringResources.hashtags);
        }
        else if (category == CatSearchRequest.Category.USERS)
        {
            return context.getString(StringResources.users);
        }
        else if (category == CatSearchRequest.Category.LYRICS)
        {
            return context.getString(StringResources.lyrics);
        }
        else if (category == CatSearchRequest.Category.LOCAL)
        {
            return context.getString(StringResources.local_files);
        }
        else if (category == CatSearchRequest.Category.ARTISTSONGS)
        {
            return context.getString(StringResources.format_str_by_str, context.getString(StringResources.songs), artistText);
        }
        // ALL, MENTIONS and TRACKS have no branch above, so their headers get a null title; TRACKS
        // is a separate constant from SONGS even though both send the value songs.
        return null;
    }

/**
 * Header row that shows the back arrow and hides the forward arrow; it adds a subText field that
 * getSubText returns in place of the null from CategoryHeader.
 */
public static class BackHeader extends CatSearchAdapter.CategoryHeader
{

    public BackHeader(CatSearchRequest.Category category, String title)
    {
        super(category, title);
    }

    public static final Parcelable.Creator<CatSearchAdapter.CategoryHeader> CREATOR = new BackHeaderCreator();

    /**
     * sub text of the back item
     */
    private String subText;

    @Override
    public final String getSubText()
    {
        return subText;
    }

    /**
     * Writes category, then title, then subText; whatever reads this parcel back has to follow the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.getCategory(), 0);
        dest.writeString(this.getTitle());
        dest.writeString(this.subText);
    }

}

/**
 * Result row that names a category group; it gives no sub text and is parcelled as its title
 * followed by its category.
 */
public static class CategoryHeader extends CatSearchResult.BaseResult
{

    private String title;
    private CatSearchRequest.Category category;

    public CategoryHeader(CatSearchRequest.Category category, String title)
    {
        this.title = title;
        this.category = category;
    }

    /**
     * Reads the fields in the order writeToParcel below writes them: title first, then category.
     */
    protected CategoryHeader(Parcel in)
    {
        this.title = in.readString();
        // Category is itself Parcelable, so it is rebuilt through its own CREATOR, using its class
        // loader.
        this.category = in.readParcelable(CatSearchRequest.Category.class.getClassLoader());
    }

    public static final Parcelable.Creator<CatSearchAdapter.CategoryHeader> CREATOR = new CategoryHeaderParcelCreator();

    @Override
    public final String getTitle()
    {
        return this.title;
    }

    @Override
    public String getSubText()
    {
        return null;
    }

    @Override
    public final CatSearchRequest.Category getCategory()
    {
        return this.category;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.title);
        dest.writeParcelable(this.category, 0);
    }

}
}
