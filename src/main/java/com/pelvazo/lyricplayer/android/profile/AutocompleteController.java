package com.pelvazo.lyricplayer.android.profile;

import android.text.TextUtils;
import android.view.LayoutInflater;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.StringListHolder;
import com.pelvazo.common.twapi.task.AutocompleteTask;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.cache.MentionsCache;
import com.pelvazo.lyricplayer.android.views.CurrentWordAutoCompleteTextView;
import com.pelvazo.lyricplayer.android.views.LyricLineListener;

/**
 * Wires @-mention suggestions into the input view: the local mention history is loaded once, and a
 * server handle search runs per current word.
 */
public final class AutocompleteController implements LyricLineListener 
{
  private PelvaZoProtocol protocol;
  private LayoutInflater inflater;

  // view input
  CurrentWordAutoCompleteTextView inputView;
  AutocompleteAdapter adapter;
  
  // local user history
  MentionsCache history;
  Cancellable cacheRequest;
  
  // server search
  AutocompleteTask task;
  /**
   * One listener instance serves every search task.
   */
  ResultCallback<StringListHolder> listener = new HandleSearchListener(this);

  public AutocompleteController(CurrentWordAutoCompleteTextView inputView, LayoutInflater inflater, PelvaZoProtocol protocol, MentionsCache mentions) 
  {
    this.inputView = inputView;
    this.inflater = inflater;
    this.protocol = protocol;
    this.history = mentions;
    
    adapter = new AutocompleteAdapter(this.inflater);
    this.inputView.setHelper(this);
    this.inputView.setAdapter(adapter);
    this.inputView.setOnItemClickListener(new SuggestionClickListener(this));

    // when our lookup cache is loaded, update the adapter with the new data and refresh the popup
    HandleCacheListener cacheListener = new HandleCacheListener(this);
    // Kept so cancelRequests can stop the load; HandleCacheListener clears it once the load
    // finishes.
    this.cacheRequest = this.history.load(cacheListener);
  }
  
  /**
   * Undoes the wiring made in the constructor and cancels any pending load or search.
   */
  public final void detach()
  {
    this.inputView.setHelper(null);
    this.inputView.setOnItemClickListener(null);
    cancelRequests();
  }

  public final void cancelRequests()
  {
    if(this.cacheRequest != null)
    {
      this.cacheRequest.cancel();
      this.cacheRequest = null;
    }
    cancelSearch();
  }
  
  private void cancelSearch()
  {
    if(this.task != null)
    {
      // Cleared so the next word starts a fresh search.
      this.task.cancel();
      this.task = null;
    }
  }
  
  @Override
  public void onLyricLine(String currentWord) 
  {
    // kick off a task if:
    // 1) there is no task at all ( task == null )
    // 2) the current word is different from the current task's query
    if(this.task == null || !TextUtils.equals(currentWord, task.getQuery()))
    {
      // if there wasn't one or we're changing words, cancel any outstanding requests 
      cancelSearch();
      // only auto-complete if @ was entered as the first character of the word 
      if(!TextUtils.isEmpty(currentWord) && currentWord.charAt(0) == '@')
      {
        // The query keeps its leading '@'. When a search finishes, task becomes null again, so the
        // same word searches again on the next call.
        this.task = new AutocompleteTask(listener, this.protocol, AutocompleteTask.QueryType.HANDLE, currentWord);
        this.task.start();
      }
    }
  }

}
