/*
 * Pairs an original image with its thumbnail for one stock art entry and lets the pair travel in a
 * Parcel. The XML listeners fill both parts in place through the getters, and isComplete decides
 * whether the parser keeps the entry. Equality compares the originals with ImageDesc.isSameImage
 * and the thumbnails with equals.
 */
package com.pelvazo.lyricplayer.android.lyricart.twapi;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.lyricplayer.android.lyricart.ImageDesc;

public class StockImageDesc implements Parcelable {
    private ImageDesc original;
    private ImageDesc thumbnail;

    /**
     * Both parts start as empty ImageDesc objects, so the listeners can set fields on them without
     * null checks.
     */
    public StockImageDesc() {
        original = new ImageDesc();
        thumbnail = new ImageDesc();
    }

    /**
     * Reads the two parts in the order writeToParcel writes them, original first. A null part
     * throws BadParcelableException instead of building a half-filled object.
     */
    @SuppressWarnings("unused")
    public StockImageDesc(Parcel in) {
        original = (ImageDesc) in.readParcelable(ImageDesc.class.getClassLoader());
        if (original == null) {
            throw new BadParcelableException("StockImageDesc lacks for original");
        }
        thumbnail = (ImageDesc) in.readParcelable(ImageDesc.class.getClassLoader());
        if (thumbnail == null) {
            throw new BadParcelableException("StockImageDesc lacks for thumbnail");
        }
    }

    public final ImageDesc getOriginal() {
        return original;
    }

    public final ImageDesc getThumbnail() {
        return thumbnail;
    }

    public static final Parcelable.Creator<StockImageDesc> CREATOR = new StockImageDescCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(original, 0);
        dest.writeParcelable(thumbnail, 0);
    }

    @Override
    public boolean equals(Object other) {
        boolean ret = other == this;

        if (!ret) {
            ret = false;

            while (other instanceof StockImageDesc) {
                StockImageDesc that = (StockImageDesc) other;

                if (!ImageDesc.isSameImage(original, that.original))
                    break;

                if (!thumbnail.equals(that.thumbnail))
                    break;
                ret = true;
                break;
            }
        }

        return ret;
    }

    @Override
    public int hashCode() {
        // equals compares the thumbnails and the originals, which may be null; the thumbnail alone is hashed.
        return thumbnail.hashCode();
    }

    /**
     * Both parts must be valid, and the art element listener drops any entry for which this is
     * false.
     */
    public final boolean isComplete() {
        return original.isValid() && thumbnail.isValid();
    }

    @Override
    public String toString() {
        return "org: " + original + " thumb: " + thumbnail;
    }
}
