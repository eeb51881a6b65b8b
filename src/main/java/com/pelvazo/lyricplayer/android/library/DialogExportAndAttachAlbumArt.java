/*
 * Shows a progress dialog while it resolves a Song, exports that song's album art through the
 * activity's album art cache, and then offers the exported PNG file in a chooser for an
 * ACTION_ATTACH_DATA intent. Each setter replaces the whole arguments Bundle, so only the last
 * call counts. onCreate resolves a song id right away, and onActivityCreated either starts an
 * AlbumInfoTask for an album id or goes straight to onAlbumInfo, which requests the export with
 * this fragment as the listener. The success path and each failure path end in close, which may
 * show an error toast and removes the dialog from the pager.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.media.album.AlbumArtCacheTaskType;
import com.pelvazo.common.media.album.AlbumArtListener;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.io.File;

/**
 * Exports the album art of a song or an album to an image file and offers it to the apps that
 * take a picture ("set as": wallpaper, contact photo...). The album is given by id (its artist and
 * name looked up), a song by id or whole.
 */
public class DialogExportAndAttachAlbumArt extends AbsDialogFragment implements AlbumArtListener {

	/**
	 * Stays 0 when no album id was given, because getInt defaults to 0.
	 */
	int albumId;
	private Song song;
	private AlbumInfoTask task;

	public final void setAlbumId(int albumId) {
		Bundle args = new Bundle();
		args.putInt("album_id", albumId);
		setArguments(args);
	}

	/** A song of the media store, by id. */
	public final void setItemId(int songId) {
		Bundle args = new Bundle();
		args.putInt("song_id", songId);
		setArguments(args);
	}

	public final void setSong(Song song) {
		Bundle args = new Bundle();
		args.putParcelable("song", song);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		Bundle args = getArguments();
		albumId = args.getInt("album_id");
		song = args.getParcelable("song");
		int songId = args.getInt("song_id");
		// A song passed whole wins over song_id, and ids of 0 or below are ignored; when the
		// lookup throws, song stays null.
		if (song == null && songId > 0) {
			try {
				song = new Song(getActivity(), songId);
			} catch (Song.SongNotFoundException e) {
				// reported as an album not found
			}
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup rootView) {
		View view = inflater.inflate(Layouts.progress_zone, rootView, false);
		((TextView) view.findViewById(R.id.text)).setText(StringResources.dialog_export_and_attach_album_art_progress);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Only on first creation: after a restore, no new task or export request is started.
		if (savedInstanceState == null) {
			// An album id is used only when no song was resolved; otherwise onAlbumInfo gets the
			// song, which may be null, so a missing song closes the dialog.
			if (song == null && albumId > 0) {
				task = new AlbumInfoTask(this);
				task.execute();
			} else {
				onAlbumInfo(song);
			}
		}
	}

	@Override
	public void onDestroy() {
		// task is non-null only while the album lookup runs, because onAlbumInfo clears it.
		if (task != null) {
			task.detach();
			task.cancel();
		}
		super.onDestroy();
	}

	/** The song whose art to export; null when the album or song is not found. */
	final void onAlbumInfo(Song song) {
		task = null;
		if (song == null) {
			close(StringResources.dialog_export_and_attach_album_art_album_not_found);
			return;
		}
		this.song = song;
		// One size serves for both width and height: if it is 1080, the request asks for 1080 by
		// 1080.
		int size = AndroidUtils.getMinScreenSize(getActivity());
		((MainTabbedActivity) getActivity()).getCacheManager().getAlbumArtCache()
				.requestExport(new AlbumArtRequest(song.artist, song.album, song.title, size, size, this));
	}

	@Override
	public void onArtLoaded(AlbumArtRequest request, AlbumArtCacheTaskType requestType, Bitmap bitmap, AlbumArtSource from,
			String exportedPath) {
		// The export may finish after the fragment has left its activity; then nothing is shown.
		if (getActivity() == null) {
			return;
		}
		// A null or empty path means the export failed.
		if (TextUtils.isEmpty(exportedPath)) {
			close(StringResources.dialog_export_and_attach_album_art_export_failed);
			return;
		}
		Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		// The file is offered by a file URI typed as PNG, and the mimeType extra carries the same
		// type.
		intent.setDataAndType(Uri.fromFile(new File(exportedPath)), "image/png");
		intent.putExtra("mimeType", "image/png");
		try {
			startActivity(Intent.createChooser(intent, getString(StringResources.set_art_as)));
			// Passing 0 removes the dialog without a toast once the chooser has started.
			close(0);
		} catch (ActivityNotFoundException e) {
			close(StringResources.dialog_export_and_attach_album_art_export_failed);
		}
	}

	private void close(int errorId) {
		// 0 is the success code and shows no toast.
		if (errorId != 0) {
			Toast.makeText(getActivity(), errorId, Toast.LENGTH_SHORT).show();
		}
		removeFromPager();
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}
}
