/*
 * Runs the details page of the album tag editor, with a track-count field, a song-type summary and
 * a genre line, all read from and written back to the AlbumInfo the parent supplies. Song types
 * travel as a five-element boolean array that getSongTypes builds, the multi-choice dialog edits,
 * and applySongTypes writes back and reformats. The genre comes from the stored value or, when
 * that is empty, from a background AlbumDetailedLoadTask that is cancelled in onPause and
 * restarted in onResume. Static helpers take the fragment as a parameter and reach its private
 * steps.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.tageditor.common.AlbumInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.SongTypeFormatter;
import com.pelvazo.lyricplayer.android.tageditor.common.TrackPathLoader;

import entagged.audioformats.Tag;

import java.util.Arrays;

public class AlbumDetailedActivity extends AbsAlbumActivity implements View.OnClickListener {

    /**
     * Holds the running genre load; null when none was started or after cancelGenreTask.
     */
    TrackPathLoader genreTask;

    /**
     * Set in onPause when a task reference was held, so onResume knows to start a new load.
     */
    private boolean genreLoadPaused;

    /**
     * Asks a yes or no question over the open song-type dialog; both button listeners get the same
     * selectedTypes array, and the yes listener also gets that dialog.
     */
    static void showMusicTypeAlert(AlbumDetailedActivity activity, DialogInterface dialog, boolean[] selectedTypes) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
        builder.setPositiveButton(R.string.yes, new AlbumDetailedDismissListener(activity, selectedTypes, dialog));
        builder.setNegativeButton(R.string.no, new AlbumDetailedSelectAllListener(activity, selectedTypes));
        builder.setTitle(R.string.alert);
        builder.setMessage(R.string.song_type_music_alert);
        builder.create().show();
    }

    /**
     * Lets code outside the class reach the private showGenreText, which hides the scanning views
     * and shows the text.
     */
    static void showGenre(AlbumDetailedActivity activity, String genre) {
        activity.showGenreText(genre);
    }

    /**
     * Index order is alarm, music, notification, podcast, ringtone, matching getSongTypes and
     * the dialog items. The array needs at least five entries, and album info must not be null.
     */
    static void applySongTypes(AlbumDetailedActivity activity, boolean[] selectedTypes) {
        AlbumInfo album = activity.getAlbumInfo();
        // Each index is written in the same order getSongTypes reads, so reading, editing and
        // writing back keeps each flag in its slot.
        album.setExplicit(selectedTypes[0]);
        album.setCompilation(selectedTypes[1]);
        album.setHasArt(selectedTypes[2]);
        album.setLocked(selectedTypes[3]);
        album.setReadOnly(selectedTypes[4]);
        ((TextView) activity.findView(R.id.song_type))
                .setText(SongTypeFormatter.describeSongTypes(activity.getActivity()
                .getApplicationContext(), selectedTypes));
    }
    
    @Override
    public final String getTitle(boolean shortForm) {
        return getString(R.string.details);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tag_editor_album_detailed, container, false);
        return v;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        AlbumInfo album = getAlbumInfo();

        if (album != null) {
            // Year edit box.
            EditText trackEdit = (EditText) findView(R.id.year);

            // Initialize song type.
            TextView songType = (TextView) findView(R.id.song_type);
            // The summary is built from the current flags here; applySongTypes rebuilds it after
            // an edit.
            songType.setText(SongTypeFormatter.describeSongTypes(
                    getActivity().getApplicationContext(),
                    getSongTypes()));

            // Both listeners are attached before setText below, so the watcher also receives the
            // initial value.
            trackEdit.addTextChangedListener(new AlbumDetailedTrackWatcher(this));
            trackEdit.setOnKeyListener(new AlbumDetailedEnterKeyListener(this));

            final int trackValue = album.getTrackCount();
            // A count of 0 shows as an empty field rather than "0"; a count of 12 shows as "12".
            trackEdit.setText(trackValue == 0 ? "" : Integer.toString(trackValue));
            
            ViewUtils.setOnClickListener(findView(R.id.change_genre), this);
            ViewUtils.setOnClickListener(findView(R.id.change_song_type), this);

            // Initialize genre.
            String genreUrl = album.getGenre();
            // A null and an empty stored genre both count as missing and start a lookup keyed by
            // the album id.
            if (genreUrl == null || genreUrl.length() == 0) {
                // Start a genre loading task.
                genreTask = new AlbumDetailedLoadTask(
                    this,
                    getActivity().getApplicationContext());
                genreTask.execute(album.getAlbumId());
            } else {
                // Otherwise, show the stored genre.
                showGenreText(genreUrl);
            }
        }        
    }

    @Override
    public void onPause() {
        super.onPause();
        // The genre load is cancelled on pause and its reference dropped. It is started again
        // on resume.
        genreLoadPaused = genreTask != null;
        // Cancelling also clears genreTask, which is why the flag must be set before this call.
        cancelGenreTask();
    }

    @Override
    public void onResume() {
        super.onResume();
        AlbumInfo album = getAlbumInfo();
        // The album info check keeps getAlbumId from being called on null; the flag is cleared
        // first so one pause leads to at most one restart.
        if (genreLoadPaused && album != null) {
            genreLoadPaused = false;
            genreTask = new AlbumDetailedLoadTask(
                this,
                getActivity().getApplicationContext());
            genreTask.execute(album.getAlbumId());
        }
    }

    final void cancelGenreTask() {
        if (genreTask != null) {
            // Clearing the reference means the next load creates a new task instead of reusing
            // this one.
            genreTask.cancel(false);
            genreTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // The genre list is cloned before sorting so Tag.DEFAULT_GENRES itself keeps its order;
        // the sorted copy also goes to the choice listener, so a picked index maps to the name
        // shown.
        case R.id.change_genre: {
            // Show us a list of genres. 
            String[] allGenres = Tag.DEFAULT_GENRES.clone();

            // Sort the genres for presentation.
            Arrays.sort(allGenres);

            // Allow us to choose a single genre.
            new AlertDialog.Builder(getActivity())
                .setTitle(R.string.select_genre)
                .setItems(allGenres, new AlbumDetailedChoiceListener(this, allGenres))
                .show();
            break;
        }

        case R.id.change_song_type:
            // Show us a list of song types. 
            final CharSequence[] allTypes = new CharSequence[] {
                getResources().getString(R.string.song_type_alarm),
                getResources().getString(R.string.music),
                getResources().getString(R.string.song_type_notification),
                getResources().getString(R.string.song_type_podcast),
                getResources().getString(R.string.song_type_ringtone)};

            // This fresh array is both the dialog's checked state and the one both listeners
            // receive, so they share one set of flags.
            boolean selectedTypes[] = getSongTypes();
            // hasMusic copies index 1, the music flag, as it was before the dialog opens and keeps
            // that value even if the array changes later.
            boolean hasMusic = selectedTypes[1];

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setPositiveButton(R.string.ok,
                                      new AlbumDetailedConfirmListener(this, selectedTypes, hasMusic));
            builder.setTitle(R.string.select_song_type);
            builder.setMultiChoiceItems(allTypes, selectedTypes, new AlbumDetailedCheckListener(this, selectedTypes));
            builder.create().show();
            break;
        }

    }
    
    /**
     * Needs non-null album info; the order here defines the index order that every song-type array
     * in this class uses.
     */
    private boolean[] getSongTypes() {
        AlbumInfo album = getAlbumInfo();
        return new boolean[] {
                        album.getExplicit(),
                        album.getCompilation(),
                        album.getHasArt(),
                        album.getLocked(),
                        album.getReadOnly()};
    }
    
    /**
     * The progress and label views are null-checked, but the genre view is expected to exist.
     */
    private void showGenreText(String genre) {
        View spinner = findView(R.id.genre_scanning_progress);
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
        }
        TextView scanningLabel = (TextView) findView(R.id.genre_scanning_label);
        if (scanningLabel != null) {
            scanningLabel.setVisibility(View.GONE);
        }

        TextView genreText = (TextView) findView(R.id.genre);
        genreText.setText(genre);
        genreText.setVisibility(View.VISIBLE);
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.TAGS_DETAIL;
    }
}
