/*
 * Lists a fixed array of YouTube videos in the shared video row layout. getView inflates a row
 * only when no recycled view is given, caching its subviews in a YouTubeViewHolder tag. It then
 * fills the thumbnail, the title, a subtitle that is either the video's album text or its
 * formatted view count, and a rating bar that is hidden for negative scores. Each bind attaches a
 * new menu listener that carries that row's position.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.view.BitmapCache.BitmapType;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.lyricplayer.android.views.RemoteImageView2;

import java.text.DecimalFormat;

public final class YouTubeVideoAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    private RemoteImageLoader coverSource;
    /**
     * When true the subtitle shows the album text, and when false it shows the view count.
     */
    private boolean showDescription;

    /**
     * Must not be null, because getCount reads its length.
     */
    protected YouTubeVideo[] videos;

    /**
     * Package-private for YouTubeMenuClickListener, and may be null.
     */
    YouTubeItemMenuListener menuListener;

    public YouTubeVideoAdapter(RemoteImageLoader coverSource, LayoutInflater inflater,
            YouTubeVideo[] videos, boolean showDescription, YouTubeItemMenuListener
            menuListener)
    {
        this.coverSource = coverSource;
        this.videos = videos;
        this.inflater = inflater;
        this.showDescription = showDescription;

        this.menuListener = menuListener;
    }

    @Override
    public final int getCount() {
        return videos.length;
    }

    @Override
    public final Object getItem(int position) {
        return videos[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        YouTubeVideo video = (YouTubeVideo) getItem(position);
        YouTubeViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(Layouts.video_row, parent, false);
            viewHolder = new YouTubeViewHolder(this);

            // Get a reference to each subview so that we don't have to
            // call 'findViewById' for each cell in the ListView, which will
            // make scrolling performance very bad.

            viewHolder.rating = (RatingBar) view.findViewById(IdRes.ratingbar);
            viewHolder.title = (TextView) view.findViewById(IdRes.text1);
            viewHolder.subtitle = (TextView) view.findViewById(IdRes.text2);
            viewHolder.thumb = (RemoteImageView2) view.findViewById(IdRes.img_thumb);
            viewHolder.thumb.setAlbum(coverSource, BitmapType.COVER);
            viewHolder.menu = (ImageView)view.findViewById(IdRes.btn_item_menu);
            view.setTag(viewHolder);
        } else {
            viewHolder = (YouTubeViewHolder) view.getTag();
        }

        // A null or empty thumbnail URL sets the view's URL to null rather than leaving the
        // recycled row's URL in place.
        if (StringUtils.isNotEmpty(video.thumbnailUrl))
            viewHolder.thumb.setUrl(video.thumbnailUrl);
        else
            viewHolder.thumb.setUrl(null);

        // Example for the subtitle below: a view count of 1234567 formats as "1,234,567" followed
        // by a space and the views string, and a count of -1 gives an empty subtitle.
        viewHolder.title.setText(video.title);

        // Either the description or the formatted view count, empty when the count is unknown
        viewHolder.subtitle.setText(showDescription ? video.album
                : videos[position].viewCount < 0 ? ""
                : new DecimalFormat("###,###,###").format(videos[position].viewCount) + " "
                + inflater.getContext().getString(StringResources.views));

        // A negative score hides the bar with INVISIBLE, which keeps its space in the row.
        if (videos[position].score < 0.0f) {
            viewHolder.rating.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.rating.setVisibility(View.VISIBLE);
            viewHolder.rating.setRating(video.score);
        }

        // Replaced on every bind so that a recycled row reports its new position.
        ViewUtils.setClickListener(viewHolder.menu, new YouTubeMenuClickListener(this, position));

        return view;
    }
}
