package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;

import org.xml.sax.Attributes;

final class ActiveItemElementListener implements ElementListener
{
    final ActiveItemsParser parser;

    ActiveItemElementListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    /**
     * The page only receives items that carried an id attribute. The others are passed to dumpInfo
     * and dropped.
     */
    @Override
    public final void end() {
        // add the activeItem to the feed page
        if (parser.currentItem.getItemId() != null)
        	((SongboxPage) parser.getData()).getItems().add(parser.currentItem);
        else
        	SongboxListItemInfo.dumpInfo(parser.currentItem, null, null);
    }

    /**
     * Creates a fresh item per active_item. Its children's listeners write into it until end()
     * runs.
     */
    @Override
    public final void start(Attributes attributes) {
        // create new activeItem
        parser.currentItem = new SongboxListItemInfo();

        // mark the item as single
        parser.currentItem.markSingle();
        // set the activeItem ID
        parser.currentItem.setItemId(attributes.getValue("id"));
        // set the timestamp
        parser.currentItem.setItemTimestamp(parser.timestamp);
    }
}
