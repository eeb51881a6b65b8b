package com.pelvazo.lyricplayer.android.profile;

import android.view.View;
import android.widget.AdapterView;

final class SuggestionClickListener implements AdapterView.OnItemClickListener
{
  final AutocompleteController owner;
  SuggestionClickListener(AutocompleteController owner) { this.owner = owner; }
  
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
  {
    // record the chosen handle in the mention history
    final String handle = owner.adapter.getHandle(position);
    owner.history.addMention(handle);
    // and in the adapter's lookup cache
    owner.adapter.addToCache(handle);
  }
}
