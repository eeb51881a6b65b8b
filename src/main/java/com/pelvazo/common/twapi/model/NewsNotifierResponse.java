/*
 * A notification summary made of a stored count, a list of Items and a paging cursor, all able to
 * cross processes as a Parcel. getTotalCount sums the per-item counts and does not use the stored
 * count field. The parcel layout is cursor, item count, each item, then count. Each Item writes
 * its type as an enum ordinal followed by its strings and count.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewsNotifierResponse implements Parcelable {
    private int count;
    /**
     * Never null; starts empty and is handed out live by getItems, so callers add to it directly.
     */
    private List<NewsNotifierResponse.Item> items = new ArrayList<NewsNotifierResponse.Item>();
    private String cursor;

    public NewsNotifierResponse() {
    }

    public final int getTotalCount() {
        // For example, items with counts 2 and 3 give 5 whatever the count field holds; an int sum
        // above Integer.MAX_VALUE wraps around.
        int total = 0;
        for (NewsNotifierResponse.Item item : items) {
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

    public final List<NewsNotifierResponse.Item> getItems() {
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
     * Reads the cursor, then the number of items, then that many items, then the count, mirroring
     * writeToParcel.
     */
    public NewsNotifierResponse(Parcel p) {
        this();
        cursor = p.readString();
        // The item count was written ahead of the items, so it sets how many items to read before
        // the trailing count.
        int size = p.readInt();
        for (int i = 0; i < size; i++) {
            // Passing Item's class loader lets the Parcel find the Item class when it rebuilds
            // each entry.
            items.add((NewsNotifierResponse.Item) p.readParcelable(NewsNotifierResponse.Item.class.getClassLoader()));
        }
        count = p.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(cursor);
        p.writeInt(items.size());
        for (NewsNotifierResponse.Item item : items) {
            p.writeParcelable(item, flags);
        }
        p.writeInt(count);
    }

public static class Item implements Parcelable {
    private NewsNotifierResponse.Item.Type type;
    private String title;
    private String link;
    /**
     * Package-private so that getTotalCount can read it directly.
     */
    int count;
    private String description;
    private String imageUrl;

    public Item() {
        // Defaults to UNKNOWN so that type is non-null for writeToParcel unless setType(null) is
        // called.
        type = NewsNotifierResponse.Item.Type.UNKNOWN;
    }

    public final NewsNotifierResponse.Item.Type getType() {
        return type;
    }

    public final void setType(NewsNotifierResponse.Item.Type type) {
        this.type = type;
    }

    public final String getTitle() {
        return title;
    }

    public final String getLink() {
        return link;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setLink(String link) {
        this.link = link;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        this.description = description;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public int hashCode() {
        // XORs the hashes of imageUrl, link and title, skipping nulls; type, count and description
        // do not affect it, and all-null gives 0.
        int result = 0;
        if (imageUrl != null) {
            result = imageUrl.hashCode();
        }
        if (link != null) {
            result ^= link.hashCode();
        }
        return title != null ? result ^ title.hashCode() : result;
    }

    // Parcelable

    public static final Parcelable.Creator<NewsNotifierResponse.Item> CREATOR = new NewsNotifierResponseItemCreator();

    public Item(Parcel p) {
        // The ordinal indexes Type.values(), so the enum's constant order is part of the parcel
        // format; a value out of range throws ArrayIndexOutOfBoundsException.
        type = NewsNotifierResponse.Item.Type.values()[p.readInt()];
        title = p.readString();
        link = p.readString();
        count = p.readInt();
        imageUrl = p.readString();
        description = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // type must be non-null here. The order (type, title, link, count, imageUrl, description)
        // must match the Parcel constructor.
        p.writeInt(type.ordinal());
        p.writeString(title);
        p.writeString(link);
        p.writeInt(count);
        p.writeString(imageUrl);
        p.writeString(description);
    }

public enum Type {
        /**
         * First constant, so ordinal 0; it is also the default for a new Item.
         */
        UNKNOWN,
        GENERIC,
        LIKES,
        COMMENTS,
        FANS,
        MENTIONS,
        RESHARES,
        TRENDING,
        COMMENT_REPLIES,
        FRIENDS,
        COMPACT;
    }
}
}
