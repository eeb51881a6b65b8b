package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

/**
 * Parcelable form of a search request's categories, paging, query and art flag, used to rebuild a
 * CatSearchRequest.
 */
public class CatSearchRequest$ParcelableRequest implements Parcelable
{


    @Override
    public int describeContents()
    {
        return 0;
    }

    private HashSet<CatSearchRequest$Category> categories;
    String query;

    int start;
    int rows;
    private boolean art;

    public CatSearchRequest$ParcelableRequest()
    {
        this.categories = new HashSet<CatSearchRequest$Category>();
        rows = 5;
    }

    protected CatSearchRequest$ParcelableRequest(Parcel in)
    {
        // Starts from the defaults, so the category set always exists even when no categories were
        // written.
        this();
        // A zero count means no array was written, so none must be read.
        if (in.readInt() > 0)
        {
            Parcelable[] categories = in.readParcelableArray(CatSearchRequest$ParcelableRequest.class.getClassLoader());
            for (int i = 0, n = categories.length; i < n; i++)
            {
                this.categories.add((CatSearchRequest$Category) categories[i]);
            }
        }
        // Fields are read in the order writeToParcel writes them: count, categories, rows, start,
        // query, art.
        rows = in.readInt();
        start = in.readInt();
        query = in.readString();
        // art is stored as a single byte, with 1 meaning true.
        art = in.readByte() == 1;
    }

    public final Set<CatSearchRequest$Category> getCategories()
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
        // Copies the set to an array, since categories are written as a parcelable array.
        CatSearchRequest$Category[] categories = this.categories.toArray(new CatSearchRequest$Category[this.categories.size()]);
        // The count goes first so the reader knows whether an array follows.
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

    public static final Parcelable.Creator<CatSearchRequest$ParcelableRequest> CREATOR = new ParcelableRequestCreator();
}
