/*
 * Builds one flat list that mixes Friend objects with SectionHeaderItem captions, and renders it
 * with two view types. buildItems keeps the given order. It adds a site-listeners header when the
 * first friend is a site user, and a social-network header before the first non-site friend, so
 * site users must come first for the sections to read correctly. getView fills friend rows with a
 * name, an avatar, a nickname and an invite or follow button tagged with the Friend, and fills
 * header rows with their caption. Button presses go to the listener set through setClickListener.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.gigya.Friend;
import com.pelvazo.common.gigya.Friend.InvitationStatus;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class for lists of friends, both from social networks and site friends and listeners.
 */
public final class FriendListAdapter extends BaseAdapter {	
	
	/**
	 * Stays null when the constructor gets a null or empty list, and getCount then reports 0.
	 */
	private List<Object> items;
	private Context context;
	private View.OnClickListener clickListener;
	private RemoteImageLoader mediaSource;
	/**
	 * Inserted into the caption of the social-network section header.
	 */
	private String socialNetworkName;
	
	public FriendListAdapter(Context context, RemoteImageLoader mediaSource, List<Friend> friends, String socialNetworkName) {
		this.context = context;			
		this.mediaSource = mediaSource;
		this.socialNetworkName = socialNetworkName;
		
		// Add items to the list if there is friend data
		if (friends != null && !friends.isEmpty()) {
			this.items = buildItems(friends);
		}
	}
	
	// Form the adapter items from the friend list. The list will contain headers indicating the different sections in the list
	private List<Object> buildItems(List<Friend> friends) {
		// The extra capacity of 2 leaves room for both possible headers.
		List<Object> items = new ArrayList<Object>(friends.size() + 2);
		
		// In case the first item in the list is a site uid, we have a site listener list
		if (friends.get(0).isSiteUid()) {
			items.add(new SectionHeaderItem(this, context.getString(R.string.pelvazo_listeners), R.layout.friend_finder_section_header));
		}
		
		// Makes sure the social header is added only once, before the first non-site friend. For
		// example, [site A, site B, net C, net D] becomes [listeners header, A, B, social header,
		// C, D]. A site user listed after C would land under the social header.
		boolean first = true;
		for(Friend f : friends) {
			if (!f.isSiteUid() && first) {
				items.add(new SectionHeaderItem(this, context.getString(R.string.social_network_friends, socialNetworkName), R.layout.friend_finder_section_header));
				first = false;
			}
			items.add(f);
		}
		
		return items;
	}
	
	@Override
	public int getCount() {
		// Null items mean an empty list, not an error.
		return (items == null ? 0 : items.size());
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types of view in feed:
		// 1. Header views
		// 2. Data views
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Friend rows are type 0 and headers are type 1, so the list hands back only a recycled
		// view of the same type.
		return (items.get(position) instanceof Friend ? 0 : 1);
	}

