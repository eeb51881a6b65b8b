/*
 * Supplies the rows of a multi-choice alert dialog from a fixed array of labels: each label goes
 * into the row's text1 view, and a row is ticked in the list when its entry in the fragment's
 * checkedItems array is true.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

final class CheckableArrayAdapter extends ArrayAdapter<CharSequence>{

	final AlertDialogForFragment fragment;
	final AlertDialogForFragment.RecycleListView listView;

	CheckableArrayAdapter(AlertDialogForFragment fragment, Context context,
			int layoutId, CharSequence[] items, AlertDialogForFragment.RecycleListView listView) {
		super(context, layoutId, android.R.id.text1, items);
		this.fragment = fragment;
		this.listView = listView;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {		
		View view = super.getView(position, convertView, parent);
		
		// With no checkedItems array, rows keep the check state the list already holds, and a
		// false entry never clears a tick.
		if(fragment.checkedItems != null){
			if(fragment.checkedItems[position]){
				listView.setItemChecked(position, true);
			}
		}
		
		return view;
	}

}
