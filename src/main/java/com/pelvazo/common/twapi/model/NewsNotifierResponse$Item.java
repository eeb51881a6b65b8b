package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One notification entry. Its type starts as UNKNOWN until set.
 */
public class NewsNotifierResponse$Item implements Parcelable {
    private NewsNotifierResponse$Item$Type type;
    private String title;
    private String link;
    /**
     * Package-private so that NewsNotifierResponse.getTotalCount can read it directly.
     */
    int count;
    private String description;
    private String imageUrl;

    public NewsNotifierResponse$Item() {
        type = NewsNotifierResponse$Item$Type.UNKNOWN;
    }

    public final NewsNotifierResponse$Item$Type getType() {
        return type;
    }

    public final void setType(NewsNotifierResponse$Item$Type type) {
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

    /**
     * XORs the hashes of imageUrl, link and title, skipping any that are null. type, count and
     * description do not affect the result.
     */
    @Override
    public int hashCode() {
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

    public static final Parcelable.Creator<NewsNotifierResponse$Item> CREATOR = new NewsNotifierResponseItemCreator();

    public NewsNotifierResponse$Item(Parcel p) {
        // The ordinal must index a current constant, or values() throws
        // ArrayIndexOutOfBoundsException.
        type = NewsNotifierResponse$Item$Type.values()[p.readInt()];
        title = p.readString();
        link = p.readString();
        count = p.readInt();
        imageUrl = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // type must be non-null here. The order (type, title, link, count, imageUrl) must match
        // the Parcel constructor.
        p.writeInt(type.ordinal());
        p.writeString(title);
        p.writeString(link);
        p.writeInt(count);
        p.writeString(imageUrl);
    }
}