	@Override
	public Object getItem(int position) {
		// Headers return null, so they expose no data item.
		return items.get(position) instanceof Friend ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (items.get(position) instanceof Friend) {
			if (view == null) {
				// Because the view types are separate, a recycled view here is always a friend
				// row.
				view = LayoutInflater.from(context).inflate(R.layout.friend_finder_item, parent, false);
			}
			
			TextView title = (TextView) view.findViewById(R.id.title);
			TextView userName = (TextView) view.findViewById(R.id.tw_user_name);
			LinearLayout userNameLayout = (LinearLayout) view.findViewById(R.id.tw_user_name_area);
			
			RemoteImageView2 avatar = (RemoteImageView2) view.findViewById(R.id.avatar);
			avatar.setAlbum(mediaSource, BitmapType.AVATAR_OTHER);
			
			Friend friend = (Friend) items.get(position);
			
			// Title choice: with both names set, the firstname_lastname format is used, otherwise
			// whichever name is set. With neither, the email is shown, or an empty string so a
			// recycled row does not keep an old title.
			if (StringUtils.isNotEmpty(friend.getFirstName()) || StringUtils.isNotEmpty(friend.getLastName())) {
				String firstName = friend.getFirstName();
				String lastName = friend.getLastName();
				
				if (StringUtils.isNotEmpty(firstName) && StringUtils.isNotEmpty(lastName)) {
					title.setText(context.getString(R.string.firstname_lastname, firstName, lastName));
	
				} else if (StringUtils.isNotEmpty(firstName)) {
					title.setText(firstName);
	
				} else if (StringUtils.isNotEmpty(lastName)) {
					title.setText(lastName);
				}
	
			} else {
				String email = friend.getEmail();
				if (email != null) {
					title.setText(email);
				} else {
					title.setText("");
				}
			}
			
			// Prefer profile url over thumbnail url
			String url = friend.getProfileUrl();
			// The thumbnail is used only when the profile url is null or empty.
			url = StringUtils.isNotEmpty(url) ? url : friend.getThumbnailUrl();
			
			// A null url clears the avatar a recycled row still shows.
			avatar.setUrl(url);
			
			// Default to "invite"
			int buttonStyle = R.style.textButtonLabel;
			int buttonBackgroundStyle = R.drawable.btn_blue;
			int buttonText = R.string.invite;
			
			// Both start false and are set only by the branches below.
			boolean visibleUsername = false;
			boolean visibleButton = false;
			
			// Site users always get an enabled follow or unfollow button, and their nickname row
			// shows only when a nickname is set.
			if (friend.isSiteUid()) {
				visibleUsername = StringUtils.isNotEmpty(friend.getNickname());
				buttonText = friend.isFollowed() ? R.string.listeners_btn_unfollow : R.string.listeners_btn_follow;
				visibleButton = true;
			} else {
				// Update the content of the row depending on the invitation status
				visibleButton = friend.getInvitationStatus() == InvitationStatus.NOT_INVITED || friend.getInvitationStatus() == InvitationStatus.ERROR;
				// Invited rows lose the blue background and show plain text. The button is enabled
				// only for NOT_INVITED and ERROR, so INVITING shows "inviting" disabled, while
				// ERROR shows "retry" enabled.
				if (friend.isInvited()) {
					buttonBackgroundStyle = 0;
					buttonText = R.string.invited;
					buttonStyle = R.style.textListMajor;
				} else if (friend.getInvitationStatus() == InvitationStatus.INVITING) {
					buttonText = R.string.inviting;
				} else if (friend.getInvitationStatus() == InvitationStatus.ERROR) {
					buttonText = R.string.retry;
				}
			}

			if (visibleUsername) {
				userNameLayout.setVisibility(View.VISIBLE);
				userName.setText(friend.getNickname());
			} else {
				userNameLayout.setVisibility(View.GONE);
			}

			Button invite = (Button) view.findViewById(R.id.invite);
			View progress = view.findViewById(R.id.invite_progress);
			invite.setText(buttonText);
			// A resource id of 0 clears the background, which is what the invited case sets.
			invite.setBackgroundResource(buttonBackgroundStyle > 0 ? buttonBackgroundStyle : 0);
			// visibleButton controls whether the button is enabled, not whether it is visible.
			invite.setEnabled(visibleButton);
			invite.setTextAppearance(context, buttonStyle);
			invite.setTag(friend);
			ViewUtils.setClickListener(invite, clickListener);
			// This adapter never shows the progress view, so it is hidden on every bind.
			progress.setVisibility(View.GONE);

			// Clears any listener a recycled row had; only rows for non-site friends are marked
			// clickable.
			view.setOnClickListener(null);
			view.setClickable(!friend.isSiteUid());

		} else if (items.get(position) instanceof SectionHeaderItem) {
			
			SectionHeaderItem section = (SectionHeaderItem)items.get(position);
			if (view == null) {
				// Each header item carries the layout to inflate for it.
				view = LayoutInflater.from(context).inflate(section.layoutRes, parent, false);
			}
			
			TextView caption = (TextView) view.findViewById(R.id.header_caption);
			caption.setText(section.caption);
			
		} else {
			// Prevent possible rendering of any other item type
			view = null;
		}

		return view;
	}

	/**
	 * Sets the given {@link View.OnClickListener} - to capture button presses
	 * 
	 * @param clickListener
	 */
	public void setClickListener(View.OnClickListener clickListener) {
		// Takes effect on the next getView; buttons already on screen keep their old listener
		// until they are bound again.
		this.clickListener = clickListener;
	}

}
