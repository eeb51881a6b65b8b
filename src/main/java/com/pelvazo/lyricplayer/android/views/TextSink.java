package com.pelvazo.lyricplayer.android.views;

/** Interface for something that we can set text on. */
public interface TextSink {

    /** Sets the text. */
    public void setText(CharSequence sequence);

}
