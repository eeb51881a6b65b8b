/*
 * Opens the profile of a comment's author when a view is clicked. It builds a UserId from the id
 * and name stored on the comment and shows a new profile screen through the fragment's pager.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class CommentAuthorClickListener implements View.OnClickListener {

  final SongDetailsFragment fragment;

  final Comment comment;

  CommentAuthorClickListener(SongDetailsFragment fragment, Comment comment) {
    this.fragment = fragment;
    this.comment = comment;
  }

  @Override
  public final void onClick(View v) {
    final UserProfileActivity jp = new UserProfileActivity();
    jp.setUserId(new UserId(comment.getUserId(), comment.getUserName()));
    fragment.getPager().showFragment(jp);
  }

}
