/*
 * Loads a songbox item with its comments and merges it into the song details fragment. The first
 * item of the returned page is used. If the fragment has no item yet, this one is installed and
 * the screen is set up; otherwise it is merged in. Then either more comments are requested or a
 * pending comment is sent. If no new comments load was started, loading ends and a refresh is
 * scheduled.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.lyricplayer.android.listeners.songbox.SongboxListTask;

import java.util.ArrayList;

final class SongboxDetailsTask extends SongboxListTask {

  final SongDetailsFragment fragment;
  
  SongboxDetailsTask(SongDetailsFragment fragment, PelvaZoProtocol protocol, String historyId) {
    super(protocol, historyId);
    this.fragment = fragment;
  }
  
  @Override
  public final void onPostExecute(Object res) {
    final SongboxPage result = (SongboxPage) res;
    if (isCancelled()) {
      return;
    }
    // Cleared first so that the final check finds a loader only if one was started during this
    // callback.
    fragment.commentsLoader = null;
    
    final SongboxListItemInfo item;
    if (hasFailed()) {
      item = null;
      getError();
      
    } else if (result != null) {
      final ArrayList<SongboxListItemInfo> infos = result.getItems();
      if (infos.size() > 0) {
        item = infos.get(0);
      } else {
        item = null;
      }
    } else {
      item = null;
    }
    // A failed load shows an error only when nothing is displayed yet; an item already shown stays
    // on screen.
    if (item == null) {
      if (fragment.item == null) {
        fragment.showCommunicationError();
      }
    } else {
      if (fragment.item == null) {
        fragment.item = item;
        fragment.initAdapter();
        fragment.setLoading(false);
        // show the keyboard if requested for this screen
        if (fragment.isShown() && fragment.showKeyboardOnShow) {
          fragment.showKeyboardOnShow = false;
          fragment.showKeyboard();
        }
        fragment.loadItemImage(fragment.item, fragment.sharedPicOuter);
        fragment.updateSendState();
      
      } else {
        final boolean modified = fragment.mergeItem(item);
        if (fragment.commentsMode && modified) {
          fragment.scrollToBottom(true);
        }
      }
      // the server reports more comments than are listed locally,
      // and the loaded item has some comments
      if (fragment.item.getComments().size() - fragment.pendingCommentCount < fragment.item
            .getCommentCount()
          && item.getComments().size() > 0) {
        // For example, with 10 local comments of which 2 are pending and a server count of 12, 8 <
        // 12, so more comments are loaded if the new page has any.
        fragment.loadComments();
      } else {
        fragment.sendPendingComment();
      }
    }
    if (fragment.commentsLoader == null) {
      fragment.setLoading(false);
      fragment.scheduleRefresh();
    }
  }
  
}
