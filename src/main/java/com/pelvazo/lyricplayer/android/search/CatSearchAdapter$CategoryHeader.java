package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Result row that labels a category group. It holds only a title and a category.
 */
public class CatSearchAdapter$CategoryHeader extends CatSearchResult$BaseResult
{

    private String title;
    private CatSearchRequest$Category category;

    public CatSearchAdapter$CategoryHeader(CatSearchRequest$Category category, String title)
    {
        this.title = title;
        this.category = category;
    }

    /**
     * Reads title, then category, the same order this class's writeToParcel uses.
     */
    protected CatSearchAdapter$CategoryHeader(Parcel in)
    {
        this.title = in.readString();
        this.category = in.readParcelable(CatSearchRequest$Category.class.getClassLoader());
    }

    public static final Parcelable.Creator<CatSearchAdapter$CategoryHeader> CREATOR = new CategoryHeaderParcelCreator();

    @Override
    public final String getTitle()
    {
        return this.title;
    }

    @Override
    public String getSubText()
    {
        // Headers carry no sub text.
        return null;
    }

    @Override
    public final CatSearchRequest$Category getCategory()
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
