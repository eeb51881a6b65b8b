/*
 * Brackets a song's shares element: it builds currentLikers when the element opens and hands the
 * list to the item's reshares when it closes.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.model.UserProfile;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class LikersListener implements ElementListener {
    final SongDetailsParser owner;

    LikersListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end() {
        owner.currentItem.getReshares()
                .setProfiles(owner.currentLikers);
        owner.currentLikers = null;
    }

    public final void start(Attributes attributes) {
        int count = 0;
        // A missing or non-numeric count throws NumberFormatException, which is caught here; that
        // leaves the share count unset and the list capacity at 0, while count="3" sets 3 and
        // sizes the list for 3.
        try {
            count = Integer.parseInt(
                    attributes.getValue("count"));
            owner.currentItem.setShareCount(count);
        } catch (NumberFormatException numberformatexception) {
        }
        owner.currentLikers = new ArrayList
                <UserProfile>(count);
    }
}
