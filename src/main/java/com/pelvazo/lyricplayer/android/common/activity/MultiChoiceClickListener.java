/*
 * On a tap in a multi-choice dialog list, copies the row's new check state into the fragment's
 * checkedItems and reports it to multiChoiceListener.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.view.View;
import android.widget.AdapterView;

final class MultiChoiceClickListener implements AdapterView.OnItemClickListener{
	
	final AlertDialogForFragment fragment;
	final AlertDialogForFragment.RecycleListView listView;
	
	MultiChoiceClickListener(AlertDialogForFragment fragment, AlertDialogForFragment.RecycleListView listView){
		this.fragment = fragment;
		this.listView = listView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int checkedItem,
			long id) {		
				
		// The list view toggles the row before onItemClick runs, so isItemChecked already gives
		// the state after the tap.
		if(this.fragment.checkedItems != null){//Update the checked items array
			this.fragment.checkedItems[checkedItem] = this.listView.isItemChecked(checkedItem);
		}		
		
		// multiChoiceListener must be set, because it is called even when checkedItems is null.
		this.fragment.multiChoiceListener.onClick(this.fragment, checkedItem, this.listView.isItemChecked(checkedItem));
		
	}
}
