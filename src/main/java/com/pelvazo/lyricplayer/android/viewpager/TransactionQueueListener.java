/*
 * Callback that TransactionQueue calls after each transaction is appended.
 */
package com.pelvazo.lyricplayer.android.viewpager;

public interface TransactionQueueListener {
    void onTransactionQueued();
}
