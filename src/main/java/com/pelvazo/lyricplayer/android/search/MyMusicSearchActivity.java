/*
 * The "my music" search entry screen: text typed into phraseEdit is trimmed and opens
 * MediaSearchActivity with a "query" argument. A "query" argument given at creation fills the box,
 * and if it is non-empty, runs that search automatically. Saved state keeps only non-empty text,
 * and it is read only when there are no arguments.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class MyMusicSearchActivity extends AbsSearchActivity {
    
    @Override
    public final String getTitle(final boolean includeAccountName) {
        // Returns null as the title whether or not the account name is requested.
        return null;
    }
    
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        final Bundle arguments = getArguments();
        // Arguments take precedence, so a fragment recreated with arguments refills from the
        // argument, not from saved text.
        if (arguments != null) {
            final String query = arguments.getString("query"); //$NON-NLS-1$
            phraseEdit.setText(query);
            if (StringUtils.isNotEmpty(query)) {
                // posted so that the search runs after this callback returns
                final Handler handler = new Handler();
                handler.post(new MyMusicQueryRunnable(this, query));
            }
        } else if (savedInstanceState != null) {
            phraseEdit.setText(savedInstanceState.getString("query")); //$NON-NLS-1$
        }
    }

    @Override
    protected final void performSearch() {
        // Surrounding spaces are removed before opening results; for example, "  abba " becomes
        // "abba".
        final String phrase = phraseEdit.getText().toString().trim();
        openSearchResults(phrase);
    }

    void openSearchResults(final String query) {
        final Bundle args = new Bundle();
        args.putString("query", query); //$NON-NLS-1$
        final MediaSearchActivity activity = new MediaSearchActivity();
        activity.setArguments(args);
        getPager().push(activity);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        final String query = phraseEdit.getText().toString();
        // Empty text is not saved, so restoring leaves the box as the layout sets it.
        if (StringUtils.isNotEmpty(query)) {
            outState.putString("query", query); //$NON-NLS-1$
        }
    }

    @Override
    protected final void setUpSearch() {
        final TextView searchHint = (TextView) findView(R.id.search_hint_text_view);
        // Hides the search hint view.
        searchHint.setVisibility(View.GONE);
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.SEARCH_MY_MUSIC;
    }
    
    
}
