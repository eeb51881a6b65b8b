/*
 * Holds a one-way flag that starts false and, once marked, stays true.
 */
package com.pelvazo.common.twapi.model;

public final class FlagHolder {
    private boolean flagged;

    public final void markFlagged() {
        flagged = true;
    }

    public final boolean isFlagged() {
        return flagged;
    }
}
