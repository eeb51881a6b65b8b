/*
 * Extends ListItemAdapter with an album-art row layout. After the base class fills a row, the
 * album art view is shown for items whose extras carry a Song under the key "song", and hidden for
 * all other items.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasProvider;

import java.util.List;

public class AlbumArtListAdapter extends ListItemAdapter {

    public AlbumArtListAdapter(Activity act, List<? extends ExtrasProvider> values) {
        super(act, values);
    }

    @Override
    public final int getLayoutResId()
    {
        // The base getView inflates new rows from this value, so every row of this adapter uses
        // the album-art layout and the base setLayoutResId has no effect.
        return Layouts.standard_list_item_albumart;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        
        // A layout without the icon view is allowed, and the row is then returned just as the base
        // class filled it.
        AlbumArtView imageView = (AlbumArtView)view.findViewById(IdRes.icon);
        
        if (imageView != null)
        {
            // Only the "song" entry of the item's extras decides the icon, and a missing entry
            // hides it.
            final Song s = (Song)((ExtrasProvider)getItem(position)).getExtras().get("song");
            
            if (s != null)
            {
                imageView.setVisibility(View.VISIBLE);
                imageView.setSong(s);
            }
            else
            {
                // GONE rather than INVISIBLE, so the row gives up the image's space. This also
                // resets recycled rows that showed art for an earlier item.
                imageView.setVisibility(View.GONE);
            }
        }
        
        return view;
    }
}
