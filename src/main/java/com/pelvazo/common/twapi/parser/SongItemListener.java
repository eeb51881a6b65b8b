/*
 * Brackets each songs/song element. Opening creates currentItem with its history_id and reshare
 * share_id attributes, with absent ones staying null, and closing appends the finished item to the
 * page's item list.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;

import org.xml.sax.Attributes;

final class SongItemListener implements ElementListener {
    final SongDetailsParser owner;

    SongItemListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    /**
     * Items are appended in document order.
     */
    public final void end() {
        ((SongboxPage) owner.getData()).getItems()
                .add(owner.currentItem);
    }

    public final void start(Attributes attributes) {
        owner.currentItem = new SongboxListItemInfo();
        owner.currentItem
                .setHistoryId(attributes.getValue("history_id"));
        owner.currentItem
                .getReshares().setShareId(attributes.getValue("share_id"));

    }
}
