/*
 * Builds the rows of the video tab's list by type: 1 is the search form, 2 a count of videos in
 * the video library, 3 a count of videos in the device's media store. For the search form it
 * replaces MainVideoActivity's artist and title fields with the newly inflated ones, strips
 * newlines from their input and attaches the search listeners. Text carries over from the previous
 * fields on a rebuild, or from savedState on the first build. The count rows query their source
 * every time the row is built.
 */
package com.pelvazo.lyricplayer.android.video;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.adapters.ViewFactory;
import com.pelvazo.lyricplayer.android.common.db.VideoLibraryDb;
import com.pelvazo.lyricplayer.android.community.NewlineStrippingFilter;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

final class SearchViewFactory implements ViewFactory {
    final MainVideoActivity activity;

    SearchViewFactory(MainVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View createView(View layout, int type) {
        // Stays null for an unknown type, and that null is what the method returns.
        View v = null;

        // Rows are inflated with no parent, so layout parameters on the XML root are not applied.
        LayoutInflater inflater = activity.getLayoutInflater(null);

        switch (type) {
            case 1:
                v = inflater.inflate(Layouts.video_search, null);
                Button button;

                // The previous fields are captured before being overwritten, since they hold the
                // text typed before this rebuild.
                EditText oldArtist = activity.artistField, oldTitle = activity.titleField;
                activity.artistField = (EditText) v.findViewById(IdRes.text_artist);
                activity.titleField = (EditText) v.findViewById(IdRes.text_title);
                // Each field gets a fresh one-filter array, which replaces any filters set from
                // the layout.
                activity.artistField.setFilters(new InputFilter[]{
                    new NewlineStrippingFilter()});
                activity.titleField.setFilters(new InputFilter[]{
                    new NewlineStrippingFilter()});
                // Only the title field reacts to Done; the artist field has no editor action
                // listener.
                activity.titleField
                    .setOnEditorActionListener(new SearchEditorActionListener(this));
                button = (Button) v.findViewById(IdRes.button_search);
                // searchClickListener is a field of the activity, so every rebuilt search row
                // shares one listener instance.
                ViewUtils.setOnClickListener(button, activity.searchClickListener);

                // Restore the search fields from the saved state
                Bundle bundle = activity.savedState;
                String artist, title;
                if (oldArtist != null && oldTitle != null) {
                    // Copying the old fields' text keeps what was typed when refreshAdapter
                    // rebuilds the row on resume or after a media scan.
                    activity.artistField.setText(oldArtist.getText());
                    activity.titleField.setText(oldTitle.getText());
                } else if (bundle != null) {
                    artist = bundle.getString("artist");
                    title = bundle.getString("title");

                    // Restores only when both saved values are non-empty; a saved state with one
                    // field filled leaves both blank. savedState is the bundle from
                    // onActivityCreated; later rebuilds keep the current field text instead.
                    if (artist != null && title != null && artist.length() > 0
                        && title.length() > 0 && activity.artistField != null
                        && activity.titleField != null) {
                        activity.artistField.setText(artist);
                        activity.titleField.setText(title);
                    }
                }
                break;
            case 2:
                v = inflater.inflate(Layouts.connected_video_list_item, null);
                long num = VideoLibraryDb
                    .countVideos(activity.getActivity().getApplicationContext());
                // The count is both the quantity that picks the plural form and its format
                // argument, so 1 selects the singular wording and shows 1.
                int val = (int) num;

                ((TextView) v.findViewById(IdRes.title)).setText(StringResources.favorite_video);
                ((TextView) v.findViewById(IdRes.text)).setText(activity.getResources()
                    .getQuantityString(StringCountIds.N_videos, val, val));
                break;
            case 3:
                v = inflater.inflate(Layouts.connected_video_list_item, null);
                // This row counts media-store videos rather than library entries, and
                // MainVideoActivity adds it only when SSO is enabled.
                num = MediaStoreQueries
                    .countVideos(activity.getActivity().getApplicationContext());
                val = (int) num;

                ((TextView) v.findViewById(IdRes.title)).setText(StringResources.local_videos);
                ((TextView) v.findViewById(IdRes.text)).setText(activity.getResources()
                    .getQuantityString(StringCountIds.N_videos, val, val));
                break;
            default:
                break;
        }

        return v;
    }
}
