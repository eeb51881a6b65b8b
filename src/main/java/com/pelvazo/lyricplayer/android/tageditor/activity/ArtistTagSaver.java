/*
 * Writes the edited artist tags into each song file of the artist, one file at a time. startSaving
 * fills pendingEntries with (id, path) pairs from the media store, shows a progress dialog,
 * records a history session and connects the media scanner. onMediaScannerConnected then writes
 * the head file asynchronously, ArtistTagSaveCallback rescans it on success, and onScanCompleted
 * updates that song's flags, drops the head and starts the next. The scanner, progressDialog and
 * finished fields are shared with that callback and with ArtistCancelListener.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.tageditor.common.Pair;
import com.pelvazo.lyricplayer.android.tageditor.common.TagEditor;
import com.pelvazo.lyricplayer.android.tageditor.common.TagFieldInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.SessionHistory;
import com.pelvazo.lyricplayer.android.tageditor.common.TagWriteInfo;

import java.util.ArrayList;

final class ArtistTagSaver implements MediaScannerConnection.MediaScannerConnectionClient {
	final ArtistActivity activity;
	/**
	 * The same new values are written to every file in the list.
	 */
	protected TagWriteInfo tagInfo;
	protected MediaScannerConnection scanner;
	private TagEditor tagWriter;
	ProgressDialog progressDialog;
	/**
	 * Set by the Cancel button and only checked when the next file is due, so a write already
	 * running still completes.
	 */
	boolean finished;
	/**
	 * Each pair holds a song id and a file path; index 0 is always the file being worked on, and
	 * the list is reused across saves.
	 */
	private ArrayList<Pair<Integer, String>> pendingEntries;

	ArtistTagSaver(ArtistActivity activity, TagWriteInfo originalSongInfo) {
		this.activity = activity;
		this.tagInfo = originalSongInfo;
	}

	public final void startSaving() {
		// Column 0 is read as the song id and column 1 as its path.
		Cursor cursor = MediaStoreQueries.queryArtistSongPaths(activity.getActivity(), activity.rootArtist.getArtistId());
		boolean have_pending_entries = false;
		if (cursor != null && cursor.getCount() != 0 && cursor.moveToFirst()) {
			if (pendingEntries == null) pendingEntries = new ArrayList<Pair<Integer, String>>();
			else pendingEntries.clear();
			do {
				pendingEntries.add(new Pair<Integer, String>(cursor.getInt(0), cursor.getString(1)));
			} while (cursor.moveToNext());
			cursor.close();
			if (!pendingEntries.isEmpty()) have_pending_entries = true;
		}
		else if (cursor != null) cursor.close();

		// With no songs found, the editor closes without a dialog or history entry.
		if (!have_pending_entries) {
			activity.close();
			return;
		}
		progressDialog = new ProgressDialog(activity.getActivity());
		progressDialog.setTitle(R.string.saving_tags);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// One step per file: for three files, three completed scans fill the bar.
		progressDialog.setMax(pendingEntries.size());
		// Back and outside touches are blocked, so the Cancel button, which only sets finished, is
		// the way to stop.
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setButton(DialogInterface.BUTTON_POSITIVE,
				activity.getResources().getString(R.string.cancel),
				new ArtistCancelListener(this));
		progressDialog.show();

		// Record the changes to the history
		SessionHistory history = new SessionHistory();
		if (history.open(activity.getActivity())) {
			ArrayList<TagFieldInfo> values = new ArrayList<TagFieldInfo>();
			String new_name = tagInfo.getArtist();
			// A field entry is added only when the new artist name is non-null; otherwise the
			// session is stored under the old name with an empty list.
			if (new_name != null)
				values.add(new TagFieldInfo(activity.rootArtist.getName(), new_name, 1));
			if (!history.saveSession((new_name == null)
					?activity.rootArtist.getName() :new_name,
							null,
							null,
							activity.rootArtist.getArtistId(),
							1,
							values))
				history.close();
		}
		history.close();

		// connect leads to onMediaScannerConnected, where the first write starts.
		if (scanner == null) scanner = new MediaScannerConnection(activity.getActivity(), this);
		scanner.connect();
	}

	/**
	 * Called when the MediaScanner has connected; starts writing the tags
	 * of the first pending file.
	 */
	@Override
	public final void onMediaScannerConnected() {
		tagWriter = new TagEditor();
		saveNextEntry();
	}

	/**
	 * The current file is always index 0, and onScanCompleted removes it before calling again. On
	 * cancel the flag is reset for a later save and the editor closes, as the album editor's does.
	 */
	private boolean saveNextEntry() {
		// The flag is reset so that a later save does not stop at once.
		if (finished) {
			finished = false;
			scanner.disconnect();
			scanner = null;
			activity.close();
			progressDialog.dismiss();
		}
		else {
			String filename = pendingEntries.get(0).second;
			progressDialog.setMessage(filename);
			tagWriter.saveTagsAsync(filename, tagInfo, new ArtistTagSaveCallback(this, filename));
		}
		return true;
	}

	/** MediaScannerConnectionClient.onScanCompleted - called after file is scanned */
	@Override
	public final void onScanCompleted (String path, Uri uri){
		// Scanner callbacks can come on another thread, so the call is handed to the main looper
		// and this run returns at once.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new ScanCompletedRunnable(this, path, uri));
			return;
		}
		// When the fragment is detached, the head entry is kept and no further file is started.
		if (!activity.isAdded()) return;
		// Store the artist's flags for the scanned song.
		MediaStoreQueries.updateSongFlags(activity.getActivity(),
				pendingEntries.get(0).first,
				activity.editedArtist.getHasArt(),
				activity.editedArtist.getHasBio(),
				activity.editedArtist.getHasSongs(),
				activity.editedArtist.getHasAlbums(),
				activity.editedArtist.getLocked());
		// The head entry must be removed before saveNextEntry, which always takes index 0.
		progressDialog.incrementProgressBy(1);
		pendingEntries.remove(0);
		// The last file is done, so the scanner, the dialog and the editor are closed.
		if (pendingEntries.isEmpty()) {
			scanner.disconnect();
			scanner = null;
			progressDialog.dismiss();
			activity.close();
		}
		else saveNextEntry();
	}
}
