/*
 * Turns a click on a search result row's button into a follow request sent to the result listener.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.View;

import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultListener;
import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultsAdapter;

/** Click listener for the Follow button. */
final class EmailSearchClickListener implements View.OnClickListener {
    final EmailSearchItemView itemView;
    final EmailSearchResultListener selectListener;
    final EmailSearchResultsAdapter adapter;
    EmailSearchClickListener(EmailSearchItemView view, EmailSearchResultListener listener,
        EmailSearchResultsAdapter adapter) {
            super(); itemView = view; selectListener = listener; this.adapter = adapter;
        }
    @Override
    public final void onClick(View view) {
        // Unlike the selection path, this passes the row view itself along with the data read from
        // it at click time.
        selectListener.onFollowRequested(itemView, itemView.data);
    }
}
