/*
 * Static helpers for listener screens. showSong hands a song to the store sync manager for
 * preview. The two fetch methods build a FollowUserListRequest and pass the account's effective
 * uuid with the listener uuid and paging. fetchFollowUsers asks for muses and lets exceptions
 * reach the caller. fetchFollowUsersSafely asks for fans and turns any exception into null.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.discover.FollowUserList;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.FollowUserListRequest;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;

public final class ListenersTool {

    public static void showSong(MainTabbedActivity context, Song song) {
        // A song in the library plays; another is previewed in the store.
        context.getStoreSyncManager().previewSong(song, null);
    }

    public static FollowUserList fetchFollowUsers(PelvaZoProtocol serviceClient, LocalUserAccount account, String listenerUuid,
            PaginationInfo pagination) throws Exception {
        return new FollowUserListRequest(serviceClient).getMuses(account.getEffectiveUuid(), listenerUuid, pagination);
    }

    public static FollowUserList fetchFollowUsersSafely(PelvaZoProtocol serviceClient, LocalUserAccount account, String listenerUuid,
            PaginationInfo pagination) {
        FollowUserListRequest request = new FollowUserListRequest(serviceClient);
        try {
            return request.getFans(account.getEffectiveUuid(), listenerUuid, pagination);
        } catch (Exception e) {
            // Callers must handle null, because it stands for any failure of the fans request.
            return null;
        }
    }

public enum FollowUserType {

    MUSE,
    FAN,
    BOTH
}
}
