/*
 * Builds or refreshes the profile header for the activity's user. It fills the avatar, counts,
 * name, location, follow state and hometown from the activity's profile, and it stores key child
 * views back on the activity for later updates. Own-profile mode shows the edit control and hides
 * the follow controls; other profiles do the reverse. Each tappable element gets a small listener
 * that holds this provider to reach the activity.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelvazo.common.image.ImageUris;
import com.pelvazo.common.twapi.AvatarSize;
import com.pelvazo.common.view.ToggleButtonText;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.adapters.ViewFactory;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

final class ProfileHeaderViewProvider implements ViewFactory
{
  final UserProfileActivity activity;
  ProfileHeaderViewProvider(UserProfileActivity owner) { this.activity = owner; }
  
  @Override
  public View createView(View contentView, int position)
  {
    LayoutInflater inflater = this.activity.getLayoutInflater(null);
    View content = contentView;
    // Child views are looked up and stored on the activity only when a new header is inflated. A
    // recycled contentView keeps the references from its first inflation, while text, visibility
    // and listeners below are set again on every call.
    if(contentView == null)
    {
      // Inflated without a parent, so layout params on the XML root are not applied.
      content = inflater.inflate(Layouts.user_profile_header, null);
      
        // find views for later updating
      this.activity.avatarView = (RemoteImageView3)content.findViewById(IdRes.user_avatar);
      this.activity.nameView = (TextView)content.findViewById(IdRes.personal_message);
      this.activity.topArtistsToggle = (ToggleButtonText)content.findViewById(IdRes.btn_top_artists);
      this.activity.sharesToggle = (ToggleButtonText)content.findViewById(IdRes.btn_shares);
      this.activity.statusText = (TextView)content.findViewById(IdRes.empty_text);
    }
    
    // Always requests the LARGE avatar for the profile's user id.
    this.activity.avatarView.setUrl(ImageUris.avatarUri(this.activity.profile.getUserId(), AvatarSize.LARGE));
    this.activity.statusText.setText(this.activity.emptyMessageId);
    // emptyVisible decides whether the status text shows; the message id is set either way.
    this.activity.statusText.setVisibility(this.activity.emptyVisible ? View.VISIBLE : View.GONE);
    
    // add the listeners for the stats buttons
    View.OnClickListener statsClickListener = new SongHistoryClickListener(this);
    // The label button and its count share one listener, so tapping either opens the song history;
    // the same pairing is used for muses and fans.
    ViewUtils.setClickListener(content.findViewById(IdRes.btn_total_plays), statsClickListener);
    ViewUtils.setClickListener(content.findViewById(IdRes.total_plays_count), statsClickListener);
    ((TextView)content.findViewById(IdRes.total_plays_count)).setText(String.valueOf(this.activity.profile.getFollowerCount()));
    
    statsClickListener = new MusesClickListener(this);
    ViewUtils.setClickListener(content.findViewById(IdRes.btn_muses), statsClickListener);
    ViewUtils.setClickListener(content.findViewById(IdRes.muses_count), statsClickListener);
    ((TextView)content.findViewById(IdRes.muses_count)).setText(String.valueOf(this.activity.profile.getFollowingCount()));
    
    statsClickListener = new FansButtonListener(this);
    ViewUtils.setClickListener(content.findViewById(IdRes.btn_fans), statsClickListener);
    ViewUtils.setClickListener(content.findViewById(IdRes.fans_count), statsClickListener);
    ((TextView)content.findViewById(IdRes.fans_count)).setText(String.valueOf(this.activity.profile.getSongCount()));
    
    // button for Edit Profile dialog
    if(this.activity.isSelfMode())
    {
      // on our own profile the edit settings button is shown
      ViewUtils.setClickListener(content.findViewById(IdRes.edit), this.activity.editClickListener);
    }
    else
    {
      // Hidden for other users, so editing is offered only on one's own profile.
      content.findViewById(IdRes.edit).setVisibility(View.GONE);
    }
    
    ((TextView)content.findViewById(IdRes.user_name)).setText(this.activity.getString(StringResources.user_handle, this.activity.profile.getDisplayName()));
    
    TextView locationView = (TextView)content.findViewById(IdRes.user_location);
    View locationContainer = content.findViewById(IdRes.location_container);
    // The whole location container is hidden when there is no location, so no empty label is left
    // showing.
    if(this.activity.profile.hasLocation())
    {
      locationContainer.setVisibility(View.VISIBLE);
      locationView.setText(this.activity.profile.getLocation().getName());
    }
    else
    {
      locationContainer.setVisibility(View.GONE);
    }
    
    TextView followingYouView = (TextView)content.findViewById(IdRes.other_user_following_label);
    Button followButton = (Button)content.findViewById(IdRes.btn_follow_btn);
    
    // the follow elements are hidden on our own profile
    if(this.activity.isSelfMode())
    {
      followingYouView.setVisibility(View.GONE);
      followButton.setVisibility(View.GONE);
    }
    else
    {
      // Updates follow button based on if current user is following current profile user
      if(this.activity.profile.isVerified())
      {
        followButton.setBackgroundResource(Drawable2.btn_following);
        followButton.setText(StringResources.listeners_btn_unfollow);
      }
      else
      {
        followButton.setBackgroundResource(Drawable2.btn_follow);
        followButton.setText(StringResources.listeners_btn_follow);
      }
      // updates this label to inform user if profile user is following current user
      if(this.activity.profile.isSubscribed())
      {
        final String msg = this.activity.getString(StringResources.other_user_following_label_text, activity.profile.getDisplayName());
        followingYouView.setText(msg);
        followingYouView.setVisibility(View.VISIBLE);
      }
      else
      {
        followingYouView.setVisibility(View.GONE);
      }
    
      // followerButton must be clickable 
      ViewUtils.setClickListener(followButton, new ProfileFollowClickListener(this));
    }
    
    // display top personal message text
    if(this.activity.profile.hasHometown())
    {
      // nameView shows the hometown; without one it is hidden.
      this.activity.nameView.setText(this.activity.profile.getHometown());
    }
    else
    {
      this.activity.nameView.setVisibility(View.GONE);
    }

    // set up the header
    this.activity.setupHeader(content, this.activity.heading);
    
    // one listener for the two toggle buttons
    final ToggleButtonListener toggleListener = new ToggleButtonListener(this, content);
    // The menu button has its own listener, and both toggles share toggleListener, which was given
    // this content view.
    ViewUtils.setClickListener(content.findViewById(IdRes.btn_menu), new ViewClickListener(this));
    ViewUtils.setClickListener(content.findViewById(IdRes.btn_top_artists), toggleListener);
    ViewUtils.setClickListener(content.findViewById(IdRes.btn_shares), toggleListener);
    
    View enlarge = content.findViewById(IdRes.enlarge);
    // The enlarge control appears only for a non-empty avatar URL; TextUtils.isEmpty also treats
    // null as empty.
    if(TextUtils.isEmpty(this.activity.profile.getAvatarUrl()))
    {
      enlarge.setVisibility(View.GONE);
    }
    else
    {
      enlarge.setVisibility(View.VISIBLE);
   
      final AvatarClickListener dialogClickListener = new AvatarClickListener(this);
      ViewUtils.setClickListener(enlarge, dialogClickListener);
    }
    
    return content;
  }

}
