/*
 * Describes an image by its URI string and pixel size, with parcel support, value equality and a
 * validity check. LyricArt copies incoming descriptors into its own instances through copyFrom,
 * and isSameImage gives the null-safe comparison it uses when comparing whole art objects.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImageDesc implements Parcelable {

    private String uri;
    
    private Point size;
    
    public ImageDesc() {
        size = new Point();
    }
    
    public ImageDesc(Parcel in) {
        uri = in.readString();
        
        size = new Point();
        size.x = in.readInt();
        size.y = in.readInt();
    }

    public final String getUri() {
        return uri;
    }

    public final void setUri(String uri) {
        this.uri = uri;
    }
    
    /**
     * Returns the live Point; with no setter, callers set the size by changing this object.
     */
    public final Point getSize() {
        return size;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uri);
        
        out.writeInt(size.x);
        out.writeInt(size.y);
    }
    
    public static final Parcelable.Creator<ImageDesc> CREATOR = new ImageDescCreator();
    
    final void copyFrom(ImageDesc other) {
        if ((other != null) && (this != other)) {
            uri = other.uri;
            // Copies the numbers so that two descriptors never share one Point.
            size.set(other.size.x, other.size.y);
        }
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if(!(o instanceof ImageDesc)) return false;
        
        ImageDesc id = (ImageDesc)o;
        return TextUtils.equals(uri, id.uri) &&
            size.equals(id.size); 
    }

    @Override
    public int hashCode() {
        return 31 * ((uri != null) ? uri.hashCode() : 0) + size.hashCode();
    }
    
    /**
     * Two nulls, or the same reference, count as the same image; if exactly one is null the result
     * is false.
     */
    public static boolean isSameImage(ImageDesc id1, ImageDesc id2) {
        return (id1 == id2) || ((id1 != null) && (id2 != null) && id1.equals(id2));
    }
    
    public final boolean isValid() {
        // Needs a non-empty URI and both dimensions above 1. For example, a 1 x 200 size is
        // invalid, while 2 x 2 passes.
        return !TextUtils.isEmpty(uri) && (size.x > 1) && (size.y > 1);
    }
    
    @Override
    public String toString() {
        return "uri[" + uri + "] size(" + size.x + ", " + size.y + ")";
    }
    
}
