/*
 * Cursor adapter for video rows whose column 1 holds a serialized Video and whose column 0 holds
 * an int stored into that video's height. newView inflates a row once and caches its subviews in a
 * ViewHolder tag. bindView deserializes the video, fills the title, subtitle and thumbnail, and
 * wires the menu button so a click reports the cursor position to the CursorItemMenuListener.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.ObjectSerializer;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.Video;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

public final class VideoCursorAdapter extends android.widget.CursorAdapter
{
    private RemoteImageLoader coverSource;

    protected LayoutInflater inflater;
    /**
     * One serializer is reused for every row bind.
     */
    private ObjectSerializer<Video> videoCache;

    /**
     * Package-private so VideoMenuClickListener can read it on click. When it is null, menu clicks
     * do nothing.
     */
    CursorItemMenuListener itemMenuListener = null;

    public VideoCursorAdapter(Context context, RemoteImageLoader coverSource, Cursor c, CursorItemMenuListener l)
    {
        // The third argument is autoRequery, so the adapter requeries the cursor when its content
        // changes.
        super(context, c, true);

        this.coverSource = coverSource;

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        videoCache = new ObjectSerializer<Video>();
        itemMenuListener = l;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor)
    {
        // CursorAdapter binds only views made by newView, so the tag is a ViewHolder.
        ViewHolder viewHolder = (ViewHolder)view.getTag();

        Video video;
        // Any failure, including deserializing to null, blanks the row and returns.
        try
        {
            video = videoCache.deserialize(cursor.getBlob(1));

            if (video == null)
                throw new Exception(String.format("Thawing null at [%1$d]!", cursor.getPosition()));

            // Column 0 overwrites the deserialized height, so the cursor's value takes precedence.
            video.height = cursor.getInt(0);
        }
        catch(Exception e)
        {
            // A row that fails to load is blanked and its menu unwired, so a recycled row keeps
            // neither the old video nor its click.
            viewHolder.title.setText("");
            viewHolder.subtitle.setVisibility(View.GONE);
            viewHolder.thumb.setVisibility(View.INVISIBLE);
            viewHolder.menu.setOnClickListener(null);
            return;
        }

        // Example: artist "A" and title "T" give the title A and the subtitle T. If either is
        // empty, the title becomes displayName and the subtitle shows the stream URL, or is hidden
        // when there is none.
        if (StringUtils.isNotEmpty(video.artist) && StringUtils.isNotEmpty(video.title))
        {
            viewHolder.title.setText(video.artist);
            viewHolder.subtitle.setText(video.title);
            viewHolder.subtitle.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.title.setText(video.displayName);

            if (video.streamUrl != null && video.streamUrl.length() > 0) {
                viewHolder.subtitle.setVisibility(View.VISIBLE);
                viewHolder.subtitle.setText(video.streamUrl);
            }

            else
                viewHolder.subtitle.setVisibility(View.GONE);
        }

        // The thumbnail is shown only when a URL is present.
        if (video.thumbnailUrl != null && video.thumbnailUrl.length() > 0) {
            viewHolder.thumb.setVisibility(View.VISIBLE);
            viewHolder.thumb.setUrl(video.thumbnailUrl);
        }
        else
            viewHolder.thumb.setVisibility(View.INVISIBLE);

        // The position is captured at bind time, so a click reports the row this view was bound
        // to.
        final int pos = cursor.getPosition();
        ViewUtils.setClickListener(viewHolder.menu, new VideoMenuClickListener(this, pos));
    }

    @Override
    public final View newView(Context ctx, Cursor cursor, ViewGroup parent)
    {
        ViewHolder viewHolder = new ViewHolder();

        View view;
        view = inflater.inflate(Layouts.video_row, parent, false);

        // Get a reference to each subview so that we don't have to
        // call 'findViewById' for each cell in the ListView, which will
        // make scrolling performance very bad.

        viewHolder.title = (TextView) view.findViewById(IdRes.text1);
        viewHolder.subtitle = (TextView) view.findViewById(IdRes.text2);
        viewHolder.thumb = (RemoteImageView2) view.findViewById(IdRes.img_thumb);
        // Thumbnails load through the cover loader as cover bitmaps and are saved to the
        // file-system cache.
        viewHolder.thumb.setAlbum(coverSource, BitmapType.COVER);
        viewHolder.thumb.setSaveToFSCache(true);
        viewHolder.menu = (ImageView)view.findViewById(IdRes.btn_item_menu);
        view.setTag(viewHolder);

        // The shared video_row layout has a rating bar that this adapter does not fill, so it is
        // hidden once per inflated row.
        view.findViewById(IdRes.ratingbar).setVisibility(View.GONE);

        return view;
    }

}
