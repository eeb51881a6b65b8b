/*
 * Hosts the song tag editor. From a song id it checks the media path and file format, loads one
 * media-store row into a SongInfo kept as the original, and keeps an editable copy that the basic,
 * artwork and detailed pages change. The edited copy, the song id and any custom art are written
 * to the state bundle and read back on recreation. On leaving, the copy is compared with the
 * original and a dialog offers to save; saving checks the year, puts custom art into the album art
 * cache and hands the tags to a save task. Any failure while loading closes the editor.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.widget.Toast;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.AlbumArtLoader;
import com.pelvazo.lyricplayer.android.fragments.ReadyCheck;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;
import com.pelvazo.lyricplayer.android.tageditor.common.SongInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.TagWriteInfo;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerState;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.lyricplayer.resources.StringResources;

import entagged.audioformats.AudioFileFilter;

import java.io.File;

public class SongActivity extends TagEditorFragment implements ReadyCheck {

	private static final String className = SongActivity.class.getCanonicalName();
	/**
	 * Bundle key for custom art; it is written only when the art is something other than
	 * blankBitmap.
	 */
	private static final String customArtKey = className + ".custom_art";

	/**
	 * Static copy of the last loaded original, shared by all instances; ownOriginalInfo holds this
	 * instance's own copy for comparing and saving.
	 */
	static SongInfo originalInfo;
	private SongInfo ownOriginalInfo;
	SongInfo editedInfo;

	/**
	 * blankBitmap means no custom art; checks compare the reference, not the pixels.
	 */
	private Bitmap customArt;

	/**
	 * onActivityCreated reads this id back from the arguments when there is no saved state.
	 */
	public final void setSongId(final int songId) {
		Bundle b = new Bundle();
		b.putInt("song_id", songId);
		setArguments(b);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts as blankBitmap and takes a saved bitmap only when the key is present, so a
		// missing key means no custom art.
		customArt = blankBitmap;
		if (savedInstanceState != null) {
			if (savedInstanceState.containsKey(customArtKey)) {
				customArt = savedInstanceState.getParcelable(customArtKey);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		selectInitialPage();

		// figure where we're getting the current info from
		final Bundle b;
		// Saved state wins over the arguments, since onSaveInstanceState writes the same song_id
		// key plus the edited copy.
		if (savedInstanceState != null) {
			b = savedInstanceState;
		}

		else {
			b = getArguments();
		}

		int songId = b.getInt("song_id");
		final Context appContext = getActivity().getApplicationContext();

		// getInt gives 0 for a missing key, so an absent id also closes the editor.
		if (songId <= 0) {
			this.close();
		}

		else {
			String songPath = AlbumArtLoader.getMediaPath(appContext, songId);

			if (!StringUtils.isNotEmpty(songPath)) {
				new StringBuilder("SongActivity::onCreate: id=").append(songId)
						.append(" no path");

				this.close();
			}

			else {
				// Files rejected by AudioFileFilter get a toast and the editor closes.
				if (!new AudioFileFilter().accept(new File(songPath))) {
					new StringBuilder("SongActivity::onCreate: id=").append(
							songId).append(" path=[").append(songPath).append(
							"] - not supported");

					Toast.makeText(getActivity(),
							StringResources.tag_edit_not_supported, Toast.LENGTH_SHORT)
							.show();

					this.close();
				}

				else {
					// Only a cursor with exactly one row is read; zero or several rows leave
					// originalInfo null, which closes the editor below.
					Cursor songCursor = MediaStoreQueries.querySongById(appContext, songId);
					SongInfo originalInfo = null;

					if (songCursor != null && songCursor.getCount() == 1
							&& songCursor.moveToFirst()) {
						originalInfo = new SongInfo();
						originalInfo.setSongId(songId);

						// Each setter takes the column read on its line: the title field holds the
						// DATA column, which discardChanges later gives to the save task, and the
						// int flag columns become booleans through != 0.
						originalInfo.setTitle(songCursor.getString(songCursor.getColumnIndexOrThrow(Media.DATA)));

						originalInfo.setArtist(songCursor.getString(songCursor.getColumnIndexOrThrow(Media.TITLE)));
						originalInfo.setAlbum(songCursor.getString(songCursor.getColumnIndexOrThrow(Media.ARTIST)));
						originalInfo.setAlbumArtist(songCursor.getString(songCursor.getColumnIndexOrThrow(Media.ALBUM)));
						originalInfo.setTrackNumber(songCursor.getInt(songCursor.getColumnIndexOrThrow(Media.ALBUM_ID)));
						originalInfo.setDiscNumber(songCursor.getInt(songCursor.getColumnIndexOrThrow(Media.TRACK)));
						originalInfo.setYear(songCursor.getInt(songCursor.getColumnIndexOrThrow(Media.YEAR)));
						originalInfo.setCompilation(songCursor.getInt(songCursor.getColumnIndexOrThrow(Media.IS_ALARM)) != 0);
						originalInfo.setExplicit(songCursor.getInt(songCursor.getColumnIndexOrThrow(Media.IS_MUSIC)) != 0);
						originalInfo.setHasLyrics(songCursor.getInt(songCursor.getColumnIndexOrThrow(Media.IS_NOTIFICATION)) != 0);
						originalInfo.setInLibrary(songCursor.getInt(songCursor.getColumnIndexOrThrow(Media.IS_PODCAST)) != 0);
						originalInfo.setReadOnly(songCursor.getInt(songCursor.getColumnIndexOrThrow(Media.IS_RINGTONE)) != 0);
					}

					if (songCursor != null) {
						songCursor.close();
					}

					// Both the static and the instance field are set, even when loading failed and
					// the value is null.
					SongActivity.originalInfo = originalInfo;
					this.ownOriginalInfo = originalInfo;

					if (originalInfo == null) {
						this.close();
					}

					else {
						// A saved edited copy is restored if present; otherwise editing starts
						// from originalInfo.copy().
						editedInfo = b.getParcelable("song_edited");

						if (editedInfo == null) {
							editedInfo = originalInfo.copy();
						}
					}
				}
			}
		}
	}

	@Override
	public final String getTitle(boolean forList) {
		return getActivity().getString(StringResources.song_info);
	}

	@Override
	protected final ViewPagerState createPageState() {
		ViewPagerState vps = new ViewPagerState();

		vps.addPage(SongBasicActivity.class.getCanonicalName());
		vps.addPage(SongAlbumArtActivity.class.getCanonicalName());
		vps.addPage(SongDetailedActivity.class.getCanonicalName());

		return vps;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Relies on the original info set in onActivityCreated.
		outState.putInt("song_id", ownOriginalInfo.getSongId());
		outState.putParcelable("song_edited", editedInfo);

		// Only real custom art is saved; blankBitmap comes back through onCreate's default.
		if (customArt != blankBitmap) {
			outState.putParcelable(customArtKey, customArt);
		}
	}

	protected final SongInfo getEditedInfo() {
		return editedInfo;
	}

	private boolean hasChanges() {
		// A change is any difference from the original by equals, or any custom art other than
		// blankBitmap; editedInfo must be set, which happens only after a successful load.
		return (!editedInfo.equals(ownOriginalInfo) || customArt != blankBitmap);
	}

	@Override
	protected final void saveChanges() {
		if (hasChanges()) {
			AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());

			adb.setMessage(StringResources.save_before_exit)
					.setPositiveButton(StringResources.save, new SongDiscardListener(this))
					.setNegativeButton(StringResources.cancel, new SongFinishListener(this))
					.show();
		}

		else this.close();
	}

	/**
	 * Set once a save starts and never cleared in this class, so any later call to discardChanges
	 * returns at once.
	 */
	private boolean saving;

	@Override
	protected final void discardChanges() {
		if (saving) {
			return;
		}

		// Validate year.
		boolean ready = true;
		int year = editedInfo.getYear();

		// A year of 0 counts as unset and passes; any other value must have four characters, e.g.
		// 1999 passes while 199 and 20201 fail, and -999 passes because its text is four
		// characters long.
		if (year != 0) {
			String yearStr = String.valueOf(year);

			if (yearStr.length() != 4) {
				ready = false;

				AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
				adb.setTitle(StringResources.error_saving_tag)
						.setMessage(StringResources.error_invalid_year)
						.setPositiveButton(StringResources.ok, new SongDetailedOpenListener(this))
						.show();
			}
		}

		if (ready) {
			saving = true;

			// Custom art is put into the album art cache, keyed by the edited album fields, before
			// the tags are written.
			if (customArt != blankBitmap) {
				AlbumArtRequest request = new AlbumArtRequest(
						editedInfo.getAlbum(), editedInfo.getAlbumArtist(),
						editedInfo.getArtist(), 0, 0,
						new SongAlbumArtListener(this));

				((MainTabbedActivity) getActivity()).getCacheManager()
						.getAlbumArtCache().putCustom(request, customArt);
			}

			Bundle bundle = new Bundle();
			TagWriteInfo newInfo = new TagWriteInfo();
			// Fields go across as written: the tag title from getArtist, artist from getAlbum,
			// album from getAlbumArtist, comment from getComposer, genre as the disc number's
			// text, and year as text, so a year of 0 becomes "0".
			newInfo.setTitle(editedInfo.getArtist());
			newInfo.setArtist(editedInfo.getAlbum());
			newInfo.setAlbum(editedInfo.getAlbumArtist());
			newInfo.setComment(editedInfo.getComposer());

			newInfo.setGenre(String.valueOf(editedInfo.getDiscNumber()));
			newInfo.setYear(String.valueOf(editedInfo.getYear()));


			// The original's title field, filled from the DATA column, tells the save task which
			// song to write; the bundle passed with it starts empty.
			new SongTagSaveTask(this, ownOriginalInfo.getTitle(), newInfo, bundle).saveTags();

			MainTabbedActivity activity = (MainTabbedActivity) getActivity();
			SessionMAction action = SessionMAction.MUSIC_SONG_TAGEDITOR;
			activity.syncSessionM();
		}
	}

	@Override
	public final boolean isReady() {
		// Returns true only when changes exist and the save dialog has been shown, false when
		// nothing changed.
		if (hasChanges()) {
			AlertDialog.Builder adb = new AlertDialog.Builder(getActivity());
			adb.setMessage(StringResources.save_before_exit)
					.setPositiveButton(StringResources.save, new SongCancelListener(this))
					.setNegativeButton(StringResources.cancel, new SongCloseListener(this))
					.show();

			return true;
		}

		return false;
	}

	final Bitmap getCustomArt() {
		return customArt;
	}

	final void setCustomArt(final Bitmap customArt) {
		this.customArt = customArt;
	}


}
