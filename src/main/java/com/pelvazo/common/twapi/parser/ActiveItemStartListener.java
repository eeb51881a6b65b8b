/*
 * Start listener for an update element. It creates a fresh item and gives it the active_item_id
 * attribute and the parser's timestamp. It then appends the item to the parser's items list
 * immediately, so later child listeners modify an item that is already listed.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

import org.xml.sax.Attributes;

final class ActiveItemStartListener implements StartElementListener
{
    final ActiveItemsParser parser;

    ActiveItemStartListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void start(Attributes attributes) {
        // create a new activeItem
        parser.currentItem = new SongboxListItemInfo();
        // set the item ID

        String activeid = attributes.getValue("active_item_id");
        // A missing attribute leaves the id null, and the item is still added.
        parser.currentItem.setItemId(activeid);
        // set the timestamp
        parser.currentItem.setItemTimestamp(parser.timestamp);

        // add the active
        parser.items.add(parser.currentItem);
    }
}
