/*
 * Resolves an avatar URI into a concrete bitmap request. The uuid and optional size query
 * parameters feed the protocol's avatar URL lookup. The result becomes an AVATAR_OTHER request
 * whose callback is this object, so the decoded bitmap returns to the original request's listener.
 */
package com.pelvazo.lyricplayer.android.cache;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvazo.common.image.BitmapRequest;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.view.BitmapCache;

final class AvatarImageRequest
extends ImageRequest
{
    public AvatarImageRequest(CacheImageLoader cacheImageLoader, BitmapRequest bitmapRequest, Uri uri) {
        super(cacheImageLoader, bitmapRequest);
        String uuid = uri.getQueryParameter("uuid");
        AvatarSize size = null;
        String sizeStr = uri.getQueryParameter("size");
        if(!TextUtils.isEmpty(sizeStr)) {
            try {
                // A size string that is not an AvatarSize constant makes valueOf throw; the
                // exception is ignored and the size stays null.
                size = AvatarSize.valueOf(sizeStr);
            } catch (Exception exception) {
                //nop
            }
        }
        String url = this.owner.artistImageSource.getAvatarUrl(uuid, size);
        this.resolvedRequest = (new BitmapRequest(url, BitmapCache.BitmapType.AVATAR_OTHER, 604800000L, this));
    }
}
