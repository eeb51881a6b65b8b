/*
 * One queued like or unlike, keyed by history id; LikeHelper may overwrite the flag while the
 * entry waits.
 */
package com.pelvazo.lyricplayer.android.listeners;

final class PendingLike {
    
    public String songId;
    public boolean like;
    
    public PendingLike(String songId, boolean like) {
        this.songId = songId;
        this.like = like;
    }
    
    @Override
    public final String toString() {
        return "id[" + songId + "] l=" + like;
    }
}
