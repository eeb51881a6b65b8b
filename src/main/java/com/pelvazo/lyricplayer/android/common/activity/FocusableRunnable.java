/*
 * Work to be posted that tells the fragment's grid view it can take focus, by reporting the grid
 * itself as an available focusable view.
 */
package com.pelvazo.lyricplayer.android.common.activity;

final class FocusableRunnable implements Runnable{
	
	FocusableRunnable(AbsStaggeredGridFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.gridView.focusableViewAvailable(fragment.gridView);
	}	
	
	final AbsStaggeredGridFragment fragment;

}
