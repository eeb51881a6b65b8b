/*
 * Forwards a click on a search result row to the result listener as a selection of that row's
 * data.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.View;

import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultListener;
import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultsAdapter;

/** Click listener for the user info action. */
final class EmailSearchActionListener implements View.OnClickListener {
    final EmailSearchItemView itemView;
    final EmailSearchResultListener selectListener;
    final EmailSearchResultsAdapter adapter;
    EmailSearchActionListener(EmailSearchItemView view,
        EmailSearchResultListener listener, EmailSearchResultsAdapter adapter) {
            super(); itemView = view; selectListener = listener; this.adapter = adapter;
        }
    @Override
    public final void onClick(View view) {
        // Reads itemView.data when the click happens, so the listener gets whatever entry the row
        // holds then, not what it held at construction.
        selectListener.onResultSelected(itemView.data);
    }
}
