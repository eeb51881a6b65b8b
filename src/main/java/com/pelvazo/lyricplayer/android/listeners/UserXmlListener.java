/*
 * Collects each user element into the parser's current item: the start tag adds the uuid and thumb
 * attributes, and the end text adds the handle. Thumbs are inserted at the front, so their order
 * is the reverse of the uuids and handles. The single extras keep only the last user's values.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class UserXmlListener implements TextElementListener {
    final SongboxActivityParser holder;

    UserXmlListener(SongboxActivityParser holder) {
        this.holder = holder;
    }

    @Override
    public final void end(String body) {
        holder.selectedItem.getExtras().put("handle", body);
        holder.selectedItem.getHandles().add(body);
    }

    @Override
    public final void start(Attributes attributes) {
        holder.selectedItem.getExtras().put("uuid", attributes.getValue("uuid"));
        holder.selectedItem.getExtras().put("thumb", attributes.getValue("thumb"));
        holder.selectedItem.getThumbUrls().add(0, attributes.getValue("thumb"));
        holder.selectedItem.getUuids().add(attributes.getValue("uuid"));
    }
}
