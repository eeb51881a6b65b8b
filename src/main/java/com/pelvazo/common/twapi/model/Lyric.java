/*
 * Timed lyrics for a track, holding an offset, duration, line count and list of LyricLine objects,
 * plus a mutable playback position. The copy constructor copies each line, so later changes to one
 * lyric's lines do not affect the other. areEqual gives a null-tolerant comparison built on
 * equals.
 */
package com.pelvazo.common.twapi.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class Lyric implements Serializable {
    private static final long serialVersionUID = 2;
    private int offset;
    private int duration;
    private int count;
    private ArrayList<LyricLine> lines;
    private int position;

    public Lyric() {
    }

    /**
     * Precondition: other.lines must be non-null, which holds for lyrics built with the
     * four-argument constructor but not the empty one.
     */
    public Lyric(Lyric other) {
        this.offset = other.offset;
        this.position = other.position;
        this.duration = other.duration;
        this.count = other.count;
        // Each line is copied, so setTime on a copied line leaves the source lyric unchanged.
        this.lines = new ArrayList(other.lines.size());
        Iterator<LyricLine> iterator = other.lines.iterator();

        while (iterator.hasNext()) {
            LyricLine line = iterator.next();
            this.lines.add(new LyricLine(line));
        }

    }

    public Lyric(int offset, int duration, int count, ArrayList<LyricLine> lines) {
        this.offset = offset;
        this.duration = duration;
        this.count = count;
        // A null list becomes an empty one; a non-null list is kept as given, so the caller's
        // later changes show through.
        this.lines = lines == null ? new ArrayList() : lines;
    }

    public final int getOffset() {
        return this.offset;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final int getCount() {
        return this.count;
    }

    /**
     * Returns the live list; changes made through it change this lyric.
     */
    public final ArrayList<LyricLine> getLines() {
        return this.lines;
    }

    public final int getPosition() {
        return this.position;
    }

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof Lyric) {
            Lyric otherLyric = (Lyric) o;
            // Position is part of equality, so the same lyrics at different playback positions are
            // not equal.
            equals = (offset == otherLyric.offset && position == otherLyric.position &&
                    duration == otherLyric.duration && count == otherLyric.count &&
                    lines.equals(otherLyric.lines));
        }
        return equals;
    }

    public static boolean areEqual(Lyric a, Lyric b) {
        // True for the same reference or both null; false when exactly one is null.
        return a == b || a != null && b != null && a.equals(b);
    }
}
