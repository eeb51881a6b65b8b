/*
 * A HistoryEntry paired with the database row id it was stored under or read from.
 */
package com.pelvazo.lyricplayer.android.common.db;

public final class StoredHistoryEntry extends HistoryEntry {

    public final long rowId;

    public StoredHistoryEntry(long _rowId) {
        this.rowId = _rowId;
    }

    public StoredHistoryEntry(long _rowId, HistoryEntry he) {
        super(he);
        this.rowId = _rowId;
    }
}
