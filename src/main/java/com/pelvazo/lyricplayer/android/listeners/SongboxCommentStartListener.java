/*
 * Starts a new item for each comment element. The item is collapsed, given an image count of 1 and
 * tagged with the twobble_id attribute. It then becomes the parser's current item and is appended
 * to the result list; the like listener differs only in its count of 0.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.StartElementListener;

import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class SongboxCommentStartListener implements StartElementListener {
    final SongboxActivityParser parser;

    SongboxCommentStartListener(SongboxActivityParser parser) {
        this.parser = parser;
    }

    @Override
    public final void start(Attributes attrs) {
        parser.selectedItem = new SongboxImageGroupItem();
        parser.selectedItem.setExpanded(false);
        parser.selectedItem.setImageCount(1);
        parser.selectedItem.getExtras().put("twobble_id", attrs.getValue("twobble_id"));
        
        ((ArrayList<SongboxImageGroupItem>) parser.getData()).add(parser.selectedItem);
    }
}
