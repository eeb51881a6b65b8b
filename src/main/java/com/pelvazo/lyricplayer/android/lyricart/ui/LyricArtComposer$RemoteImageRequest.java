package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pelvazo.common.image.BitmapDecodeCallback;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.image.ImageUris;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.view.BitmapCache$BitmapType;

final class LyricArtComposer$RemoteImageRequest implements BitmapDecodeCallback {

        private LyricArtComposer owner;
        private boolean cancelled;
        private LyricArtComposer$RemoteImageRequest$Target target;
        private BitmapRequest imageRequest;
        private String parquetPath;

        /**
         * Artist image at large size, with a cache time of 0.
         */
        public LyricArtComposer$RemoteImageRequest(LyricArtComposer owner, String artist) {
            this.owner = owner;
            target = LyricArtComposer$RemoteImageRequest$Target.ARTIST;
            imageRequest =
                    new BitmapRequest(ImageUris.artistArtUri(artist, AvatarSize.LARGE), BitmapCache$BitmapType.ARTIST_IMAGE, 0L, this);
        }

        public LyricArtComposer$RemoteImageRequest(LyricArtComposer owner, ContextSong song) {

            this.owner = owner;
            target = LyricArtComposer$RemoteImageRequest$Target.ALBUM;

            // Album art is requested at 480x480 from the song's title, artist and album, with
            // empty strings for missing values.
            AlbumArtRequest req =
                    new AlbumArtRequest(song.getTitleOrEmpty(), song.getArtistOrEmpty(), song.getAlbumOrEmpty(), 480, 480, null);
            imageRequest = new BitmapRequest(req.buildLibraryUri(), BitmapCache$BitmapType.URL, 0L, this);
        }

        public LyricArtComposer$RemoteImageRequest(LyricArtComposer owner, String imagePath, LyricArtComposer$RemoteImageRequest$Target target,
                BitmapFactory.Options opts) {
            this.owner = owner;
            this.target = target;
            this.parquetPath = imagePath;
            // cached for one day
            imageRequest =
                    new BitmapRequest(parquetPath, BitmapCache$BitmapType.LYRICART_GENERIC, 86400000L, this);
            imageRequest.setDecodeOptions(opts);
        }

        public final BitmapRequest getImageRequest() {
            return imageRequest;
        }

        /**
         * Clearing owner and setting cancelled drop any late callback, so a destroyed composer is
         * never called.
         */
        public final void cancel() {
            cancelled = true;
            if (imageRequest != null) {
                imageRequest.cancel();
                imageRequest = null;
            }
            owner = null;
        }

        @Override
        public final void onBitmapDecoded(BitmapRequest jobRequest, android.graphics.Bitmap bitmap) {
            if (cancelled) {
                return;
            }
            if (owner == null || target == null) {
                return;
            }
            switch (target) {
                case ALBUM:
                case ARTIST:
                    owner.onGettingSongImageCompleted(bitmap, target == LyricArtComposer$RemoteImageRequest$Target.ARTIST);
                    break;
                case PRELOAD:
                    owner.onGettingPreloadingImageCompleted(bitmap);
                    break;
                case PARQUET:
                    owner.onGettingParquetImageCompleted(parquetPath, bitmap);
                    break;
            }
        }
    }
