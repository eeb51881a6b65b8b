package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Header row that shows a back arrow in the adapter; the adapter also treats it as a header type.
 */
public class CatSearchAdapter$BackHeader extends CatSearchAdapter$CategoryHeader
{

    public CatSearchAdapter$BackHeader(CatSearchRequest$Category category, String title)
    {
        super(category, title);
    }

    public static final Parcelable.Creator<CatSearchAdapter$CategoryHeader> CREATOR = new BackHeaderCreator();

    /**
     * sub text of the back item
     */
    private String subText;

    /**
     * subText is never assigned in this class, so this returns null.
     */
    @Override
    public final String getSubText()
    {
        return subText;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.getCategory(), 0);
        dest.writeString(this.getTitle());
        dest.writeString(this.subText);
    }

}
