/*
 * Describes an image filter as a FilterType plus an optional Bundle of parameters, and moves both
 * through parcels. LyricArt keeps one instance and updates it through copyFrom, which is why the
 * Bundle is cloned there rather than shared.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.lyricplayer.android.lyricart.filters.FilterType;

public class FilterDesc implements Parcelable {
    
    private FilterType type;
    
    private Bundle params;
    
    /**
     * Leaves type and params null until they are set.
     */
    public FilterDesc() {
    }
    
    public FilterDesc(Parcel in) {
        type = in.readParcelable(FilterType.class.getClassLoader());
        params = in.readBundle();
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(type, 0);
        out.writeBundle(params);
    }
    
    public static final Parcelable.Creator<FilterDesc> CREATOR = new FilterDescCreator();
    
    public final FilterType getType() {
        return type;
    }

    public final void setType(FilterType type) {
        this.type = type;
    }

    public final Bundle getParams() {
        return params;
    }

    public final void setParams(Bundle params) {
        this.params = params;
    }

    /**
     * Does nothing for null or for itself. Otherwise it takes the type and a clone of the Bundle,
     * so later puts into the other object's Bundle are not seen here; a null Bundle stays null.
     */
    final void copyFrom(FilterDesc other) {
        if ((other != null) && (this != other)) {
            type = other.type;
            params = other.params != null ? (Bundle)other.params.clone() : null;
        }
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if(!(o instanceof FilterDesc)) return false;
        
        FilterDesc fd = (FilterDesc)o;
        // Types compare by identity, and parameters go through AndroidUtils.objectsEqual.
        return type == fd.type &&
            AndroidUtils.objectsEqual(params, fd.params); 
    }
    
    @Override
    public String toString() {
        return "type=" + type + " params[" + params + "]";
    }
    
}
