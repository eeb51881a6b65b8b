/*
 * Supplies the views for CommentListAdapter: one per comment row and one for the header at
 * position 0.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.twapi.model.Comment;

interface CommentViewFactory {
	View getCommentView(Comment comment, View convertView, ViewGroup parent);
	View createHeaderView(View convertView, ViewGroup parent);
}
