/*
 * Filters the adapter's stations by whether each station's lowercased toString contains the
 * lowercased constraint, keeping allStations as the full list. A null or empty constraint restores
 * a fresh copy of the full list. publishResults then replaces the adapter's shown stations with
 * the result.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.widget.Filter;

import com.pelvazo.common.model.ShoutCastStation;

import java.util.ArrayList;
import java.util.Locale;

final class ShoutCastFilter extends Filter {
  final ShoutCastAdapter adapter;
  ShoutCastFilter(ShoutCastAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  protected final FilterResults performFiltering(CharSequence charsequence) {
    FilterResults results = new FilterResults();
    // The first pass saves the unfiltered stations, so narrower or cleared filters later work from
    // the full list rather than the last result.
    if (adapter.allStations == null) {
      synchronized (adapter.lock) {
        adapter.allStations = new ArrayList<ShoutCastStation>(adapter.stations);
      }
    }
    if (charsequence == null || charsequence.length() == 0) {
      synchronized (adapter.lock) {
        ArrayList<ShoutCastStation> list = new ArrayList<ShoutCastStation>(adapter.allStations);
        results.values = list;
        results.count = list.size();
      }
    } else {
      String filterStr = charsequence.toString().toLowerCase(Locale.getDefault());
      ArrayList<ShoutCastStation> values = adapter.allStations;
      int count = values.size();
      ArrayList<ShoutCastStation> newValues = new ArrayList<ShoutCastStation>(count);
      for (int i = 0; i < count; i++) {
        ShoutCastStation value = values.get(i);
        String valueText = value.toString().toLowerCase(Locale.getDefault());
        // For example, the constraint "jazz" matches a station whose text contains "Smooth Jazz".
        if (valueText.contains(filterStr)) {
          newValues.add(value);
        }
      }
      results.values = newValues;
      results.count = newValues.size();
    }
    return results;
  }

  @Override
  protected final void publishResults(CharSequence charsequence, FilterResults filterresults) {
    adapter.stations = (ArrayList) filterresults.values;
    // An empty result invalidates the data set instead of only reporting a change.
    if (filterresults.count > 0) {
      adapter.notifyDataSetChanged();
    } else {
      adapter.notifyDataSetInvalidated();
    }
  }

}
