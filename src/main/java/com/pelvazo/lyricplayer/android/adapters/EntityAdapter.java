/*
 * Supplies a dropdown of artist or album names from the media store. runQueryOnBackgroundThread
 * picks the query by the EntityType given at construction and passes the typed text as the filter.
 * newView and bindView show column 1 of each row, and convertToString returns the same column, so
 * a chosen entry turns into its name.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvazo.common.media.MediaStoreQueries;

public final class EntityAdapter extends CursorAdapter {

    /**
     * type of entity to search for
     */
    public enum EntityType {
        ARTIST, ALBUM
    }

    /**
     * Set by the constructor; it decides which MediaStoreQueries method runQueryOnBackgroundThread
     * calls.
     */
    private EntityType type = EntityType.ARTIST;
    private TextView textView;
    private Context context;

    @Override
    public final CharSequence convertToString(Cursor cursor) {
        return cursor.getString(1);
    }

    public EntityAdapter(Context context, Cursor cursor, EntityType entityType) {
        // true asks CursorAdapter to requery automatically when the cursor's content changes.
        super(context, cursor, true);
        type = entityType;
        this.context = context;
    }

    @Override
    public final View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Each row is a vertical LinearLayout wrapping one text view, the shape bindView relies on
        // when it reads child 0.
        LinearLayout result = new LinearLayout(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        textView = (TextView) inflater.inflate(android.R.layout.simple_dropdown_item_1line, parent, false);
        result.setOrientation(LinearLayout.VERTICAL);
        String name = cursor.getString(1);
        textView.setText(name);
        result.addView(textView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return result;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        String name = cursor.getString(1);
        LinearLayout group = (LinearLayout) view;
        TextView textView = (TextView) group.getChildAt(0);
        textView.setText(name);
    }


    @Override
    public final Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        Cursor cursor = null;

        // A null constraint becomes a null filter, which is passed to the query unchanged.
        String filter = null;
        if (constraint != null) {
            filter = constraint.toString();
        }
        switch (type) {
        case ARTIST:
            cursor = MediaStoreQueries.queryArtists(context, filter);
            break;
        case ALBUM:
            cursor = MediaStoreQueries.queryAlbums(context, filter);
            break;
        }
        return cursor;
    }
}
