/*
 * Adapts a songbox item's comments to a list whose row 0 is a header built by the
 * CommentViewFactory. Each later row is a comment view from the same factory. The comment list is
 * read from the item once, in the constructor.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelvazo.common.twapi.model.Comment;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;

import java.util.ArrayList;

final class CommentListAdapter extends BaseAdapter {

	private SongboxListItemInfo songboxItem;
	private ArrayList<Comment> comments;
	private CommentViewFactory callbacks;
	
	public CommentListAdapter(SongboxListItemInfo item, CommentViewFactory callbacks) {
		this.songboxItem = item;
		this.comments = this.songboxItem.getComments();
		this.callbacks = callbacks;
	}
	
	@Override
	public final int getCount() {
		int len = comments.size();
		// One extra row is counted only when the item has no initial comments. For example, 3
		// comments give 4 rows, while with initial comments the count is exactly 3.
		int ret = len + (songboxItem.hasInitialComments() ? 0 : 1);
		return ret;
	}

	@Override
	public final Object getItem(int position) {
		// ignore position == 0
		if(position > 0 && position < getCount())
		{
			// The offset of 1 applies only without initial comments, so position 2 maps to
			// comments index 1. With initial comments, a position is used directly as the index.
			return comments.get(position - (songboxItem.hasInitialComments() ? 0 : 1));
		}
		// first position is the header
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return position + 1;
	}
	
	@Override
	public final int getViewTypeCount() {
		// Two view types let header and comment rows be recycled separately. Type 1 is for
		// position 0 and type 0 is for all others.
		return 2;
	}

	@Override
	public final int getItemViewType(int position) {
		return (position == 0 ? 1 : 0);
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if(position == 0) {
			return this.callbacks.createHeaderView(convertView, parent);
		} else {
			return this.callbacks.getCommentView((Comment)getItem(position), convertView, parent);
		}
	}
}
