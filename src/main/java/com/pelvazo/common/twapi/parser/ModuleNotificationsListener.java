/*
 * Puts the text of a module's e/notifications element into the owner's map under the key
 * notifications, creating the map here because ModuleListener nulls it at each module's start.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import java.util.HashMap;

final class ModuleNotificationsListener implements EndTextElementListener {

    final ModulesParser owner;
    
    ModuleNotificationsListener(ModulesParser owner) {
        this.owner = owner;
    }
    
    public final void end(String body) {
        if (owner.notifications == null) {
            owner.notifications = new HashMap<String, String>();
        }
        owner.notifications.put("notifications", body);
    }
}
