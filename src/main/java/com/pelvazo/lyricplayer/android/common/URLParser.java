/*
 * A HashMap from String to String with no added behaviour.
 */
package com.pelvazo.lyricplayer.android.common;

import java.util.HashMap;

public class URLParser extends HashMap<String, String>
{

    public URLParser()
    {
    }
}
