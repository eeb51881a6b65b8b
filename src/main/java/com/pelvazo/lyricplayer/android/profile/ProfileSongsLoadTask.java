/*
 * Loads one page of the profile's song history, 28 items per page, and appends it to the
 * activity's profile. Each history response is copied into a SongboxListItemInfo and added to the
 * songbox list; pagination then advances or stops, and the list is rebuilt with its scroll
 * position kept.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.common.twapi.task.HistoryTask;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment.ListScrolledState;

import java.util.ArrayList;

final class ProfileSongsLoadTask extends HistoryTask {
  
  final UserProfileActivity activity;
  
  ProfileSongsLoadTask(UserProfileActivity activity, PelvaZoProtocol session, int pageNum) {
    // 28 is the page size; onPostExecute compares the result size to the same number to decide
    // whether more pages exist.
    super(session, pageNum, 28);
    this.activity = activity;
  }

  @Override
  public final void onPostExecute(Object f) {
    ArrayList<HistoryResponse> historyItems = (ArrayList<HistoryResponse>) f;
    // A cancelled task leaves shareTask set and the list unchanged.
    if(!isCancelled()){
      // A null or empty result changes neither the items nor the pagination, but the list is still
      // rebuilt below.
      if (historyItems != null && !historyItems.isEmpty()) {
        
        // Created on first use so appends work when the profile had no songbox items;
        // activity.profile itself must be non-null.
        if (activity.profile.getSongboxItems() == null) {
          activity.profile.setSongboxItems(new ArrayList<SongboxListItemInfo>());
        }
        for (HistoryResponse historyItem : historyItems) {
          SongboxListItemInfo toInsert = new SongboxListItemInfo();
          toInsert.setArtist(historyItem.artist);
          toInsert.setTitle(historyItem.title);
          toInsert.setOwner(historyItem.owner);
          toInsert.setHistoryId(historyItem.historyId);
          toInsert.setShareCount(historyItem.shareCount);
          toInsert.setCommentCount(historyItem.commentCount);
          toInsert.setTime(historyItem.dateTime);
          activity.profile.getSongboxItems().add(toInsert);
        }
        
        // A full page of 28 moves pagination to the next page; a shorter page, such as 10 items,
        // marks that no more remain.
        if (historyItems.size() == 28) {
          activity.pagination = activity.pagination.nextPage();
        } else {
          activity.pagination.setMore(false);
        }
      }
      ListScrolledState scroll = activity.getListScrollState();
      activity.populateList();
      activity.setListScrollState(scroll);

      // Cleared only when the task was not cancelled.
      activity.shareTask = null;
    }
  }

}
