/*
 * Loads one page of play-count statistics and feeds it to the ranked play counts screen.
 * onPreExecute shows the loading footer. On completion, a failed or cancelled load asks for login
 * again when the result code is one of the two OAuth errors, and shows a communications error
 * otherwise. A successful page is turned into list items and appended, the page counter goes up by
 * one, and load more is enabled again.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.ApiErrorCode;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.StatEntry;
import com.pelvazo.common.twapi.task.GetUserPlayCountTask;
import com.pelvazo.common.twapi.task.GetUserPlayCountTask.RequestType;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;
import java.util.List;

final class RankedPlaycountsTask extends GetUserPlayCountTask {

  final RankedPlaycountsActivityAbs activity;
  
  RankedPlaycountsTask(RankedPlaycountsActivityAbs activity, PelvaZoProtocol protocol,
      int requestSize, int requestPage, String userUuid) {
    super(protocol, requestSize, requestPage, userUuid);
    this.activity = activity;
  }
  
  @SuppressWarnings("unchecked")
  @Override
  protected final void onPostExecute(Object result) {
    List<StatEntry> entries = (List<StatEntry>) result;
    
    // Cancellation also takes this branch, so a cancelled task can still start a login request or
    // show the error message.
    if (isCancelled() || entries == null) {
      // Have we failed to have been properly logged in?
      final int rc = getResultCode();
      if (rc == ApiErrorCode.OAUTH_REQUIRED.getCode()
          || rc == ApiErrorCode.OAUTH_INVALID_TOKEN.getCode()) {
        // if so, let's attempt to re-authorize
        ((MainTabbedActivity) activity.getActivity()).getLoginHelper()
            .requestLogin(activity);
      } else {
        // if not, show the error message
        activity.showLoadError(
            activity.getString(StringResources.communications_error));
      }
      
    } else {
      final RequestType requestType = activity.getRequestType();
      final String playsFormat = activity.getActivity()
          .getString(StringResources.format_n_plays);
      final ArrayList<StandardListItemInfo> items = new ArrayList<StandardListItemInfo>(
          entries.size());
      for (StatEntry entry : entries) {
        final StandardListItemInfo item = new StandardListItemInfo();
        final Song song = new Song();
        song.artist = entry.artist;
        song.title = entry.title;
        // Extras keep the song and its count next to the values that fill the row's view ids.
        item.getExtras().put("song", song);
        item.getExtras().put("count", entry.count);
        
        // SONG rows show artist and title, and ARTIST rows put the artist in the title slot. Any
        // other request type gets only the play count line.
        if (requestType == RequestType.SONG) {
          item.getValues().put(android.R.id.text1, song.artist);
          item.getValues().put(android.R.id.title, song.title);
        
        } else if (requestType == RequestType.ARTIST) {
          item.getValues().put(android.R.id.title, song.artist);
        }
        item.getValues().put(android.R.id.text2, 
            String.format(playsFormat, entry.count));
        
        items.add(item);
      }
      activity.setLoadingFooterVisible(false);
      // The page advances only on success, so a failed load leaves the current page number
      // unchanged.
      activity.setCurrentPage(activity.getCurrentPage() + 1);
      activity.appendItems(items);
      activity.enableLoadMore();
    }
  }
  
  @Override
  protected final void onPreExecute() {
    activity.setLoadingFooterVisible(true);
  }
  
}
