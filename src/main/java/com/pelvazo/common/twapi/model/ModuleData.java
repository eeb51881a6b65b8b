/*
 * Describes one module by name, type and action string, plus an optional map of extra values. The
 * type is classified as local or webview without regard to case. The action is classified by
 * lowercase URI prefixes for now-playing screens. The extras map carries a notifications value
 * that can be read and removed. The copy constructor gives the copy its own map, so clearing a
 * notification on the copy leaves the original unchanged.
 */
package com.pelvazo.common.twapi.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ModuleData implements Serializable {
    private static final long serialVersionUID = 5827768331869420359L;
    private String name;
    private String type;
    private String action;
    private Map<String, String> extras;

    public ModuleData(String name, String type, String action, Map<String, String> extras) {
        this.name = name;
        this.type = type;
        this.action = action;
        // The extras map is held as given, so clearNotification also removes the entry from the
        // caller's map.
        this.extras = extras;
    }

    public ModuleData(ModuleData other) {
        this.name = other.name;
        this.type = other.type;
        this.action = other.action;
        if (other.extras != null) {
            // Makes a shallow copy into a new HashMap; a null map stays null.
            this.extras = new HashMap(other.extras);
        }

    }


    public final String getName() {
        return name;
    }

    public final boolean isLocal() {
        // Matches "local", "LOCAL" and so on; a null type gives false.
        return "local".equalsIgnoreCase(type);
    }

    public final boolean isWebview() {
        return "webview".equalsIgnoreCase(type);
    }

    public final String getAction() {
        return action;
    }

    public final boolean isViewLyrics() {
        return action.toLowerCase(Locale.US).startsWith("pelvazo://nowplaying/viewlyrics");
    }

    public final boolean isEqualizer() {
        return action.toLowerCase(Locale.US).startsWith("pelvazo://nowplaying/equalizer");
    }

    public final boolean isPhotostream() {
        return action.toLowerCase(Locale.US).startsWith("pelvazo://nowplaying/photostream");
    }

    public final boolean isPopular() {
        return action.toLowerCase(Locale.US).startsWith("pelvazo://nowplaying/popular");
    }

    public final boolean isFeed() {
        // As a prefix test, any action that begins with ".../feed" satisfies this check, including
        // longer paths.
        return action.toLowerCase(Locale.US).startsWith("pelvazo://nowplaying/feed");
    }

    public final void setAction(String action) {
        this.action = action;
    }

    public final String getNotification() {
        // Null when there is no map or the key is missing.
        return this.extras != null ? this.extras.get("notifications") : null;
    }

    public final void clearNotification() {
        if (this.extras != null) {
            this.extras.remove("notifications");
        }
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof ModuleData) {
            ModuleData otherMd = (ModuleData) o;
            // TextUtils.equals treats two nulls as equal; extras are compared only once name, type
            // and action match.
            equals = (TextUtils.equals(name, otherMd.name) &&
                    TextUtils.equals(type, otherMd.type) && TextUtils.equals(action, otherMd.action));
            if (equals) {
                // Two missing maps count as equal, but one null map and one empty map do not.
                equals = (extras == null && otherMd.extras == null) ||
                        (extras != null && otherMd.extras != null && extras.equals(otherMd.extras));
            }

        }
        return equals;
    }

    @Override
    public String toString() {
        // Extras are left out of the printed form.
        return "name: " + name + ", type: " + type + ", action: " + action;
    }
}
