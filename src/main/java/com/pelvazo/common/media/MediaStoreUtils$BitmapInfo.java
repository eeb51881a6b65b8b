package com.pelvazo.common.media;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable label with a count. toString renders it as, for example, "[Rock : 12]".
 */
public class MediaStoreUtils$BitmapInfo implements Parcelable
{
    public String label;
    public int count;

    public MediaStoreUtils$BitmapInfo() {}

    @Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(label);
        sb.append(" : ");
        sb.append(count);
        sb.append("]");
        
        return sb.toString();
    }

    //-------------------------------------------------------------------------//  
    // Parcelable 
    //-------------------------------------------------------------------------//  

    
    public static final Parcelable.Creator<MediaStoreUtils$BitmapInfo> CREATOR = 
        new Parcelable.Creator<MediaStoreUtils$BitmapInfo>() {
            @Override
            public MediaStoreUtils$BitmapInfo createFromParcel(Parcel in) {
                return new MediaStoreUtils$BitmapInfo(in);
            }

            @Override
            public MediaStoreUtils$BitmapInfo[] newArray(int size) {
                return new MediaStoreUtils$BitmapInfo[size];
            }
        };

    /**
     * Reads label then count, the order writeToParcel writes them, so the two methods must change
     * together.
     */
    private MediaStoreUtils$BitmapInfo(Parcel in) {
        label = in.readString();
        count = in.readInt();
    }
    
    

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(label);
        dest.writeInt(count);
    }
}
