/*
 * Holds the text styling for lyric art (font, font size, ARGB color and spacing) and parcels it.
 * LyricArt owns one instance and fills it through copyFrom, and equals and hashCode both rest on
 * the same four fields.
 */
package com.pelvazo.lyricplayer.android.lyricart;

import android.os.Parcel;
import android.os.Parcelable;

public class Settings implements Parcelable {

    private Font font;
    
    private int fontSize;
    
    private int color;
    
    private float spacing;
    
    /**
     * The defaults are the shared default font, size 48, opaque white (0xFFFFFFFF as ARGB) and no
     * extra spacing.
     */
    public Settings() {
        font = ArtDefaults.defaultFont;
        fontSize = 48;
        color = 0xFFFFFFFF;
        spacing = 0.0f;
    }
    
    public Settings(Parcel in) {
        // The font arrives as an ordinal. Because writeToParcel sends 0 for a null font, a null
        // font comes back as the first constant, BEBAS_NEUE.
        font = Font.values()[in.readInt()];
        fontSize = in.readInt();
        color = in.readInt();
        spacing = in.readFloat();
    }

    public final Font getFont() {
        return font;
    }

    public final void setFont(Font font) {
        this.font = font;
    }

    public final int getFontSize() {
        return fontSize;
    }

    public final void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public final int getColor() {
        return color;
    }

    public final void setColor(int color) {
        this.color = color;
    }

    public final float getSpacing() {
        return spacing;
    }

    public final void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt((font != null) ? font.ordinal() : 0);
        out.writeInt(fontSize);
        out.writeInt(color);
        out.writeFloat(spacing);
    }
    
    public static final Parcelable.Creator<Settings> CREATOR = new SettingsCreator();
    
    /**
     * Does nothing for null or for itself, leaving every field as it was.
     */
    final void copyFrom(Settings other) {
        if ((other != null) && (this != other)) {
            font = other.font;
            fontSize = other.fontSize;
            color = other.color;
            spacing = other.spacing;
        }
    }
    
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if(!(o instanceof Settings)) return false;
        
        Settings s = (Settings)o;
        // Fonts compare by identity, and spacing compares with float ==.
        return font == s.font &&
            fontSize == s.fontSize &&
            color == s.color &&
            spacing == s.spacing; 
    }

    @Override
    public int hashCode() {
        // Zero spacing hashes alike for both signs, matching the float == in equals.
        int h = (font != null) ? font.hashCode() : 0;
        // Each field folds in with a multiply-by-31 step; for example, the font hash is multiplied
        // by 31 and then the fontSize of 48 is added.
        h = 31 * h + fontSize;
        h = 31 * h + color;
        h = 31 * h + ((spacing == 0.0f) ? 0 : Float.floatToIntBits(spacing));
        return h;
    }
    
}
