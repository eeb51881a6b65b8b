/*
 * Plain holder of public view fields for one speech bubble layout, plus the bubble it was made
 * for. It has no logic, and every view field stays null until code outside this class assigns it.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BubbleViewHolder {
	public View footer;
	public TextView countText;
	public View root;
	public AvatarView avatar;
	public View divider;
	public View spacer;
	public TextView timeText;
	public TextView dateText;
	public ImageView iconImage;
	public TextView nameText;
	public TextView titleText;
	public TextView subtitleText;
	public VerticalCenteringAlbumArtView albumArt;
	public RemoteImageView2 avatarImage;
	public ImageView badgeImage;
	public View border;
	public TextView lyricText;
	public TextView commentText;
	final SongSpeechBubbleView bubble;

	BubbleViewHolder(SongSpeechBubbleView bubble) {
		this.bubble = bubble;
	}
}
