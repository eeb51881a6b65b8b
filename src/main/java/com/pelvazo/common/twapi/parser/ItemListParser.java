/*
 * Binds the inherited listeners directly to each item element under the response root.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.RootElement;

public final class ItemListParser extends TrendingResultParser
{

    public ItemListParser()
    {
    }

    @Override
    public final void configureRoot(RootElement rootelement)
    {
        bindListeners(rootelement.getChild("item"));
    }
}
