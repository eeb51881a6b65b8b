/*
 * Shows FollowUser entries as ListenersUserItemView rows. On each getView a row receives the image
 * loader, the API session, the user, the source name and a FollowUserViewClickListener. The row as
 * a whole also gets a FollowUserActionClickListener. Both listeners call back through this
 * adapter's listener field, so they follow whatever listener is set at click time. findUser
 * searches the same list that backs the adapter.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.views.ListenersUserItemView;

import java.util.List;

public final class FollowUserAdapter extends ArrayAdapter<FollowUser> {
	/**
	 * Package-private so the two click listener classes can read it. Only the public constructor
	 * sets it, and it may be null.
	 */
	FollowUserListener listener;
	/**
	 * The same reference is handed to the superclass, so getUsers and findUser see the list that
	 * backs the adapter.
	 */
	private List<FollowUser> users;
    protected LayoutInflater layoutInflater;
    private RemoteImageLoader mediaSource;
    private String sourceName;
    private PelvaZoProtocol apiSession;

    private FollowUserAdapter(Context context, RemoteImageLoader mediaSource,
            PelvaZoProtocol apiSession,
            String sourceName,
            List<FollowUser> users) {
        // The resource id is -1 because getView builds its own row views and never inflates a
        // resource through the superclass.
        super(context, -1, users);
        this.mediaSource = mediaSource;
        this.sourceName = sourceName;
        this.users = users;
        this.layoutInflater = ((LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE));
        this.apiSession = apiSession;
    }

    public FollowUserAdapter(Context context,
            RemoteImageLoader mediaSource,
            PelvaZoProtocol apiSession,
            String sourceName,
            List<FollowUser> users,
            FollowUserListener listener) {
        this(context, mediaSource, apiSession, sourceName,
                users);
        this.listener = listener;
    }

    public List<FollowUser> getUsers() {
        return this.users;
    }

    public View getView(int position, View view, ViewGroup parent) {
        FollowUser user = getItem(position);
        // A row is created only when there is no recycled view to reuse, and any reused row is
        // bound again below.
        if (view == null)
            view = new ListenersUserItemView(getContext());
        ListenersUserItemView itemView = (ListenersUserItemView) view;
        // setData runs on every call, so a recycled row is rebound to the current user and gets a
        // new listener.
        itemView.setData(this.mediaSource, this.apiSession, user, this.sourceName,
                new FollowUserViewClickListener(this, user));
        ViewUtils.setClickListener(itemView, new FollowUserActionClickListener(
                this, user));
        return view;
    }

    /**
     * Linear scan that returns the first user whose uuid compares equal under
     * StringUtils.compareNullable, or null when no user matches.
     */
    public FollowUser findUser(String uuid) {
        for (FollowUser user : this.users)
            if (StringUtils.compareNullable(uuid, user.uuid) == 0)
                return user;
        return null;
    }
}
