/*
 * Keeps AdapterEntry rows in insertion order and hands all view creation to a ViewFactory. The
 * factory receives each row's id instead of its position.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class DelegatingAdapter extends BaseAdapter {

    private ArrayList<AdapterEntry> entries;
    private ViewFactory viewFactory;

    public DelegatingAdapter(final ViewFactory viewFactory) {
        entries = new ArrayList<AdapterEntry>();        
        this.viewFactory = viewFactory;
    }

    /**
     * Observers are not notified, so an attached list sees the new entry only when it next asks
     * the adapter for data.
     */
    public final void addEntry(final AdapterEntry entry) {
        entries.add(entry);
    }

    public final int getCount() {
        return entries.size();
    }

    public final Object getItem(int position) {
        return entries.get(position);
    }

    public final long getItemId(int position) {
        // The int id widens to long here, and getView narrows it back, so ids round-trip
        // unchanged.
        return entries.get(position).id;
    }

    public final View getView(final int position, View convertView, ViewGroup parent) {
        // The factory gets the row id, not the position, so two entries with the same id are given
        // the same kind of view.
        return viewFactory.createView(convertView, (int)this.getItemId(position));
    }
}
