/*
 * Drives the radio's control panel, a sliding drawer that is opened as soon as the layout is
 * ready. It shows the station's source URL, the artist and title now streaming, a play button, a
 * favourite star and a library link. While the view is resumed, the fragment is registered as a
 * player callback, so every status or full update rewrites the texts and icons. The star's state
 * is looked up in the station database by source URL, and the play button sends pause to the
 * player service.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.PlayerListener;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.fragments.SlidingDrawerFragment;
import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastDatabase;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.views.ExtendedSlidingDrawer;
import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.Layouts;

/**
 * The radio's control panel: the station and its current title, play/stop, the favourite star
 * and a way to the library.
 */
public class ShoutcastPlayerControlsFragment extends SlidingDrawerFragment implements PlayerListener {

	/**
	 * These stay null until onLayoutReady; onStatusChanged and updateFavoriteState check each one
	 * before using it.
	 */
	private ImageButton playButton;
	private ImageButton favoriteButton;
	private TextView stationView;
	private TextView titleView;

	@Override
	protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(Layouts.music_player_panel_shoutcast, container, false);
	}

	@Override
	protected void onLayoutReady(Bundle savedInstanceState, boolean firstInflation) {
		super.onLayoutReady(savedInstanceState, firstInflation);
		// the bottom area below the screen, hidden while it held nothing, shows the controls
		((MainTabbedActivity) getActivity()).updateBottomLayout();
		setDrawer((ExtendedSlidingDrawer) findView(R.id.music_controls_drawer));
		openDrawer();
		stationView = (TextView) findView(R.id.song_artist);
		titleView = (TextView) findView(R.id.song_title);
		playButton = (ImageButton) findView(R.id.play);
		favoriteButton = (ImageButton) findView(R.id.favorite);
		// A missing service or a failed remote call makes the click do nothing.
		ViewUtils.setClickListener(playButton, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IPlayerService service = getMusicService();
				if (service != null) {
					try {
						service.pause();
					} catch (RemoteException e) {
					}
				}
			}
		});
		ViewUtils.setClickListener(favoriteButton, new ShoutcastFavoriteClickListener(this));
		ViewUtils.setClickListener(findView(R.id.library), new ShoutcastArtistsNavClickListener(this));
	}

	@Override
	protected void onResumeView() {
		super.onResumeView();
		// Registering on resume and removing on suspend (before the superclass call) keeps status
		// updates off a view that is not showing.
		addActivityCallback(this);
	}

	@Override
	protected void onSuspendView() {
		removeActivityCallback(this);
		super.onSuspendView();
	}

	@Override
	public final void onStatusChanged(MPDStatus status) {
		// Updates can come in before the layout exists or after it is gone; those are dropped.
		if (status == null || getView() == null) {
			return;
		}
		if (stationView != null) stationView.setText(status.sourceUrl);
		// With both set this gives "Artist - Title"; when either is null only the artist is shown,
		// which may be null and clears the view.
		if (titleView != null) titleView.setText(status.artist != null && status.title != null ? status.artist + " - " + status.title : status.artist);
		if (playButton != null) {
			// Stop is offered while playing or buffering; every other state offers play.
			playButton.setImageResource(status.status == MPDStatus.STATUS.PLAYING || status.status == MPDStatus.STATUS.BUFFERING
					? Drawable2.default_btn_widget_stop : Drawable2.default_btn_widget_play);
		}
		updateFavoriteState(this, status.sourceUrl);
	}

	@Override
	public final void onModeChanged() {
	}

	@Override
	public final void onFullUpdate(MPDStatus status) {
		// A full update redraws exactly as a status change does.
		onStatusChanged(status);
	}

	/** Shows the star lit when the station is a favourite. */
	static void updateFavoriteState(ShoutcastPlayerControlsFragment fragment, String sourceUrl) {
		// The button is set on layout and the database lookup needs a context, so nothing happens
		// before either exists. A null sourceUrl always shows the unlit star.
		if (fragment.favoriteButton != null && fragment.getActivity() != null) {
			boolean favorite = sourceUrl != null && ShoutCastDatabase.isFavoriteName(fragment.getActivity(), sourceUrl);
			fragment.favoriteButton.setImageResource(favorite ? Drawable2.icon_stars : Drawable2.icon_star);
		}
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		return null;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return null;
	}
}
