/*
 * Supplies LoadTask's media URL; a thrown exception ends a load that was not cancelled with error
 * 32772.
 */
package com.pelvazo.lyricplayer.android.common;

public interface UrlSource {
    String getUrl() throws Exception;
}
