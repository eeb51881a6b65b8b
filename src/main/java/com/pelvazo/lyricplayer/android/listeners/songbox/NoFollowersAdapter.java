/*
 * Fills a fixed three-row list shown when there are no followers. Row 0 is a description text
 * supplied by the fragment. Rows 1 and 2 each inflate an item layout and show one of two fixed
 * strings. Row 0 reports itself disabled, so only rows 1 and 2 react to taps, and
 * `NoFollowersItemClickListener` maps exactly those two positions to screens. Changing the row
 * count or order means changing both classes together.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

final class NoFollowersAdapter extends BaseAdapter {
   final NoFollowersFragment fragment;

   private NoFollowersAdapter(NoFollowersFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * The byte argument is never read; this constructor only forwards to the private one.
    */
   NoFollowersAdapter(NoFollowersFragment fragment, byte ignored) {
      this(fragment);
   }

   @Override
   public final int getCount() {
      // Three rows: positions 0, 1 and 2, the same positions `getView`, `isEnabled` and the click
      // listener test for.
      return 3;
   }

   @Override
   public final Object getItem(int position) {
      return Integer.valueOf(position);
   }

   @Override
   public final long getItemId(int position) {
      return (long)position;
   }

   @Override
   public final View getView(int position, View convertView, ViewGroup parent) {
      View view;
      TextView text;
      // `convertView` is not reused; every call inflates a fresh view from the fragment's
      // inflater.
      if(position == 0) {
         view = this.fragment.getLayoutInflater(null).inflate(Layouts.empty_player_list_item_description, (ViewGroup)null);
         // The description layout's root view itself is cast to `TextView`, so that layout must
         // have a `TextView` as its root.
         text = (TextView)view;
         text.setText(this.fragment.getNoFollowersDescription());
      } else {
         view = this.fragment.getLayoutInflater(null).inflate(Layouts.empty_followers_list_item, (ViewGroup)null);
         int id_text = IdRes.text;
         // Any position other than 0 and 1 gets the second string; with a count of 3 that is only
         // position 2.
         if(1 == position) {
            String account = this.fragment.getString(StringResources.no_followers_text1);
            text = (TextView)view.findViewById(id_text);
            text.setText(account);
         } else {
            String fulldisplay = this.fragment.getString(StringResources.no_followers_text2);
            text = (TextView)view.findViewById(id_text);
            text.setText(fulldisplay);
         }
      }

      return view;
   }

   @Override
   public final boolean isEnabled(int position) {
      boolean enabled;
      // Disabling the description row keeps it from being selected or clicked.
      if(position == 0) {
         enabled = false;
      } else {
         enabled = true;
      }

      return enabled;
   }
}
