/*
 * Sets up trending list parsing. The trending_items start records the total count, and each
 * item/history_item element under it is passed to the inherited bindListeners.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

public final class TrendingListParser extends TrendingResultParser
{

    public TrendingListParser()
    {
    }

    @Override
    public final void configureRoot(RootElement rootelement)
    {
        Element element = rootelement.getChild("trending_items");
        element.setStartElementListener(new TrendingCountStartListener(this));
        bindListeners(element.getChild("item").getChild("history_item"));
    }
}
