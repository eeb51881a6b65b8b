/*
 * Holds how an image is scaled, as a Type mode and a float factor, with parcel support and value
 * equality. The type travels as its ordinal and the Parcel constructor indexes Type.values() with
 * it, so the order of the enum constants must stay fixed for parceled data to read back correctly.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageScale implements Parcelable {

    private Type type;
    
    /**
     * Both constructors leave this at 0; it changes only through the parcel constructor or
     * copyFrom.
     */
    private float factor;
    
    public ImageScale() {
        type = Type.AS_IS;
    }
    
    /**
     * The type must not be null, because writeToParcel calls ordinal() on it.
     */
    public ImageScale(Type type) {
        this.type = type;
    }
    
    public ImageScale(Parcel in) {
        type = Type.values()[in.readInt()];
        factor = in.readFloat();
    }
    
    public final Type getType() {
        return type;
    }

    public final float getFactor() {
        return factor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type.ordinal());
        out.writeFloat(factor);
    }
    
    public static final Parcelable.Creator<ImageScale> CREATOR = new ImageScaleCreator();
    
    public final void copyFrom(ImageScale other) {
        if ((other != null) && (this != other)) {
            type = other.type;
            factor = other.factor;
        }
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if(!(o instanceof ImageScale)) return false;
        
        ImageScale is = (ImageScale)o;
        return type == is.type &&
            factor == is.factor; 
    }
    
    public enum Type {

        AS_IS,
        
        COEFF,

        FITXY,

        FITX,

        FITY,
        
        FIT_SMART
        
    }
    
}
