/*
 * Test dialog that fetches the lyrics of one song through the lyric cache and shows them as
 * rendered lyric art in a single ImageView. The song arrives through the fragment arguments and
 * the lyric is kept across state saves. LyricCallback fills in the image when the request returns,
 * and the request is cancelled when the view goes away.
 */
package com.pelvazo.lyricplayer.android.lyricart.unittest;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.activity.AbsDialogFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.IdRes;

public class LyricArtTest1Dialog extends AbsDialogFragment {

	/**
	 * The keys are prefixed with the class's canonical name so they do not clash with other
	 * entries in the same bundles.
	 */
	private static final String SONG_KEY = LyricArtTest1Dialog.class.getCanonicalName() + ".song";
	private static final String LYRICS_KEY = LyricArtTest1Dialog.class.getCanonicalName() + ".lyrics";

	Song song;
	Lyric lyric;
	Cancellable request;
	private int imageSize;
	
	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() { return null; }
	
	public LyricArtTest1Dialog() {
		super();
	}

	/**
	 * Must be called with a song before the fragment is created, because onCreate reads the song
	 * from the arguments; a null song leaves the arguments unset.
	 */
	public final void setSong(final Song song) {
		if (song != null) {
			final Bundle bundle = new Bundle();
			bundle.putParcelable(SONG_KEY, song);
			setArguments(bundle);
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		song = bundle.getParcelable(SONG_KEY);
		lyric = (savedInstanceState != null) ? (Lyric) savedInstanceState.getSerializable(LYRICS_KEY) : null;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		DisplayMetrics metrics = getActivity().getResources().getDisplayMetrics();
		// The image is as tall as the shorter screen side, for example 1080 on a 1080x1920 screen.
		imageSize = Math.min(metrics.widthPixels, metrics.heightPixels);
		ImageView image = new ImageView(getActivity());
		image.setId(IdRes.image);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize);
		if (container != null) {
			container.addView(image, params);
		} else {
			image.setLayoutParams(params);
		}
		return image;
	}
	
	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// get lyric texts
		if ((lyric == null) && (request == null)) {
			LyricCallback callback = new LyricCallback(LyricArtTest1Dialog.this);
			request = ((MainTabbedActivity) getActivity()).getCacheManager().getLyricCache().getLyrics(
					song, getPreferenceTools().getDefaultLanguageCode(), callback);
		}
	}
	
	@Override
	public void onDestroyView() {
		if (request != null) {
			// cancel request
			request.cancel();
			request = null;
		}
		super.onDestroyView();
	}
	
	@Override
	public void onSaveInstanceState(final Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(LYRICS_KEY, lyric);
	}

}
