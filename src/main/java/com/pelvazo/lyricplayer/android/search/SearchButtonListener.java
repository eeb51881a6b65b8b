/*
 * Click listener that, on each tap of its view, passes the held search screen to
 * AbsSearchActivity.searchIfValid.
 */
package com.pelvazo.lyricplayer.android.search;

import android.view.View;

final class SearchButtonListener implements View.OnClickListener {
    
    final AbsSearchActivity activity;
    
    SearchButtonListener(final AbsSearchActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final View v) {
        AbsSearchActivity.searchIfValid(this.activity);
    }
}
