/*
 * Runs a video search when the keyboard's Done action fires in the title field, with the same
 * rules as the search button. Blank fields bring up an alert; otherwise a
 * GeneralVideoResultsActivity page opens with the artist and title.
 */
package com.pelvazo.lyricplayer.android.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.lyricplayer.resources.StringResources;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    /**
     * Used to reach the activity, whose fields the factory set before attaching this listener.
     */
    final SearchViewFactory factory;

    SearchEditorActionListener(SearchViewFactory delegate) {
        factory = delegate;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other editor actions, such as Next, pass through without any effect.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            MainVideoActivity activity = factory.activity;
            // The test negates "both fields empty", so text in either one is enough: artist empty
            // and title "abc" still searches.
            if (!(activity.artistField.getText().length() <= 0 && activity.titleField.getText()
                .length() <= 0)) {
                String artist = activity.artistField.getText().toString();
                String title = activity.titleField.getText().toString();
                if (TextUtils.isEmpty(artist) && TextUtils.isEmpty(title)) {
                    Context context = activity.getActivity();
                    int string = StringResources.search_results;
                    Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
                } else {
                    GeneralVideoResultsActivity resultsActivity = new GeneralVideoResultsActivity();
                    Bundle bundle = new Bundle();
                    // The keys match those SearchClickListener uses, so both ways of starting a
                    // search pass the same arguments.
                    bundle.putString(AbsGeneralVideoResultsActivity.SEARCH_TITLE_KEY, title);
                    bundle.putString(AbsGeneralVideoResultsActivity.SEARCH_ARTIST_KEY, artist);
                    resultsActivity.setArguments(bundle);
                    activity.getPager().attachFragment(resultsActivity);
                }
            } else {
                Context context = activity.getActivity();
                String message = activity.getString(StringResources.spec_title_artist);
                new AlertDialog.Builder(context)
                    .setTitle(StringResources.pelvazo)
                    .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
                    .setMessage(message)
                    .setNeutralButton(StringResources.ok, null).show();
            }
        }

        // Returning false reports the action as not consumed, so the editor still runs its default
        // handling for it.
        return false;
    }
}
