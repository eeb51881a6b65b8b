/*
 * Edits the tags of one MediaStore album, identified by the album id from setAlbumId or from saved
 * state. onActivityCreated reads the album row and its tracks into originalInfo and keeps a
 * separate editedInfo, which the editor's pages can reach through AbsAlbumActivity along with
 * customArt. saveChanges and isReady compare editedInfo with originalInfo to decide whether to
 * prompt. discardChanges checks the value used as the year, stores any custom art in the album art
 * cache and starts AlbumTagSaveTask. When the id is 0 or the album row cannot be read, the editor
 * closes.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.AlertDialog;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.tageditor.common.AlbumInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.TagWriteInfo;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;

public class AlbumActivity extends TagEditorFragment implements ReadyCheck{
	private final static String TAG = AlbumActivity.class.getCanonicalName();
	private final static String CUSTOM_ART_KEY = TAG + ".custom_art";
	
	AlbumInfo originalInfo;
	AlbumInfo editedInfo;
	
	private Bitmap customArt;
	
	boolean saving;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// blankBitmap acts as a marker compared by identity: hasUnsavedChanges,
		// onSaveInstanceState and discardChanges treat any other instance as custom art to keep.
		customArt = TagEditorFragment.blankBitmap;
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(CUSTOM_ART_KEY)) {
				customArt = savedInstanceState.getParcelable(CUSTOM_ART_KEY);
			}
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// After recreation the saved state holds the id written by onSaveInstanceState; otherwise
		// the arguments from setAlbumId are used. A missing id reads as 0 and closes the editor.
		final Bundle args = (savedInstanceState == null) ? getArguments() : savedInstanceState;
		final int albumId = args.getInt(MediaStore.Audio.Media.ALBUM_ID);
		if (albumId == 0) {
			exitEditor();
		} else {
			AlbumInfo albumInfo = null;
			Cursor c = MediaStoreQueries.queryAlbumById(getActivity().getApplicationContext(), albumId);
			if (c != null) {
				// Only a single matching album row is accepted; zero or several rows leave
				// albumInfo null, which closes the editor below.
				if (c.getCount() == 1) {
					if (c.moveToFirst()) {
						albumInfo = new AlbumInfo();
						albumInfo.setAlbumId(albumId);
						albumInfo.setAlbumName(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
						albumInfo.setArtistName(c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
						albumInfo.setTrackCount(c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Albums.FIRST_YEAR)));
						String query = MediaStore.Audio.Media.ALBUM_ID + "=" + albumId;
						String[] projection = {
								MediaStore.Audio.Media._ID,
								MediaStore.Audio.Media.IS_ALARM,
								MediaStore.Audio.Media.IS_MUSIC,
								MediaStore.Audio.Media.IS_NOTIFICATION,
								MediaStore.Audio.Media.IS_PODCAST,
								MediaStore.Audio.Media.IS_RINGTONE,
								MediaStore.Audio.Media.ARTIST_ID
						};
						c.close();
						c = getActivity().getApplicationContext().getContentResolver().query(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, query, null, null);
						// Each flag is ORed over every track of the album. It turns true on the
						// first row with a nonzero value in its column, and that column is not
						// read again; e.g. rows with IS_MUSIC 0,1,0 give data[1] true.
						int size = 5;
						boolean [] data = new boolean [size];
						for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()){
							if (!data[0]) {
								data[0] = (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_ALARM)) != 0 ? true : false);
							}
							if (!data[1]) {
								data[1] = (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC)) != 0 ? true : false);
							}
							if (!data[2]) {
								data[2] = (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_NOTIFICATION)) != 0 ? true : false);
							}
							if (!data[3]) {
								data[3] = (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_PODCAST)) != 0 ? true : false);
							}
							if (!data[4]) {
								data[4] = (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0 ? true : false);
							}
						}
						if (c.moveToFirst()) {
							albumInfo.setYear(c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST_ID)));
						}
						c.close();
						albumInfo.setExplicit(data[0]);
						albumInfo.setCompilation(data[1]);
						albumInfo.setHasArt(data[2]);
						albumInfo.setLocked(data[3]);
						albumInfo.setReadOnly(data[4]);
					}
				}
				// On success both cursors were already closed above; this closes the first cursor
				// when the row count or moveToFirst check failed.
				if (albumInfo == null) {
					c.close();
				}
			}
			
			originalInfo = albumInfo;
			if (originalInfo == null) {
				// some strange error
				exitEditor();
			} else {
				// An edited copy saved by onSaveInstanceState takes precedence, so pending edits
				// survive recreation.
				editedInfo = (AlbumInfo) args.getParcelable("album_edited");
				if (editedInfo == null) {
					// Make a copy so edits don't change the original
					editedInfo = originalInfo.copy();
				}
			}
		}
	}
	@Override
	public final String getTitle(boolean titleOverview) {
		// in case the list needs a special title (we could cut off the album name)
		// here is where we would differentiate
		return getActivity().getString(StringResources.tags_title_album);
	}
	@Override
	protected final ViewPagerState createPageState() {
		ViewPagerState state = new ViewPagerState();
		state.addPage(AlbumBasicActivity.class.getCanonicalName());
		state.addPage(AlbumAlbumArtActivity.class.getCanonicalName());
		state.addPage(AlbumDetailedActivity.class.getCanonicalName());
		return state;
	}
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	super.onSaveInstanceState(savedInstanceState);
    	// The id comes from originalInfo so onActivityCreated can reload the album. Custom art is
    	// saved only when it is not the blank marker, matching the containsKey check in onCreate.
    	savedInstanceState.putInt(MediaStore.Audio.Media.ALBUM_ID, originalInfo.getAlbumId());
    	savedInstanceState.putParcelable("album_edited", editedInfo);
    	if (customArt != TagEditorFragment.blankBitmap) {
    		savedInstanceState.putParcelable(CUSTOM_ART_KEY, customArt);
    	}
    }
	/**
	 * The edited info is only set after onActivityCreated.. can probably be
	 * a bit cleaner here, but this will do the job
	 * @return the edited Info or null
	 */
	protected final AlbumInfo getEditedInfo() {
		return editedInfo;
	}

	@Override
	protected final void saveChanges() {
        if(!hasUnsavedChanges()) {
        	exitEditor();
        } else {
            new AlertDialog.Builder(getActivity())
                .setMessage(StringResources.save_before_exit)
                .setPositiveButton(StringResources.save, new AlbumDismissRefreshListener(this))
                .setNegativeButton(StringResources.cancel, new AlbumDismissExitListener(this))
                .show();
        }
	}
	/**
	 * Tests for any changes we may need to save
	 * @return true if there have been changes or a new album art
	 */
	private boolean hasUnsavedChanges() {
		// Art is compared by identity, so setting any bitmap, even one with the same pixels as the
		// blank marker, counts as a change.
		return (!editedInfo.equals(originalInfo) || customArt != blankBitmap);
	}
	@Override
	protected final void discardChanges() {
		// A second call returns at once while a save is running. The flag is cleared here only
		// when validation fails, so after a valid save nothing in this class resets it.
		if (!saving) {
			saving = true;
		} else {
			// not doing this twice
			return;
		}
		// the year has to be empty or have four digits
		int year = editedInfo.getTrackCount();
		boolean yearIsGoodValue = true;
		// A value of 0 counts as empty; otherwise its decimal form must have four characters, e.g.
		// 2004 passes, while 204 and 20040 show the error dialog.
		if (year != 0 && String.valueOf(year).length() != 4) {
			new AlertDialog.Builder(getActivity())
				.setTitle(StringResources.error_saving_tag)
				.setMessage(StringResources.error_invalid_year)
				.setPositiveButton(StringResources.ok, new AlbumOpenDetailedListener(this))
				.show();
			yearIsGoodValue = false;
		}
		if (!yearIsGoodValue) {
			saving = false;
		} else {
			if (customArt != blankBitmap) {
				// Store the custom art for the edited album
				AlbumArtRequest request = new AlbumArtRequest(editedInfo.getAlbumName(), editedInfo.getArtistName(),
						null, 0, 0, new AlbumArtNoOpListener(this));
				((MainTabbedActivity) getActivity()).getCacheManager().getAlbumArtCache().putCustom(request, customArt);
			}
	
			TagWriteInfo newInfo = new TagWriteInfo();
			newInfo.setArtist(editedInfo.getAlbumName());
			newInfo.setAlbum(editedInfo.getArtistName());
			newInfo.setComment(editedInfo.getGenre());
			newInfo.setYear(String.valueOf(editedInfo.getTrackCount()));
			// start the saving
			AlbumTagSaveTask saving = new AlbumTagSaveTask(this, newInfo);
			saving.saveAlbumTags();
		}
	}
	final Bitmap getCustomArt() {
		return customArt;
	}
	final void setCustomArt(Bitmap customArt) {
		this.customArt = customArt;
	}
	@Override
	public final boolean isReady() {
		boolean ready = false;
        // Returns false when there is nothing to save. With unsaved changes it shows the save
        // prompt and returns true.
        if(!hasUnsavedChanges()) {
        	// nothing to save
        } else {
            new AlertDialog.Builder(getActivity())
                    .setMessage(StringResources.save_before_exit)
                    .setPositiveButton(StringResources.save, new AlbumDismissRestartListener(this))
                    .setNegativeButton(StringResources.cancel, new AlbumDismissRetryListener(this))
                    .show();
            ready = true;
        }
        return ready;
    }
	/**
	 * This has to be called before the first onActivityCreated
	 * @param albumId
	 */
	public final void setAlbumId(int albumId) {
		// onActivityCreated reads the id from these arguments only when there is no saved state,
		// so this must run before the fragment is first created.
		Bundle arguments = new Bundle();
		arguments.putInt(MediaStore.Audio.Media.ALBUM_ID, albumId);
		setArguments(arguments);
	}
	void exitEditor() {
		close();
	}

}
