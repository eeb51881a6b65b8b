package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class FieldTextListener implements EndTextElementListener {
    final ActiveItemsParser owner;

    FieldTextListener(ActiveItemsParser activeitemsparser) {
        owner = activeitemsparser;
    }

    /**
     * Stores the element text as the user name of currentComment.
     */
    public final void end(String body) {
        owner.currentComment.setUserName(body);
    }
}
