package com.pelvazo.common.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.model.SongLyrics;

/**
 * Class for saving state of LyricView
 */
public class AbsLyricView$AbsLyricViewState implements Parcelable {
    Parcelable superState;
    public SongLyrics lyrics;
    long position, lineEndTime, lineStartTime;
    /**
     * -1 matches the view's "no line" index when nothing was saved.
     */
    int lineIndex = -1;

    boolean supportsTiming = true;
    boolean lyricsReady = false;

    public AbsLyricView$AbsLyricViewState() { }

    /**
     * Reads fields in the exact order writeToParcel writes them: super state, lyrics, the three
     * longs, the line index, then the two booleans. Both sides must change together.
     */
    public AbsLyricView$AbsLyricViewState(Parcel in) {
        superState = in.readParcelable(Parcelable.class.getClassLoader());
        lyrics = in.readParcelable(SongLyrics.class.getClassLoader());
        // Array lengths must match the arrays written, or the typed array reads fail.
        long[] ldata = new long[3];
        in.readLongArray(ldata);
        position = ldata[0];
        lineEndTime = ldata[1];
        lineStartTime = ldata[2];
        lineIndex = in.readInt();
        boolean[] bdata = new boolean[2];
        in.readBooleanArray(bdata);
        supportsTiming = bdata[0];
        lyricsReady = bdata[1];
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /* (non-Javadoc)
     * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeParcelable(superState, flags);
        out.writeParcelable(lyrics, flags);
        out.writeLongArray(new long[]{position, lineEndTime, lineStartTime});
        out.writeInt(lineIndex);
        out.writeBooleanArray(new boolean[]{supportsTiming, lyricsReady});
    }

    public static final Parcelable.Creator<AbsLyricView$AbsLyricViewState> CREATOR = new LyricViewStateCreator();

    public final int getLineIndex() {
        return lineIndex;
    }
}
