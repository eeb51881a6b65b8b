/*
 * Binds feed items to grid cells. `createCell` inflates the cell layout. `bindCell` fills the
 * elapsed time, text, main image and avatar, and for expanded items a nested grid of user
 * profiles. `item.getImageCount()` picks which entry of `getImageUrls()`, or the caption, feeds
 * the main image and the avatar. A whole-cell tap goes to the item callback through
 * `SongboxItemClickListener`. Image and avatar taps go to the listeners passed in, which receive
 * views tagged here with the item or a `UserId`.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.model.UserProfile;
import com.pelvazo.common.util.SpanSelectionMovementMethod;
import com.pelvazo.common.util.URLSpanNoUnderline;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.common.view.ExpandableGridView;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.adapters.GridRowAdapter;
import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.adapters.UserListAdapter;
import com.pelvazo.lyricplayer.android.common.LinkUtils;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.views.RemoteImageView3;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.ArrayList;
import java.util.List;

public final class SongboxImageGroupAdapter2 extends GridRowAdapter<SongboxImageGroupItem> {
   Context context;
   /**
    * Used only by the nested `UserListAdapter` built for expanded items.
    */
   private RemoteImageLoader albumImageLoader;
   private View.OnClickListener avatarClickListener;
   private View.OnClickListener imageClickListener;
   /**
    * May be null; the case 3 branch treats a null session as "own item".
    */
   private LocalUserAccount userSession;

   public SongboxImageGroupAdapter2(Context context, RemoteImageLoader albumImageLoader, LocalUserAccount userSession, List<SongboxImageGroupItem> items, int columnCount, LayoutInflater inflater, ItemCallback<SongboxImageGroupItem> itemCallback, View.OnClickListener avatarClickListener, View.OnClickListener imageClickListener) {
      super(items, columnCount, inflater, itemCallback);
      this.context = context;
      this.albumImageLoader = albumImageLoader;
      this.userSession = userSession;
      this.avatarClickListener = avatarClickListener;
      this.imageClickListener = imageClickListener;
   }

   /**
    * Tags the view with a `UserId` made from the first large and first thumb URL, and attaches the
    * avatar listener. If either list is null or empty the view is left as it was.
    */
   private void bindUserAvatar(View view, SongboxImageGroupItem item) {
      List largeUrls = item.getLargeUrls();
      List thumbUrls = item.getThumbUrls();
      if(!AndroidUtils.isNullOrEmpty(largeUrls) && !AndroidUtils.isNullOrEmpty(thumbUrls)) {
         String firstLarge = (String)largeUrls.get(0);
         String firstThumb = (String)thumbUrls.get(0);
         view.setTag(new UserId(firstLarge, firstThumb));
         ViewUtils.setClickListener(view, this.avatarClickListener);
      }
   }

   @Override
   public final View createCell(ViewGroup parent) {
      return this.getInflater().inflate(Layouts.news_grid_item, parent, false);
   }

   @Override
   public final void bindCell(int position, View view) {
      // Elapsed time: `getGroupId()` is multiplied by 1000 and subtracted from the current
      // milliseconds. For example, a group id 90 seconds behind now passes 90000.
      SongboxImageGroupItem item = this.getItem(position);
      ((TextView)view.findViewById(IdRes.elapsed_time)).setText(LinkUtils.formatTimeAgo(this.context, System.currentTimeMillis() - item.getGroupId() * 1000L));
      // A tap anywhere on the cell goes to the item callback for this position.
      ViewUtils.setClickListener(view, new SongboxItemClickListener(this, position, item, view));
      // Hidden by default; only the collapsed case 1 shows it again.
      view.findViewById(IdRes.bottom_content).setVisibility(View.GONE);
      // Text falls back from title to text1 to text2. If all three are empty, the text view is not
      // set in this call.
      String text = item.getValues().get(android.R.id.title);
      if(TextUtils.isEmpty(text)) {
         text = item.getValues().get(android.R.id.text1);
      }

      if(TextUtils.isEmpty(text)) {
         text = item.getValues().get(android.R.id.text2);
      }

      if(!TextUtils.isEmpty(text)) {
         TextView textView = (TextView)view.findViewById(IdRes.text);
         // HTML anchors are parsed into link spans and given a movement method so the links can be
         // tapped.
         if(text.contains("<a href")) {
            textView.setText(URLSpanNoUnderline.parseLinks(text));
            textView.setMovementMethod(SpanSelectionMovementMethod.getInstance());
            URLSpanNoUnderline.applyLinkStyle(textView);
         } else {
            textView.setText(text);
         }
      }

      // Clear the URL, tag and listener left from any earlier bind of this view before the
      // branches below set them again.
      RemoteImageView3 imageView = (RemoteImageView3)view.findViewById(IdRes.image);
      imageView.setUrl(null);
      imageView.setTag(null);
      imageView.setOnClickListener(null);
      imageView.setClickable(false);
      imageView.setDefaultImgResId(Drawable2.icon_generic_feeditem);
      // Expanded items hide the avatar and show a grid of up to six user profiles.
      if(item.getExpanded()) {
         RemoteImageView3 groupImage = (RemoteImageView3)view.findViewById(IdRes.image);
         TextView textView = (TextView)view.findViewById(IdRes.text);
         List imageUrls = item.getImageUrls();
         view.findViewById(IdRes.avatar).setVisibility(View.GONE);
         ExpandableGridView grid = (ExpandableGridView)view.findViewById(IdRes.grid);
         grid.setVisibility(View.VISIBLE);
         // The part between "<<" and ">>" is shown bold and white, without the markers.
         String rawText = textView.getText().toString();
         // Offsets refer to the text after the markers are removed. For "Hi <<Bob>> x", start is 3
         // and ">>" is at 8, so end is 6. That is 8 minus the two "<<" characters already dropped.
         // In "Hi Bob x", chars 3..5 are "Bob".
         int start = rawText.indexOf("<<", 0);
         int end = rawText.indexOf(">>", start) - 2;
         String plainText = rawText.replace("<<", "").replace(">>", "");
         SpannableString spannable = new SpannableString(plainText);
         // With no "<<", start is -1; with no ">>", end is negative. Either way no span is set,
         // though every marker is still stripped.
         if(start >= 0 && end > start) {
            // Text typed at either edge does not take the style.
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannable.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
            spannable.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
         }

         textView.setText(spannable);
         // For counts 0 and 1 the last URL becomes the group image and is removed from the list
         // feeding the profiles. With three URLs, the third is the image and the first two make
         // profiles. A non-empty caption replaces that image URL.
         switch(item.getImageCount()) {
         case 0:
         case 1:
            String groupImageUrl = null;
            if(!AndroidUtils.isNullOrEmpty(imageUrls)) {
               groupImageUrl = (String)imageUrls.get(imageUrls.size() - 1);
               imageUrls = imageUrls.subList(0, imageUrls.size() - 1);
            }

            String caption = item.getCaption();
            if(!TextUtils.isEmpty(caption)) {
               groupImageUrl = caption;
            }

            if(groupImageUrl != null) {
               groupImage.setUrl(groupImageUrl);
               groupImage.setTag(item);
               ViewUtils.setClickListener(groupImage, this.imageClickListener);
            }
            break;
         default:
            break;
         }

         ArrayList profiles = new ArrayList();
         int urlCount = imageUrls.size();
         int largeCount = item.getLargeUrls().size();
         int thumbCount = item.getThumbUrls().size();

         // At most six profiles, and no more than the shortest of the three lists. For example, 4
         // image URLs, 5 large and 3 thumb URLs give 3 profiles.
         for(int i = 0; i < 6 && i < urlCount && i < largeCount && i < thumbCount; ++i) {
            String imageUrl = (String)imageUrls.get(i);
            String largeUrl = item.getLargeUrls().get(i);
            String thumbUrl = item.getThumbUrls().get(i);
            UserProfile profile = new UserProfile(largeUrl, thumbUrl, imageUrl);
            profiles.add(profile);
         }

         // An existing grid adapter is reused with the new list; a new one is created only the
         // first time.
         UserListAdapter gridAdapter = (UserListAdapter)grid.getAdapter();
         if(gridAdapter == null) {
            grid.setAdapter(new UserListAdapter(profiles, this.albumImageLoader, BitmapCache.BitmapType.AVATAR_OTHER, this.context));
         } else {
            gridAdapter.setItems(profiles);
         }
      } else {
         // Collapsed items hide the grid. Each case sets the main image and an avatar URL, and the
         // avatar view is then shown or hidden below.
         RemoteImageView3 mainImage = (RemoteImageView3)view.findViewById(IdRes.image);
         List imageUrls = item.getImageUrls();
         view.findViewById(IdRes.grid).setVisibility(View.GONE);
         String avatarUrl;
         String caption;
         switch(item.getImageCount()) {
         // Main image: the caption if set, else the second URL. Avatar: the first URL.
         case 0:
            String secondUrl = null;
            if(imageUrls != null && imageUrls.size() >= 2) {
               secondUrl = (String)imageUrls.get(1);
            }

            caption = item.getCaption();
            boolean noCaption = TextUtils.isEmpty(caption);
            String mainImageUrl;
            if(!noCaption) {
               mainImageUrl = caption;
            } else {
               mainImageUrl = secondUrl;
            }

            if(mainImageUrl != null) {
               mainImage.setUrl(mainImageUrl);
               mainImage.setTag(item);
               ViewUtils.setClickListener(mainImage, this.imageClickListener);
            }

            if(!AndroidUtils.isNullOrEmpty(imageUrls)) {
               avatarUrl = (String)imageUrls.get(0);
            } else {
               avatarUrl = null;
            }
            break;
         case 1:
            // Only this case shows the bottom area, with the text1 value as a comment.
            view.findViewById(IdRes.bottom_content).setVisibility(View.VISIBLE);
            String commentText = item.getValues().get(android.R.id.text1);
            TextView commentView = (TextView)view.findViewById(IdRes.comment);
            if(commentText.contains("<a href")) {
               commentView.setText(URLSpanNoUnderline.parseLinks(commentText));
               commentView.setMovementMethod(SpanSelectionMovementMethod.getInstance());
               URLSpanNoUnderline.applyLinkStyle(commentView);
            } else {
               commentView.setText(commentText);
            }

            if(!AndroidUtils.isNullOrEmpty(imageUrls)) {
               String firstUrl = (String)imageUrls.get(0);
               String previewUrl;
               if(imageUrls.size() > 1) {
                  previewUrl = (String)imageUrls.get(1);
               } else {
                  previewUrl = null;
               }

               String commentCaption = item.getCaption();
               boolean commentCaptionEmpty = TextUtils.isEmpty(commentCaption);
               String shownUrl;
               if(!commentCaptionEmpty) {
                  shownUrl = commentCaption;
               } else {
                  shownUrl = previewUrl;
               }

               // As in case 0, the caption wins over the second URL. Here `setUrl` runs even when
               // both are missing.
               mainImage.setUrl(shownUrl);
               mainImage.setTag(item);
               ViewUtils.setClickListener(mainImage, this.imageClickListener);
               avatarUrl = firstUrl;
            } else {
               avatarUrl = null;
            }
            break;
         // The first URL serves as both the main image and the avatar. The main image is tagged
         // with a `UserId`, so a tap uses the avatar listener rather than the image listener.
         case 2:
            if(!AndroidUtils.isNullOrEmpty(imageUrls)) {
               String userImageUrl = (String)imageUrls.get(0);
               mainImage.setUrl(userImageUrl);
               avatarUrl = userImageUrl;
            } else {
               avatarUrl = null;
            }

            this.bindUserAvatar(mainImage, item);
            break;
         case 3:
            String otherUserAvatarUrl = null;
            List userIds = item.getLargeUrls();
            boolean isOtherUser;
            // Treated as the user's own item when there is no session, no large URLs, or the first
            // large URL equals the session's user id. In that case no avatar is shown.
            if(this.userSession == null || AndroidUtils.isNullOrEmpty(userIds) || this.userSession.getUserId().equals(userIds.get(0))) {
               mainImage.setUrl("");
               mainImage.setOnClickListener(null);
               isOtherUser = false;
            } else {
               isOtherUser = true;
            }

            if(imageUrls != null && imageUrls.size() >= 2 && isOtherUser) {
               otherUserAvatarUrl = (String)imageUrls.get(1);
            }

            // The empty URL set above is replaced here whenever `imageUrls` is non-empty. The
            // avatar is the second URL only for another user's item.
            if(!AndroidUtils.isNullOrEmpty(imageUrls)) {
               mainImage.setUrl((String)imageUrls.get(0));
               mainImage.setTag(item);
               ViewUtils.setClickListener(mainImage, this.imageClickListener);
               avatarUrl = otherUserAvatarUrl;
            } else {
               avatarUrl = otherUserAvatarUrl;
            }
            break;
         case 4:
            // A missing list or an empty first URL shows the generic background drawable. This
            // case never shows an avatar.
            if(AndroidUtils.isNullOrEmpty(imageUrls)) {
               mainImage.setDefaultImgResId(Drawable2.news_bg_generic);
               avatarUrl = null;
            } else {
               String backgroundUrl = (String)imageUrls.get(0);
               if(TextUtils.isEmpty(backgroundUrl)) {
                  mainImage.setDefaultImgResId(Drawable2.news_bg_generic);
                  avatarUrl = null;
               } else {
                  mainImage.setUrl(backgroundUrl);
                  avatarUrl = null;
               }
            }
            break;
         // Like case 0 for the image source, but a tap opens the item's group by name instead of
         // calling the image listener.
         case 5:
         case 6:
            if(!AndroidUtils.isNullOrEmpty(imageUrls)) {
               String firstGroupUrl = (String)imageUrls.get(0);
               // The second URL is used only when the list holds at least two URLs.
               String fallbackGroupUrl = imageUrls.size() > 1 ? (String)imageUrls.get(1) : null;
               String groupCaption = item.getCaption();
               boolean groupCaptionEmpty = TextUtils.isEmpty(groupCaption);
               String groupImageUrl;
               if(!groupCaptionEmpty) {
                  groupImageUrl = groupCaption;
               } else {
                  groupImageUrl = fallbackGroupUrl;
               }

               mainImage.setUrl(groupImageUrl);
               mainImage.setTag(item);
               String groupName = item.getGroupName();
               ViewUtils.setClickListener(mainImage, new SongboxGroupClickListener(this, groupName));
               avatarUrl = firstGroupUrl;
            } else {
               avatarUrl = null;
            }
            break;
         // Unknown counts keep the default feed-item drawable and show no avatar.
         default:
            avatarUrl = null;
         }

         RemoteImageView3 avatarView = (RemoteImageView3)view.findViewById(IdRes.avatar);
         // Without a URL the avatar is hidden and cleared. Otherwise it is shown and tagged for
         // the avatar listener.
         if(TextUtils.isEmpty(avatarUrl)) {
            avatarView.setVisibility(View.GONE);
            avatarView.setUrl(null);
         } else {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setUrl(avatarUrl);
            this.bindUserAvatar(avatarView, item);
         }
      }

   }
}
