/*
 * Backs the mention suggestion popup. HandleFilter copies the cache and the handles under lock,
 * builds a match list off the UI thread, and then replaces matches. getCount, getItem and getView
 * all read matches. Each handle is shown with an @ prefix, and a row's position is also its item
 * id.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.pelvazo.lyricplayer.android.cache.MentionSet;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeSet;

public final class AutocompleteAdapter extends BaseAdapter implements Filterable 
{
  private LayoutInflater inflater;
  private Filter filter = null;
  
  MentionSet cache = new MentionSet();
  
  /**
   * The case-insensitive ordering also drops duplicates, so 'Bob' and 'bob' are stored once;
   * addAll keeps whichever was added first.
   */
  TreeSet<String> handles = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
  /**
   * Only HandleFilter.publishResults replaces this list, and every position passed to this adapter
   * indexes into it.
   */
  ArrayList<String> matches = new ArrayList<String>();
  
  /**
   * Guards cache and handles, because the filter copies both from its background thread.
   */
  final Object lock;
  
  public AutocompleteAdapter(LayoutInflater inflater)
  {
    this.inflater = inflater;
    this.lock = new Object();
  }
  
  public void setCache(MentionSet cache)
  {
    synchronized(lock) { this.cache = cache; }
  }

  /**
   * Adds a handle to the adapter's lookup cache.
   */
  public void addToCache(String handle)
  {
    synchronized(lock) { this.cache.add(handle); }
  }

  public void setHandles(Collection<String> handles)
  {
    // Clears first, so each server result replaces the previous handles instead of adding to them.
    synchronized(lock) {
      this.handles.clear();
      this.handles.addAll(handles);
    }
  }
  
  @Override
  public Filter getFilter()
  {
    // Created on the first call and reused afterwards, so every caller filters through the same
    // HandleFilter.
    if(filter == null)
    {
      filter = new HandleFilter(this);
    }
    return filter;
  }

  @Override
  public int getCount() 
  {
    return matches.size();
  }
  
  public String getHandle(int position) 
  {
    return matches.get(position);
  }

  @Override
  public Object getItem(int position) 
  {
    return getHandle(position);
  }

  @Override
  public long getItemId(int position) 
  {
    return position;
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent) 
  {
    ViewHolder holder;
    // A row is inflated only when no recycled view is offered; a recycled row already carries its
    // ViewHolder as its tag.
    if(convertView == null)
    {
      convertView = inflater.inflate(Layouts.mention_autocomplete, parent, false);
      holder = new ViewHolder();
      holder.text = (TextView)convertView.findViewById(IdRes.text);
      convertView.setTag(holder);
    }
    else
    {
      holder = (ViewHolder)convertView.getTag();
    }
    
    final String content = matches.get(position);
    holder.text.setText(withAtPrefix(content));
    return convertView;
  }
  
  static String withAtPrefix(final String str)
  {
    // For example, 'jo' becomes '@jo'.
    return "@" + str;
  }

}
