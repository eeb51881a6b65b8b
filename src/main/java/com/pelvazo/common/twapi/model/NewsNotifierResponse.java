package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification summary: a list of items, a paging cursor and a count.
 */
public class NewsNotifierResponse implements Parcelable {
    private int count;
    private List<NewsNotifierResponse$Item> items = new ArrayList<NewsNotifierResponse$Item>();
    private String cursor;

    public NewsNotifierResponse() {
    }

    /**
     * Sums the per-item counts, independent of the count field. Items with counts 2 and 3 give 5,
     * and an empty list gives 0.
     */
    public final int getTotalCount() {
        int total = 0;
        for (NewsNotifierResponse$Item item : items) {
            total += item.count;
        }
        return total;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final List<NewsNotifierResponse$Item> getItems() {
        return items;
    }

    public final String getCursor() {
        return cursor;
    }

    public final void setCursor(String cursor) {
        this.cursor = cursor;
    }

    // Parcelable

    public static final Parcelable.Creator<NewsNotifierResponse> CREATOR = new NewsNotifierResponseCreator();

    /**
     * Reads the cursor, then the number of items, then that many items, mirroring writeToParcel.
     */
    public NewsNotifierResponse(Parcel p) {
        this();
        cursor = p.readString();
        int size = p.readInt();
        for (int i = 0; i < size; i++) {
            items.add((NewsNotifierResponse$Item) p.readParcelable(NewsNotifierResponse$Item.class.getClassLoader()));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(cursor);
        // The size goes before the items so the reader knows how many to read back.
        p.writeInt(items.size());
        for (NewsNotifierResponse$Item item : items) {
            p.writeParcelable(item, flags);
        }
    }
}
