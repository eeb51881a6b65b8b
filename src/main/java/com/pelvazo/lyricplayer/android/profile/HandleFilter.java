/*
 * Turns the word being typed into suggestions. performFiltering runs on Filter's worker thread,
 * matching '@'-prefixed input against a snapshot of the cached mentions and the server handles.
 * publishResults then swaps the list into the adapter on the UI thread. A chosen suggestion
 * converts back to text with an @ prefix.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

final class HandleFilter extends Filter
{
  final AutocompleteAdapter adapter;
  
  HandleFilter(AutocompleteAdapter owner)
  {
    this.adapter = owner;
  }

  @Override
  protected FilterResults performFiltering(CharSequence constraint) 
  {
    FilterResults results = new Filter.FilterResults();
    ArrayList<String> newMatches = new ArrayList<String>();
    
    // only filter when the word starts with '@'
    if(!TextUtils.isEmpty(constraint) && constraint.charAt(0) == '@')
    {
      Map<String, String> matchCache;
      ArrayList<String> matchHandles;
      // Copies are taken under the adapter's lock, so later setCache or setHandles calls cannot
      // change the data while it is being matched.
      synchronized(adapter.lock)
      {
        matchCache = adapter.cache.snapshot();
        matchHandles = new ArrayList<String>(adapter.handles);
      }
      // case-insensitive match of everything starting with the text after '@'
      Pattern matcher = Pattern.compile(Pattern.quote(constraint.subSequence(1, constraint.length()).toString()) + ".*", Pattern.CASE_INSENSITIVE);
      // Reserves room for the case where every candidate matches.
      newMatches.ensureCapacity(matchCache.size() + matchHandles.size());
      // matches from the cached mentions
      for(String handle : matchCache.values())
      {
        if(matcher.matcher(handle).matches()) { newMatches.add(handle); }
      }
      // then matches from the handle list that are not keys of the cached mentions
      final Set<String> seenMentions = matchCache.keySet();
      for(String handle : matchHandles)
      {
        // Handles that are keys of the cache snapshot are skipped, so the cached entry comes first
        // and is not repeated.
        if(!seenMentions.contains(handle) && matcher.matcher(handle).matches()) { newMatches.add(handle); }
      }
    }

    results.count = newMatches.size();
    results.values = newMatches;
    return results;
  }

  @Override
  protected void publishResults(CharSequence constraint, FilterResults results) 
  {
    adapter.matches.clear();
    // A non-empty result refreshes the list; an empty one invalidates it.
    if (results.count > 0) 
    {
      adapter.matches.addAll((Collection<String>)results.values);
      adapter.notifyDataSetChanged();
    } 
    else
    {
      adapter.notifyDataSetInvalidated();
    }
  }

  @Override
  public CharSequence convertResultToString(Object resultValue) 
  {
    String resultStr = null;
    if(resultValue instanceof String)
    {
      // Non-String values, including null, convert to an empty string.
      resultStr = AutocompleteAdapter.withAtPrefix((String)resultValue);
    }
    return resultStr == null ? "" : resultStr;
  }

}
