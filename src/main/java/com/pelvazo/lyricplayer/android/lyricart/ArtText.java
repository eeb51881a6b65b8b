/*
 * Holds one placed piece of lyric text, made of a string, a position Point and an integer index,
 * and carries it across Android parcels. The Parcel constructor reads text, x, y and index in the
 * same order that writeToParcel writes them, so the two methods must change together.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ArtText implements Parcelable {

    private String text;

    private Point position;
    
    private int index;

    public ArtText() {
        position = new Point();
    }
    
    public ArtText(Parcel in) {
        text = in.readString();
        
        position = new Point();
        position.x = in.readInt();
        position.y = in.readInt();
        
        index = in.readInt();
    }
    
    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    /**
     * Returns the live Point, so a caller's edits move this text directly.
     */
    public final Point getPosition() {
        return position;
    }

    /**
     * Copies the coordinates into the existing Point instead of keeping the caller's object. A
     * null argument leaves the position unchanged.
     */
    public final void setPosition(Point position) {
        if (position != null) {
            this.position.set(position.x, position.y);
        }
    }

    public final int getIndex() {
        return index;
    }
    
    public final void setIndex(int index) {
        this.index = index;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(text);
        
        out.writeInt(position.x);
        out.writeInt(position.y);
        
        out.writeInt(index);
    }
    
    public static final Parcelable.Creator<ArtText> CREATOR = new ArtTextCreator();

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if(!(o instanceof ArtText)) return false;
        
        ArtText at = (ArtText)o;
        // TextUtils.equals lets two null texts compare as equal.
        return TextUtils.equals(text, at.text) &&
            position.equals(at.position) &&
            index == at.index; 
    }

}
