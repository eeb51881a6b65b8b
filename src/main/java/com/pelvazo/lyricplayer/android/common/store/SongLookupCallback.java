/*
 * Turns search results into the next state and then runs processState: a null list gives ERROR
 * (4), an empty list NOT_FOUND (3), and otherwise a chosen song with FOUND (2).
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.text.TextUtils;

import com.pelvazo.common.model.SongInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

import java.util.List;

final class SongLookupCallback implements ResultListener<SongInfo> {
  final MediaStorePreviewActivity activity;

  SongLookupCallback(MediaStorePreviewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResults(List<SongInfo> list) {
    // Cleared first so a later processState may start a new search.
    this.activity.lookupTask = null;
    if (list == null) {
      this.activity.setStateWithInfo(4, null);
    } else {
      if (list.isEmpty()) {
        this.activity.setStateWithInfo(3, null);
      } else {
        // With no store id and strongMatch on, only the store helper's best match counts and no
        // match (-1) means NOT_FOUND; otherwise the first result is taken.
        if (this.activity.strongMatch && TextUtils.isEmpty(this.activity.songId)) {
          int index = ((MainTabbedActivity) this.activity.getActivity())
              .getStoreHelper().indexOfBestMatch(this.activity.artist, this.activity.songTitle, list);
          if (index != -1) {
            this.activity.setStateWithInfo(2,
                list.get(index));
          } else {
            this.activity.setStateWithInfo(3, null);
          }
        } else {
          this.activity.setStateWithInfo(2, list.get(0));
        }
      }
    }
    this.activity.processState();
  }
}
