/*
 * Shows one email search result as a list row, with its display name, a follow or unfollow caption
 * chosen from its following flag, and an avatar fetched through the given image loader. Clicks on
 * the row and its button go to separate listener objects that get this view, the adapter and the
 * result listener.
 */
package com.pelvazo.lyricplayer.android.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.media.album.RemoteImageLoader;
import com.pelvazo.common.view.BitmapCache;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultsAdapter;
import com.pelvazo.lyricplayer.android.listeners.EmailSearchResultListener;

@SuppressLint("ViewConstructor")
public class EmailSearchItemView extends FrameLayout {
	/**
	 * Stays null until setData is first called, so getData returns null for a row that was never
	 * bound.
	 */
	EmailSearchResult data; // or null

	private RemoteImageLoader artLoader;
	
	private RemoteImageView2 avatarView;	
	private TextView nameView;
	private Button followButton;
	private View progressView;

	public EmailSearchItemView(Context context, RemoteImageLoader artLoader, EmailSearchResultsAdapter adapter, EmailSearchResultListener email_listener) {
		super(context);
		
		this.artLoader = artLoader;

		// Must run before the findViewById calls, since the child views exist only once the layout
		// is attached to this frame.
		inflate(context, R.layout.listeners_email_result_item, this);
		
		progressView = findViewById(R.id.progress);
		nameView =  (TextView) findViewById(R.id.name);
		followButton =  (Button) findViewById(R.id.btn_follow);
		avatarView = (RemoteImageView2) findViewById(R.id.avatar);

		// click handlers are only attached when someone listens for them
		if(email_listener != null) {
			ViewUtils.setOnClickListener(followButton, new EmailSearchFollowClickListener(this, email_listener, adapter));
			ViewUtils.setOnClickListener(this, new EmailSearchItemClickListener(this, email_listener, adapter));
		}
		
	}
	
	final public void showProgress() {
		progressView.setVisibility(VISIBLE);
	}

	final public void hideProgress() {
		// INVISIBLE rather than GONE keeps the spinner's space, so the row does not reflow when
		// progress toggles.
		progressView.setVisibility(INVISIBLE);
	}

	
	/**
	 * The result must be non-null, since its getters are called directly.
	 */
	public void setData(EmailSearchResult data) {
		this.data = data;
		
		nameView.setText(data.getDisplayName());
		
		if(data.isFollowing()) {
			setButtonCaption(getContext().getString(R.string.listeners_btn_unfollow));
		} else {
			setButtonCaption(getContext().getString(R.string.listeners_btn_follow));
		}

		// avatar
		avatarView.setAlbum(artLoader, BitmapCache.BitmapType.AVATAR_OTHER);
        avatarView.setUrl(data.getAvatarUrl());		
	}

	public final EmailSearchResult getData() {
		return data;
	}

	public void setButtonCaption(String caption) {
		followButton.setText(caption);
	}
	
	public void setFollowButtonVisible(boolean b) {
		followButton.setVisibility(b?VISIBLE:INVISIBLE);
	}

}
