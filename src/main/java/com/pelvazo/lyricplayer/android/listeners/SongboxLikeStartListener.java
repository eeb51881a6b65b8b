/*
 * Starts a new item for each like element. The item is collapsed, given an image count of 0 and
 * has its twobble_id attribute stored in its extras. It then becomes the parser's current item and
 * is appended to the result list. A missing twobble_id attribute stores null.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.StartElementListener;

import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class SongboxLikeStartListener implements StartElementListener {
    final SongboxActivityParser parser;

    SongboxLikeStartListener(SongboxActivityParser parser) {
        this.parser = parser;
    }

    @Override
    public final void start(Attributes attrs) {
        parser.selectedItem = new SongboxImageGroupItem();
        parser.selectedItem.setExpanded(false);
        parser.selectedItem.setImageCount(0);
        parser.selectedItem.getExtras().put("twobble_id", attrs.getValue("twobble_id"));
        
        ((ArrayList<SongboxImageGroupItem>) parser.getData()).add(parser.selectedItem);
    }
}
