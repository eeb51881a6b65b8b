/*
 * Wraps an album art request, working out once whether it has an album name, a song title and a
 * usable size, and building the encoded size query lazily.
 */
package com.pelvazo.common.media.album;

import android.net.Uri;
import android.text.TextUtils;

final class AlbumArtKey {
    public final AlbumArtRequest params;
	
    public final boolean hasAlbum;
    public final boolean hasSong;
    public final boolean hasNoSize;

    String queryCache;
	
	public AlbumArtKey(AlbumArtRequest params) {
        this.params = params;
        this.hasAlbum = !TextUtils.isEmpty(this.params.album);
        this.hasSong = !TextUtils.isEmpty(this.params.title);
        // Either dimension at zero or below counts as no size; for example width 300 with height 0
        // sets hasNoSize.
        this.hasNoSize = this.params.width <= 0 || this.params.height <= 0;
	}

    // encoded query with the size and reflection of the art, built once
    String getQuery() {
        if (queryCache == null) {
            Uri.Builder builder = Uri.parse("albumart:///").buildUpon();
            builder.appendQueryParameter("w", Integer.toString(params.width));
            builder.appendQueryParameter("h", Integer.toString(params.height));
            if (params.reflect)
                builder.appendQueryParameter("reflect", "true");
            // Only the encoded query part is kept, for example w=300&h=300&reflect=true; reflect
            // is left out when false.
            queryCache = builder.build().getEncodedQuery();
        }
        return queryCache;
    }
}
