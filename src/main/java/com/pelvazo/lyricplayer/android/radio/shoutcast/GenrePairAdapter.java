package com.pelvazo.lyricplayer.android.radio.shoutcast;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.List;

/**
 * Adapts genre to two column layout.
 */
final class GenrePairAdapter extends BaseAdapter
{
    /**
     * Row n shows items 2n and 2n+1.
     */
    private List<String> items;
    private LayoutInflater inflater;
    GenreListener listener;
    private final View.OnClickListener ocl;

    /**
     * Constructor.
     * 
     * @param context: Global context.
     * @param items: Backing values.
     * @param listener: Callback when a genre is selected.
     */
    public GenrePairAdapter(final Context context, final List<String> items, final GenreListener listener)
    {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.ocl = new GenrePairClickListener(this);
    }

    /**
     * Number of genre rows, two genres per row.
     */
    @Override
    public int getCount()
    {
        final int howMany = this.items.size();
        // Rounds up so an odd count gets a final row with one genre, e.g. 5 genres give 3 rows and
        // 0 give 0.
        return (howMany + 1) / 2;
    }

    /**
     * Value at position.
     * 
     * @param position: Position within adapter.
     */
    @Override
    public Object getItem(final int position)
    {
        // A row holds two genres, so there is no single item; each genre rides on its cell's view
        // tag.
        return null;
    }

    /**
     * Position.
     * 
     * @param position: Position within adapter.
     */
    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    /**
     * Adapter view.
     * 
     * @param position: Current position.
     * @param convertView: View.
     * @param parent: Host view group.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        View loop = convertView;
        if (loop == null)
        {
            loop = this.inflater.inflate(Layouts.shoutcast_genre_pair_item, null);
        }

        // E.g. row 2 shows items 4 and 5.
        final int index = (position * 2);
        final String item0 = this.items.get(index);
        View view = loop.findViewById(IdRes.first);
        view.setTag(item0);
        ViewUtils.setClickListener(view, this.ocl);

        TextView tv = (TextView) loop.findViewById(IdRes.firstText);
        tv.setText(item0);

        String item1 = null;
        // Only the last row of an odd-sized list lacks a second item.
        final boolean exists = index + 1 < this.items.size();
        if (exists)
        {
            item1 = this.items.get(index + 1);
        }

        view = loop.findViewById(IdRes.second);
        // Tag and listener are reset to null for an empty second cell, so a recycled row cannot
        // keep an earlier genre's click.
        view.setTag(item1);
        View.OnClickListener two = null;
        if (item1 != null)
        {
            two = this.ocl;
        }
        ViewUtils.setClickListener(view, two);
        tv = (TextView) loop.findViewById(IdRes.secondText);
        // Null text blanks a cell left over from a recycled row.
        tv.setText(item1);

        return loop;
    }

}
