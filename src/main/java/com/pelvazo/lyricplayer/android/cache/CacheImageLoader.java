/*
 * Decodes bitmaps by choosing a source from the URI scheme of the request URL. For albumart, the
 * bitmap comes from the album art cache. For avatar and artistart, the URI is first resolved to a
 * real image URL through the protocol and then decoded by the remote loader. Every other URL,
 * including one with no scheme, goes straight to the remote loader, and a null request or an empty
 * URL throws IllegalArgumentException.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvazo.common.image.BitmapDecoder;
import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.media.album.AlbumArtCache;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.twapi.PelvaZoProtocol;

public final class CacheImageLoader
implements BitmapDecoder
{
    RemoteImageLoader loader;
    PelvaZoProtocol artistImageSource;        
    AlbumArtCache albumArtSource;
    
    public CacheImageLoader(RemoteImageLoader loader, AlbumArtCache albumArtCache, PelvaZoProtocol artistImageCache) {
        this.loader = loader;
        this.albumArtSource = albumArtCache;
        this.artistImageSource = artistImageCache;
    }
    
    @Override
    public final Bitmap decode(BitmapRequest request)
    {
        Bitmap bitmap;
        if (request == null) {
            throw new IllegalArgumentException("no request");
        }
        String url = request.getUrl();
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("no URI");
        }
        // The scheme checks are case-sensitive exact matches, so a null or unknown scheme falls
        // through to the remote loader.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("albumart".equals(scheme)) {
            bitmap = new AlbumArtImageRequest(this, request).loadBitmap();
        } else if ("avatar".equals(scheme)) {
            bitmap = new AvatarImageRequest(this, request, uri).loadBitmap();
        } else if ("artistart".equals(scheme)) {
            bitmap = new ArtistImageRequest(this, request, uri).loadBitmap();
        } else {
            bitmap = this.loader.decode(request);
        }
        return bitmap;
    }
}
