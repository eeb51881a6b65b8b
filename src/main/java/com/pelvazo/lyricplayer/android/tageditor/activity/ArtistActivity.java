/*
 * Hosts the artist tag editor: it loads one artist from the media store by id and keeps an
 * unedited rootArtist beside an editedArtist copy that getEditedArtist exposes. Whether the two
 * differ decides if the editor closes at once or prompts to save. The id arrives through the
 * arguments set by setArtistId on first start, and later through the saved state together with the
 * edited copy. discardChanges writes the edited name and sort name through ArtistTagSaver, at most
 * once per instance because of isSaving.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.AlertDialog;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.tageditor.common.ArtistInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.TagWriteInfo;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;

public final class ArtistActivity extends TagEditorFragment implements ReadyCheck {
    /**
     * Unedited values loaded from the media store; compared with editedArtist to detect changes.
     */
    ArtistInfo rootArtist;
    ArtistInfo editedArtist;
    /**
     * Becomes true when a save starts and is not reset in this class, so later calls to
     * discardChanges do nothing.
     */
    boolean isSaving;

    /**
     * Only the id is placed in a new arguments bundle, which replaces any earlier one.
     */
    public final void setArtistId(int artistId) {
        Bundle bundle = new Bundle();
        bundle.putInt("artist_id", artistId);
        setArguments(bundle);
    }
    
    @Override
    public final void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // With no saved state the arguments bundle is read instead, so the same keys work in both
        // cases.
        if (state == null) {
            state = getArguments();
        }

        // Look up the artist information. 
        int artistId = state.getInt("artist_id");
        // 0 is treated as no id, which is also what getInt returns when the key is absent.
        if (artistId == 0) {
            // Invalid argument.
            close();
        } else {
            // We were provided an artist ID.
            rootArtist = loadArtistInfo(artistId);
            if (rootArtist == null) {
                // Invalid argument.
                close();
            } else {
                // Note that this may be null.
                editedArtist = state.getParcelable("artist_edited");
                
                // setArtistId stores no edited copy, so on a fresh start a copy of rootArtist is
                // used and no change is reported until an edit, as long as copy and equals agree.
                if (editedArtist == null) {
                    editedArtist = rootArtist.copy();
                }
            }
        }
    }

    @Override
    public final String getTitle(boolean shortTitle) {
        return getActivity().getString(R.string.tags_title_artist);
    }
    
    @Override
    protected final ViewPagerState createPageState() {
        ViewPagerState state = new ViewPagerState();
        // The editor has a single page, registered by canonical class name.
        state.addPage(ArtistBasicActivity.class.getCanonicalName());
        return state;
    }
    
    @Override
    public final void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        
        // Both values go under the keys onActivityCreated reads, so a restore reloads rootArtist
        // from the media store and keeps the edits.
        outBundle.putInt("artist_id", rootArtist.getArtistId());
        
        // Saving partial state for this activity.
        outBundle.putParcelable("artist_edited", editedArtist);
    }
    
    protected final ArtistInfo getEditedArtist() {
        return editedArtist;
    }
    
    @Override
    protected final void saveChanges() {
        // An unchanged artist closes at once; otherwise the user is asked before leaving.
        if (!hasUnsavedChanges()) {
            // Nothing to save, we can just dismiss.
            close();
        } else {
            new AlertDialog.Builder(getActivity())
                .setMessage(R.string.save_before_exit)
                .setPositiveButton(R.string.save, new ArtistDismissCancelListener(this))
                .setNegativeButton(R.string.cancel, new ArtistDismissReloadListener(this))
                .show();
        }
    }
    
    /**
     * Checks to see if changes have been made to the artist.
     * 
     * @return Returns <code>true</code> if changes have been made, otherwise <code>false</code>.
     */
    private boolean hasUnsavedChanges() {
        return !rootArtist.equals(editedArtist);
    }
    
    private ArtistInfo loadArtistInfo(int artistId) {
        Cursor c = null;
        ArtistInfo artist = new ArtistInfo();

        try {
            c = MediaStoreQueries.queryArtistById(
                getActivity().getApplicationContext(),
                artistId);
            // A null cursor, or any count other than exactly one row, yields null, which makes
            // onActivityCreated close the editor.
            if (c == null) {
                return null;
            }
        
            // If the Cursor returns anything other than exactly one artist, we discard the artist.
            if (c.getCount() != 1 || !c.moveToFirst()) {
                return null;
            }
        
            // Read the data for the single artist.
            artist.setArtistId(artistId);
            artist.setName(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Artists.ARTIST)));
        } finally {
            // The first cursor is closed here on every path, including the early returns, before c
            // is reused for the track query.
            if (c != null) {
                c.close();
            }
        }

        StringBuffer queryArgs = new StringBuffer(128);
        // Builds a plain selection with the id inline, so 42 gives "artist_id=42"; the value is an
        // int, so no quoting is needed.
        queryArgs.append(MediaStore.Audio.Media.ARTIST_ID).append('=').append(artistId);
        
        final String[] cols = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.IS_ALARM,
            MediaStore.Audio.Media.IS_MUSIC,
            MediaStore.Audio.Media.IS_NOTIFICATION,
            MediaStore.Audio.Media.IS_PODCAST,
            MediaStore.Audio.Media.IS_RINGTONE };
        try {
            c = getActivity().getApplicationContext().getContentResolver().query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            cols,
                            queryArgs.toString(),
                            null,
                            null);
            // Each flag starts false and is ORed across every track row, and once a flag is true
            // its column is no longer read. An empty result leaves all five false.
            boolean[] foundTypes = new boolean[5];
            
            // A type is set if any of the artist's tracks has it.
            for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
                if (!foundTypes[0]) {
                    foundTypes[0] = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM)) != 0;
                }
                if (!foundTypes[1]) {
                    foundTypes[1] = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC)) != 0;
                }
                if (!foundTypes[2]) {
                    foundTypes[2] = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION)) != 0;
                }
                if (!foundTypes[3]) {
                    foundTypes[3] = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_PODCAST)) != 0;
                }
                if (!foundTypes[4]) {
                    foundTypes[4] = c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0;
                }
            }
            // The five flags are passed to the setters in index order.
            artist.setHasArt(foundTypes[0]);
            artist.setHasBio(foundTypes[1]);
            artist.setHasSongs(foundTypes[2]);
            artist.setHasAlbums(foundTypes[3]);
            artist.setLocked(foundTypes[4]);
        }
        finally {
            // Closes the second cursor; the first was closed in the earlier finally.
            c.close();
        }

        return artist;
    }
    
    @Override
    protected final void discardChanges() {
        if (!isSaving) {
            isSaving = true;
            // The edited name goes into the artist field and the sort name into the comment field
            // of the write info.
            TagWriteInfo si_h = new TagWriteInfo(); 
            String editedName = editedArtist.getName();
            String editedSortName = editedArtist.getSortName();
            si_h.setArtist(editedName);
            si_h.setComment(editedSortName);
            // The saver receives this fragment along with the write info.
            new ArtistTagSaver(this, si_h).startSaving();
        } // else save already in progress
    }
    
    @Override
    public final boolean isReady() {
        // Returns false when nothing changed; with changes it shows the save prompt and returns
        // true.
        if (!hasUnsavedChanges()) {
            return false;
        } else {
            // Prompt to save changes, if any, before continuing.
            new AlertDialog.Builder(getActivity())
            .setMessage(R.string.save_before_exit)
            .setPositiveButton(R.string.save, new ArtistDismissListener(this))
            .setNegativeButton(R.string.cancel, new ArtistDismissRefreshListener(this))
            .show();
            return true;
        }
    }
}
