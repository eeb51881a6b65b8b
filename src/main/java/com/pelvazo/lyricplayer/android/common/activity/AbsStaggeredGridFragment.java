package com.pelvazo.lyricplayer.android.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ListAdapter;

import com.pelvazo.common.view.StaggeredGridViewExt;

/**
 * Shows an adapter in the StaggeredGridViewExt of its view with the id android.R.id.list, the way
 * a ListFragment does with a ListView. The grid's view state is kept while the view is gone and
 * in the saved state; restoreGridState applies it again.
 */
public abstract class AbsStaggeredGridFragment extends AbsFragment {

	private static final String KEY_GRID_STATE = "AbsStaggeredGridFragment.grid_view";

	StaggeredGridViewExt gridView;
	private ListAdapter adapter;
	private final Handler handler = new Handler();
	private final Runnable requestFocus = new FocusableRunnable(this);
	/**
	 * The grid's view state, taken when the view is destroyed.
	 */
	private SparseArray<Parcelable> gridState;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ensureGrid();
	}

	/**
	 * Null while the fragment has no view.
	 */
	public final StaggeredGridViewExt getGridView() {
		ensureGrid();
		return gridView;
	}

	public void setListAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		if (gridView != null) {
			gridView.setAdapter(adapter);
		}
	}

	public final ListAdapter getListAdapter() {
		return adapter;
	}

	/**
	 * Applies the grid state saved in the bundle, or else the one taken when the last view was
	 * destroyed.
	 */
	protected final void restoreGridState(Bundle savedInstanceState) {
		SparseArray<Parcelable> state = (savedInstanceState != null)
				? savedInstanceState.<Parcelable>getSparseParcelableArray(KEY_GRID_STATE) : null;
		if (state == null) {
			state = gridState;
		}
		if (state != null && getGridView() != null) {
			gridView.restoreHierarchyState(state);
		}
		gridState = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		SparseArray<Parcelable> state = gridState;
		if (gridView != null) {
			state = new SparseArray<Parcelable>();
			gridView.saveHierarchyState(state);
		}
		if (state != null) {
			outState.putSparseParcelableArray(KEY_GRID_STATE, state);
		}
	}

	@Override
	public void onDestroyView() {
		handler.removeCallbacks(requestFocus);
		if (gridView != null) {
			gridState = new SparseArray<Parcelable>();
			gridView.saveHierarchyState(gridState);
			gridView.setAdapter(null);
			gridView = null;
		}
		super.onDestroyView();
	}

	private void ensureGrid() {
		if (gridView == null && getView() != null) {
			gridView = (StaggeredGridViewExt) getView().findViewById(android.R.id.list);
			if (gridView != null) {
				if (adapter != null) {
					gridView.setAdapter(adapter);
				}
				handler.post(requestFocus);
			}
		}
	}
}
