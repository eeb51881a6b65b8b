/*
 * Holds one stats row as raw strings from the response attributes and text. toString joins the
 * fields with spaces and prints null for any unset field.
 */
package com.pelvazo.common.twapi.parser;

public final class StatEntry
{
    public String count;
    public String percent;
    public String relativePercent;
    public String title;
    public String artist;

    @Override
    public final String toString()
    {
        return this.title + " " + this.artist + " " + this.count + " " + this.relativePercent + " " + this.percent;
    }

    public StatEntry()
    {
    }
}
