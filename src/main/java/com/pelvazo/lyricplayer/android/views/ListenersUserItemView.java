/*
 * List row for one listener: avatar, display name, whether their latest song is playing now or was
 * played earlier, and a follow or unfollow button. The constructor inflates the row layout into
 * this frame and keeps its child views. setData then fills them from a FollowUser and has to be
 * called each time the row is reused.
 */
package com.pelvazo.lyricplayer.android.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;

public class ListenersUserItemView extends FrameLayout {
	private TextView statusView;
	private TextView detailView;
	private TextView titleView;
	private AvatarView avatarView;
	private Button inviteButton;
	private int buttonTextColor;

	public ListenersUserItemView(Context context) {
		super(context);
		inflate(context, R.layout.listeners_user_list_item, this);
		
		setBackgroundResource(android.R.drawable.list_selector_background);
		
		titleView = (TextView)findViewById(R.id.title);
		statusView = (TextView)findViewById(R.id.text1);
		detailView = (TextView)findViewById(R.id.text2);
		avatarView = (AvatarView)findViewById(R.id.avatar);
		inviteButton = (Button)findViewById(R.id.invite);
		buttonTextColor = context.getResources().getColor(R.color.button_text_color);
	}
	
	public void setData(RemoteImageLoader imageLoader, PelvaZoProtocol client, FollowUser user, String currentUserName, View.OnClickListener listener) {
		
		// No follow button without a signed-in user or on the user's own row; the adapter passes
		// the viewer's uuid. user.uuid must not be null.
		if (TextUtils.isEmpty(currentUserName) || user.uuid.equals(currentUserName)) {
			inviteButton.setVisibility(GONE);
		} else {

			boolean isFollowing = user.following;
			if (isFollowing) {
				inviteButton.setVisibility(VISIBLE);
				inviteButton.setText(R.string.listeners_btn_unfollow);
			} else {
				inviteButton.setVisibility(VISIBLE);
				inviteButton.setText(R.string.listeners_btn_follow);
			}
		}
		
		// Style and click listener are set on every call, even when the button is hidden, so a
		// reused row does not keep the previous user's settings.
		inviteButton.setTextColor(buttonTextColor);
		inviteButton.setEnabled(true);
		inviteButton.setTextAppearance(getContext(), R.style.textButtonLabel);
		ViewUtils.setClickListener(inviteButton, listener);
		
		// The URL is built from userName at medium size, and only when the avatar field is
		// non-empty; otherwise null is passed.
		avatarView.setAlbum(imageLoader, BitmapCache.BitmapType.AVATAR_OTHER);
		String url = null;
		if (!TextUtils.isEmpty(user.avatar)) {
			url = client.getAvatarUrl(user.userName, AvatarSize.MEDIUM);
		}
		avatarView.setUrl(url);
		
		if (!TextUtils.isEmpty(user.displayName)) {
			titleView.setText(user.displayName);
		} else {
			titleView.setText(R.string.unknown);
		}
		
		ListenerSong lastPlayed = user.song;
		if (lastPlayed == null) {
			statusView.setText(R.string.listeners_no_last_song);
			// Clears text left over from a previously bound user.
			detailView.setText("");
		} else {
            /*
             * a song played within the last 3 minutes 40 seconds shows "now playing",
             * an older one shows "last played".
             */
            long longagoTimePassed = System.currentTimeMillis() - lastPlayed.whenPlayed * 1000L;            
            statusView.setText(getContext().getString(longagoTimePassed > 220000L ? R.string.listeners_last_played : R.string.listeners_now_playing));
            
			String desc = "";
			// Shows the title alone, the artist alone, or both through the format string; with
			// both empty the detail line is blank.
			if (StringUtils.isNotEmpty(lastPlayed.artist) || StringUtils.isNotEmpty(lastPlayed.title)) {
				if (!StringUtils.isNotEmpty(lastPlayed.artist)) {
					desc = lastPlayed.title;
				} else if (!StringUtils.isNotEmpty(lastPlayed.title)) {
					desc = lastPlayed.artist;
				} else {
					desc = String.format(getContext().getString(R.string.format_str_by_str), lastPlayed.title, lastPlayed.artist);
				}
			}
			detailView.setText(desc);
		}
	}
}
