package com.pelvazo.lyricplayer.android.service;

import android.graphics.Bitmap;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;

final class PlaybackArtCallback implements BitmapDecodeCallback {
   final ServicePlaybackDataGetter getter;

   PlaybackArtCallback(ServicePlaybackDataGetter getter) {
      this.getter = getter;
   }

    @Override
    public final void onBitmapDecoded(BitmapRequest request, Bitmap artwork){
      new StringBuilder("ServicePlaybackDataGetter::processState::onRequestComplete: has.art=").append(artwork != null);
      // The art request is cleared before processState runs, so it no longer sees a pending load.
      // Artwork may be null and is stored as is.
      this.getter.artRequest = null;
      this.getter.data.art = artwork;
      this.getter.processState();
    }
}
