/*
 * Feeds the list from a support-library cursor loader with id 0. The loader starts once the base
 * class has delivered its arguments, each finished cursor goes to the adapter, and reloadData
 * restarts the same loader. A media-scanner receiver is registered only while the fragment is
 * resumed.
 */
package com.pelvazo.lyricplayer.android.library;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.AbsListView;

import com.pelvazo.common.events.MediaScannerReceiver;

public abstract class ContextListActivityCursorLoader extends ContextListActivity implements
        android.support.v4.app.LoaderManager.LoaderCallbacks {

    @Override
    public void onLoadFinished(final android.support.v4.content.Loader loader, final Object data) {
        // A cursor that is already closed is treated as no data.
        Cursor cursor = (Cursor) data;
        if (cursor != null && cursor.isClosed()) {
            cursor = null;
        }

        swapCursor(cursor);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Started after super.onActivityCreated, so onArgumentsReady has already run.
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        receiver.registerFilters(getActivity());
    }

    @Override
    public void onPause() {
        // Unregistered before the base pause, mirroring registration after the base resume.
        receiver.unregister(getActivity());

        super.onPause();
    }

    @Override
    public void onLoaderReset(final android.support.v4.content.Loader loader) {
        // Detaches the adapter from the cursor once the loader's data is reset.
        if (getListAdapter() instanceof android.support.v4.widget.CursorAdapter) {
            ((android.support.v4.widget.CursorAdapter) getListAdapter()).swapCursor((Cursor) null);
        }
    }

    @Override
    protected final void reloadData() {
        getLoaderManager().restartLoader(0, null, this);
    }

    protected void swapCursor(final Cursor c) {
        // The first cursor builds the adapter through createAdapter. Later ones are swapped in
        // with the scroll position saved and then restored.
        android.support.v4.widget.CursorAdapter adapter = (android.support.v4.widget.CursorAdapter) getListAdapter();
        if (adapter == null) {
            setListAdapter(createAdapter(c));

        } else {
            final AbsListView view = getAbsListView();
            final Parcelable state = view.onSaveInstanceState();
            adapter.swapCursor(c);
            if (state != null) view.onRestoreInstanceState(state);
        }
    }

    protected abstract android.support.v4.widget.CursorAdapter createAdapter(final Cursor c);

    private final MediaScannerReceiver receiver = new CursorLoaderListener(this);
}
