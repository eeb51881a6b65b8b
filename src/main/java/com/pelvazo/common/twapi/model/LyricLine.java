/*
 * A single lyric line with its index, start time and text; a negative time means the line has no
 * timing. Only the time can change after construction.
 */
package com.pelvazo.common.twapi.model;

import java.io.Serializable;

public class LyricLine implements Serializable {
    private static final long serialVersionUID = 2;

    /**
     * These -1 and empty defaults are replaced by both constructors.
     */
    private long time = -1;
    private String text = "";
    private int index = -1;

    public LyricLine(int index, long time, String text) {
        this.index = index;
        this.time = time;
        this.text = text;
    }

    public LyricLine(LyricLine other) {
        this.time = other.time;
        this.text = other.text;
        this.index = other.index;
    }

    public final String getText() {
        return text;
    }

    public final long getTime() {
        return time;
    }

    public final void setTime(long time) {
        this.time = time;
    }

    /**
     * Time 0 counts as timed; only negative values mean there is no timestamp.
     */
    public final boolean hasTime() {
        return time >= 0;
    }

    @Override
    public String toString() {
        return text;
    }


    @Override
    public boolean equals(Object p) {
        if (p instanceof LyricLine) {
            LyricLine line = (LyricLine) p;
            // Precondition: text must be non-null on the instance whose equals is called.
            return (time == line.time) && index == line.index && text.equals(line.text);
        } else {
            return false;
        }
    }

}
