/*
 * When a song element starts, copies its history_id and share_id attributes onto the current item.
 * It relies on the enclosing active_item having already created currentItem.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class HistoryStartListener implements StartElementListener
{
    final ActiveItemsParser parser;

    HistoryStartListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void start(Attributes attributes) {
        parser.currentItem.setHistoryId(attributes.getValue("history_id"));
        parser.currentItem.getReshares().setShareId(attributes.getValue("share_id"));
    }
}
