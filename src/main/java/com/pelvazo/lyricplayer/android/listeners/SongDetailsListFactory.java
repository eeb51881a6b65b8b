/*
 * Builds views for the song details comment list: one header showing the item and one view per
 * comment. Each method reuses the recycled view when one is given and otherwise inflates its
 * layout, then lets the fragment bind the data.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.lyricplayer.resources.Layouts;

final class SongDetailsListFactory implements CommentViewFactory {

  final SongDetailsFragment fragment;
  
  SongDetailsListFactory(SongDetailsFragment f) {
    fragment = f;
  }
  
  @Override
  public final View createHeaderView(View convertView, ViewGroup parent) {
    final View headerView;
    if (convertView == null) {
      headerView = fragment.getLayoutInflater(null).inflate(
          Layouts.active_songbox_list_item_2, parent, false);
    } else {
      headerView = convertView;
    }
    // Item details are bound before the header part on every call, recycled views included.
    fragment.bindItemDetails(headerView);
    fragment.bindHeader(headerView);
    return headerView;
  }
  
  @Override
  public final View getCommentView(Comment comment, View convertView,
      ViewGroup parent) {
    final View view;
    if (convertView == null) {
      view = fragment.getLayoutInflater(null).inflate(
          Layouts.comment_list_item_container, parent, false);
    } else {
      view = convertView;
    }
    fragment.bindComment(view, comment);
    return view;
  }
  
}
