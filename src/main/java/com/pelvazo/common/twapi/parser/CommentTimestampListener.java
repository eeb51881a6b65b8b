/*
 * Handles the end of a timestamp element by keeping the raw text on the user being built and a
 * millisecond time on the current item.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class CommentTimestampListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    CommentTimestampListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    public final void end(String s) {
        parser.currentUser.setTimestamp(s);
        // seconds to milliseconds; falls back to the current time
        try {
            // E.g. "1700" stores 1700000 ms, while null or "abc" makes Long.valueOf throw.
            long l = Long.valueOf(s).longValue();
            parser.currentItem.setTime(l * 1000L);
        } catch (Exception exception) {
            parser.currentItem.setTime(System.currentTimeMillis());
        }
    }
}
