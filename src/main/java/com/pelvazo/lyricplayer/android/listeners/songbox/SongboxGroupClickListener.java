package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.search.CatSearchRequest;
import com.pelvazo.lyricplayer.android.search.HashtagGridFragment;

/**
 * Opens the songs shared under a news group's name (a hashtag) in the hashtag grid, as a search
 * for "#name" does.
 */
final class SongboxGroupClickListener implements View.OnClickListener {
   final SongboxImageGroupAdapter2 adapter;
   final String groupName;

   SongboxGroupClickListener(SongboxImageGroupAdapter2 adapter, String groupName) {
      this.adapter = adapter;
      this.groupName = groupName;
   }

   @Override
   public final void onClick(View v) {
      if (TextUtils.isEmpty(groupName)) {
         return;
      }
      CatSearchRequest.ParcelableRequest request = new CatSearchRequest.ParcelableRequest();
      request.setQuery(groupName.startsWith("#") ? groupName.substring(1) : groupName);
      request.getCategories().add(CatSearchRequest.Category.HASHTAGS);
      request.enableArt();
      Bundle arguments = new Bundle();
      arguments.putParcelable("request", request);
      HashtagGridFragment hashtags = new HashtagGridFragment();
      hashtags.setArguments(arguments);
      ((MainTabbedActivity) adapter.context).getViewPagerManager().showFragment(hashtags);
   }
}
