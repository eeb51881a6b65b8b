/*
 * Creates an empty share list when the songbox list opens and hands that same list to the profile
 * at once, so items that SongboxItemStartListener adds later appear in the profile without a final
 * copy.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ProfileStringListStartListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileStringListStartListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void start(Attributes attributes) {
        parent.shareItems = new ArrayList<SongboxListItemInfo>();
        ((ListenerProfileInfo)parent.getData()).setSongboxItems(parent.shareItems);
    }
}
