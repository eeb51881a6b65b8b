/*
 * Receives the lyric fetched for LyricArtTest1Dialog, stores it on the dialog, and renders up to
 * its first five lines as blue lyric art into the dialog's image view. onFinished clears
 * dialog.request so a later fetch can start, and errors leave the image empty.
 */
package com.pelvazo.lyricplayer.android.lyricart.unittest;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.lyricart.ArtText;
import com.pelvazo.lyricplayer.android.lyricart.LyricArt;
import com.pelvazo.lyricplayer.android.lyricart.RenderEngine;
import com.pelvazo.lyricplayer.resources.IdRes;

final class LyricCallback implements CacheCallback {
	final LyricArtTest1Dialog dialog;
	
	LyricCallback(final LyricArtTest1Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onStarted() {
	}

	@Override
	public final void onResult(final Object result) {
		dialog.lyric = (Lyric) result;
		LyricArt art = null;
		try {
			
			// With no lyric there is nothing to show; the finally block still runs, with art null.
			if (dialog.lyric == null) { return; }
			
			ImageView view = (ImageView) dialog.findViewById(IdRes.image);
			// show art
			art = new LyricArt();
			art.setSong(dialog.song.toContextSong());
			art.setLyric(dialog.lyric);
			// At most five lines, so a three-line lyric gives three text blocks.
			int maxLines = Math.min(5, dialog.lyric.getLines().size());
			for (int line = 0; line < maxLines; line++) {
				ArtText text = new ArtText();
				text.setText(dialog.lyric.getLines().get(line).getText());
				art.getArtTexts().add(text);
			}
			art.getSettings().setColor(Color.BLUE);
			// render art
			RenderEngine builder = new RenderEngine(dialog.getActivity().getApplicationContext(), art);
			// renderImage() is called directly in the callback, and its image is read right after.
			builder.renderImage();
			Bitmap bitmap = builder.getRenderedImage();
			if (bitmap != null) {
				view.setImageBitmap(bitmap);
			}
		} finally {
			// The art is cleared even when rendering throws.
			if (art != null) {
				art.clear();
			}
		}
	}

	@Override
	public final void onFinished() {
		dialog.request = null;
	}

	@Override
	public final void onError(final NetworkDataError error, final int code) {
	}

}
