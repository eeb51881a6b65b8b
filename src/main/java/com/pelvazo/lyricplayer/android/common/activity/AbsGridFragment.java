/*
 * Base fragment whose onDestroyView detaches the adapter from its grid view field, when set,
 * before the superclass runs.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.widget.GridView;

public abstract class AbsGridFragment extends AbsFragment {
	private GridView gridView;

	@Override
	public void onDestroyView() {
		if (gridView != null) {
			gridView.onSaveInstanceState();
			gridView.setAdapter(null);
			gridView = null;
		}
		
		super.onDestroyView();
	}
}
