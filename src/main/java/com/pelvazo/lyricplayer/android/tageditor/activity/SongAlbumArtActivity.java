/*
 * Shows the song's artwork page: either a custom bitmap the user picked or art fetched for the
 * edited song, plus a dialog to reset to default art or pick a cropped image. Each time the page
 * is shown it builds a Song from the edited info, checks the album art cache and sends a request
 * whose result comes back through onGettingAlbumArtCompleted. Custom art is shared with the host
 * editor through getCustomArt and setCustomArt, and updateArtView redraws the image and source
 * label from customArt, fetchedArt and artSource.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.lyricart.ui.DialogGetImage;
import com.pelvazo.lyricplayer.android.tageditor.common.SongInfo;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public class SongAlbumArtActivity extends AbsSongActivity implements View.OnClickListener, ResultCallback {

	/**
	 * fetchedArt is art from the cache or a finished request; customArt is blankBitmap, null or a
	 * user image, and only a user image is shown in place of fetchedArt.
	 */
	Bitmap fetchedArt;
	Bitmap customArt;

	private Song song; // Can be null [implies no song info]

	/**
	 * artRequest is the pending request, null when none is running; artSource is where the last
	 * fetched art came from.
	 */
	AlbumArtSource artSource;
	AlbumArtRequest artRequest;

	/**
	 * Stores a fetch result and its source, drops the pending request and redraws.
	 */
	void onGettingAlbumArtCompleted(Bitmap art, AlbumArtSource source) {
		new StringBuilder("SongAlbumArtActivity::onGettingAlbumArtCompleted: has.i=").append(art != null)
				.append(" src=").append(source);
		artRequest = null;
		fetchedArt = art;
		artSource = source;
		updateArtView();
	}

	void selectCustomImage() {
		// Only a page on screen opens the picker; request code 1 is the one onResult checks for.
		if (isShown()) {
			DialogGetImage dialog = new DialogGetImage();
			dialog.startForCroppedBitmap();
			getPager().showDialogForResult(dialog, this, 1);
		}
	}

	@Override
	public final String getTitle(boolean forList) {
		return getString(StringResources.tag_editor_artwork);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		View v = inflater.inflate(Layouts.tag_editor_song_album_art, parent, false);

		View changeArt = v.findViewById(IdRes.change);
		ViewUtils.setClickListener(changeArt, this);

		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Picks up any custom art the editor already holds before the first draw.
		customArt = getCustomArt();
		updateArtView();
	}

	@Override
	public final void onShown() {
		super.onShown();
		// Fetching waits until the page is shown, and starts over on each showing.
		startGettingAlbumArt();
	}

	@Override
	public void onDestroyView() {
		// Detaches the pending request's listener before the view is torn down.
		cancelArtRequest();
		super.onDestroyView();
	}

	@Override
	public final void onResult(final int requestCode, final int resultCode, final Bundle extras) {
		new StringBuilder("SongAlbumArtActivity::onFragmentResult: req=")
				.append(requestCode).append(" code=").append(resultCode);

		// Only a successful result for request 1 with a non-null image replaces the custom art; a
		// cancelled or empty result leaves it unchanged.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			if (extras != null) {
				Bitmap selectedImage = DialogGetImage.getImageArgument(extras);

				if (selectedImage != null) {
					customArt = selectedImage;
					// Hands the image to the editor too, so its change check and save see it.
					setCustomArt(customArt);
					updateArtView();
				}
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == IdRes.change) {
			AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
			// Item 0 is the default art choice and item 1 the custom image choice; the listener
			// acts on the clicked index.
			b.setItems(new String[] {
					getString(StringResources.default_album_art),
					getString(StringResources.select_custom_image) },
					new SongAlbumArtDialogListener(this));

			b.create().show();
		}
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.TAGS_ARTWORK;
	}

	void cancelArtRequest() {
		if (artRequest != null) {
			artRequest.clearListener();
			artRequest = null;
		}
	}

	final void startGettingAlbumArt() {
		// Detaches any earlier request first, so only the newest one can report back.
		cancelArtRequest();

		// Fetches only when there is no user image; otherwise the method just redraws.
		if (isShown() && (customArt == TagEditorFragment.blankBitmap || customArt == null) /* if custom artwork, nothing is needed */ ) {
			SongInfo tag = getSongInfo();
			if (tag == null) { // implies no song info here
				song = null;
				fetchedArt = null;
			}

			else {
				// Maps fields so each Song field gets the matching media-store column as
				// SongActivity loaded them: album from getAlbumArtist (ALBUM), album id from
				// getTrackNumber (ALBUM_ID), artist from getAlbum (ARTIST), title from getArtist
				// (TITLE).
				Song newSong = new Song();
				newSong.album = tag.getAlbumArtist();
				newSong.albumId = tag.getTrackNumber();
				newSong.artist = tag.getAlbum();
				newSong.title = tag.getArtist();

				if (newSong.isIncomplete()) {
					new StringBuilder("SongAlbumArtActivity::startGettingAlbumArt: no song info[").append(newSong).append("]");
					song = null;
					fetchedArt = null;
					artSource = null;
				}

				else {
					// A different song clears the old fetched art; the same song keeps it on
					// screen until new art arrives.
					if (!newSong.equals(song)) {
						new StringBuilder("SongAlbumArtActivity::startGettingAlbumArt: song changed: old[").append(song).append("] new [").append(newSong).append("]");
						fetchedArt = null;
					}

					song = newSong;
					// Library and network are always searched; the custom source is added only
					// when customArt is exactly blankBitmap, not when it is null.
					int sources = AlbumArtSource.LIBRARY.flag | AlbumArtSource.NETWORK.flag;
					if (customArt == TagEditorFragment.blankBitmap) {
						sources = sources | AlbumArtSource.CUSTOM.flag;
					}
					AlbumArtRequest request = artRequest = new AlbumArtRequest(song.albumId, song.artist, song.album, song.title, 0, 0, false, sources, new SongAlbumArtLoadListener(this), true);

					// A cache hit is shown at once; on a miss fetchedArt keeps whatever value it
					// had.
					Bitmap cachedArt = ((MainTabbedActivity) getActivity()).getCacheManager().getAlbumArtCache().loadBitmap(request);

					if (cachedArt != null) { // existing cached art
						fetchedArt = cachedArt;
					}
				}
			}
		}

		updateArtView();
	}

	final void updateArtView() {
		if (getView() != null) {
			final boolean visible;

			// The source label shows for a user image, or when art was reset to default while the
			// last result came from the custom source; otherwise it is hidden but keeps its space.
			if (customArt != TagEditorFragment.blankBitmap && customArt != null) {
				visible = true;
			}

			else if (customArt == TagEditorFragment.blankBitmap
					&& artSource == AlbumArtSource.CUSTOM) {
				visible = true; // reset to default; case of visible
			}
			else {
				visible = false;
			}

			final Bitmap displayedBitmap;

			// Without a user image the fetched art is shown, and with neither the generic album
			// icon.
			if (customArt == null || customArt == TagEditorFragment.blankBitmap) {
				displayedBitmap = fetchedArt;
			}
			else {
				displayedBitmap = customArt;
			}

			final ImageView musicImage = (ImageView) findView(IdRes.music_album_art);
			if (displayedBitmap != null) {
				musicImage.setImageBitmap(displayedBitmap);
			}
			else {
				musicImage.setImageResource(Drawable2.icon_generic_album_large);
			}

			View source = findView(IdRes.album_art_source);
			View sourceLabel = findView(IdRes.album_art_source_label);

			source.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			sourceLabel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}

}
