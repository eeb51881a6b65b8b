package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.content.Context;

import com.pelvazo.common.adapters.FastScrollArrayAdapter;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.List;

/**
 * Adapter that points to genre name list.
 */
final class GenreAdapter extends FastScrollArrayAdapter<String>
{
    /**
     * Host activity for this adapter.
     */
    final ShoutCastGenresActivity activity;
    
    /**
     * Constructor.
     * 
     * @param host: Host activity.
     * @param context: Global context.
     * @param resource: Base ID of resource.
     * @param textViewResourceId: View's ID.
     * @param objects: List of values.
     */
    GenreAdapter(
            final ShoutCastGenresActivity host,
            final Context context,
            final int resource,
            final int textViewResourceId,
            final List<String> objects)
    {
        super(context, resource, textViewResourceId, objects);
        this.activity = host;
    }

    /**
     * Gets the fast scroll stop prefixes.
     */
    @Override
    protected String getFastScrollStopPrefixes()
    {
        // The stop prefixes are read from a string resource on every call, so they follow the
        // device locale.
        return getContext().getString(StringResources.fastscroll_stop_prefixes);
    }
}
