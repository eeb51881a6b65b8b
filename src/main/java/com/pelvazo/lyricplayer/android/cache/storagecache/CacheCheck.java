/*
 * Declares a single readiness check, isReady, that implementers answer.
 */
package com.pelvazo.lyricplayer.android.cache.storagecache;

interface CacheCheck
{
    public abstract boolean isReady();
}
