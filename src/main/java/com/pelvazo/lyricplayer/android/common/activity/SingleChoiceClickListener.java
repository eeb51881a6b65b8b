/*
 * Reports the tapped row index to the fragment's itemClickListener. The dialog is then dismissed
 * only when the fragment's isSingleChoice flag is false; with the flag set, it stays open after
 * the tap.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.view.View;
import android.widget.AdapterView;

final class SingleChoiceClickListener implements AdapterView.OnItemClickListener{

	final AlertDialogForFragment fragment;
	
	SingleChoiceClickListener(AlertDialogForFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int checkedItem,
			long id) {					
		this.fragment.itemClickListener.onClick(this.fragment, checkedItem);
		
		if(!this.fragment.isSingleChoice){
            AlertDialogForFragment.baseDismiss(this.fragment);
		}
		
	}
}
