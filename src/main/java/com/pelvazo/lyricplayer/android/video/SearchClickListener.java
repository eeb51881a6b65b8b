/*
 * Handles the search button on the video tab. With both fields blank it shows an alert asking for
 * a title or artist; otherwise it opens a GeneralVideoResultsActivity page with the typed title
 * and artist as its arguments. SearchEditorActionListener repeats the same steps for the
 * keyboard's Done action.
 */
package com.pelvazo.lyricplayer.android.video;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.pelvazo.lyricplayer.resources.StringResources;

final class SearchClickListener implements View.OnClickListener {
    final MainVideoActivity activity;

    SearchClickListener(MainVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A field holding only spaces has a length above zero, so it counts as filled here.
        if (activity.artistField.getText().length() <= 0 && activity.titleField.getText().length() <= 0) {
            Context context = activity.getActivity();
            String message = activity.getString(StringResources.spec_title_artist);
            // The alert's only button has no listener and just closes it, and setCancelable lets
            // Back close it too.
            new AlertDialog.Builder(context).setTitle(StringResources.pelvazo)
                .setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true)
                .setMessage(message)
                .setNeutralButton(StringResources.ok, null).show();
        } else {
            String artist = activity.artistField.getText().toString();
            String title = activity.titleField.getText().toString();
            if (TextUtils.isEmpty(artist) && TextUtils.isEmpty(title)) {
                Context context = activity.getActivity();
                int string = StringResources.search_results;
                Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
            } else {
                GeneralVideoResultsActivity resultsActivity = new GeneralVideoResultsActivity();
                // The query goes to the results page as fragment arguments under the keys declared
                // on AbsGeneralVideoResultsActivity; an empty field is passed as an empty string,
                // not null.
                Bundle bundle = new Bundle();
                bundle.putString(AbsGeneralVideoResultsActivity.SEARCH_TITLE_KEY, title);
                bundle.putString(AbsGeneralVideoResultsActivity.SEARCH_ARTIST_KEY, artist);
                resultsActivity.setArguments(bundle);
                activity.getPager().attachFragment(resultsActivity);
            }
        }
    }
}
