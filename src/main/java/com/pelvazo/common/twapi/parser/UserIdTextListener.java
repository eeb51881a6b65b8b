/*
 * Stores an element's text as the handle of the parser's currentUser, so UserElementListener must
 * have started a user first.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserIdTextListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    UserIdTextListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Sets the handle of the CommentUser under construction.
     */
    public final void end(String s) {
        parser.currentUser.setHandle(s);
    }
}
